/*
 * Colour adjustment screen: the image from the "uri" extra is shrunk, rotated by the "rotation"
 * extra and shown, and three seek bars hold the scale, offset and saturation levels, with showTool
 * keeping one visible at a time. applyColourFilter turns those levels into a single colour matrix
 * and draws a filtered copy. bindViews must run before loadImage and showTool, which use the views
 * it finds; saving is handed to SaveImageTask.
 */
package com.zalrevio.v11.print.activity.drawing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.ImageUtil;

public class ColourModulationActivity extends Activity {
	String imageUri = "";
	Bitmap previewBitmap;
	ImageView imageView = null;
	private SeekBar scaleSeekBar = null;
	private SeekBar offsetSeekBar = null;
	private SeekBar saturationSeekBar = null;

	/**
	 * Defaults leave the image nearly unchanged: saturation 100 is 1.0, offset 127 is 0, and scale
	 * 63 is 127/128, just under 1.
	 */
	int saturationLevel = 100;
	int offsetLevel = 127;
	int scaleLevel = 63;

	private ImageView toolIconFirst;
	private ImageView toolIconSecond;
	private ImageView toolIconThird;
	private int bitmapWidth;
	private int bitmapHeight;

	/**
	 * Returns the input bitmap unrotated if the rotation throws.
	 */
	public Bitmap rotateBitmap(int rotation, Bitmap bitmap) {
		try {
			Matrix m = new Matrix();
			m.postRotate(rotation);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), m, true);
		} catch (Exception ex) {
		}
		return bitmap;
	}

	public Bitmap applyColourFilter(Bitmap src) {
		// The output is ARGB_8888 at the source size, whatever the source config.
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);

		// Scale level maps as (level+64)/128 and offset as level-127; scale 127 gives about 1.49,
		// and offset 200 adds 73 to each of R, G and B.
		float scale = (float) ((scaleLevel + 64) / (float) 128);
		int offset = (int) (offsetLevel - 127);

		// Multiplies R, G and B by scale and adds offset, leaving alpha as it is.
		ColorMatrix colorMatrixA = new ColorMatrix(new float[] { scale, 0, 0,
				0, offset, 0, scale, 0, 0, offset, 0, 0, scale, 0, offset, 0, 0,
				0, 1, 0, });

		ColorMatrix colorMatrixB = new ColorMatrix();
		colorMatrixB.setSaturation((float) (saturationLevel / 100.0));
		ColorMatrix colorMatrixC = new ColorMatrix();
		// postConcat applies the matrices in order, so scale and offset act first and saturation
		// then works on their output.
		colorMatrixC.postConcat(colorMatrixA);
		colorMatrixC.postConcat(colorMatrixB);

		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrixC));

		canvas.drawBitmap(src, 0, 0, paint);
		return result;
	}

	public void bindViews() {
		imageView = (ImageView) findViewById(R.id.colour_modulation_image_view);
		scaleSeekBar = (SeekBar) findViewById(R.id.seek_bar_scale);
		offsetSeekBar = (SeekBar) findViewById(R.id.seek_bar_offset);
		saturationSeekBar = (SeekBar) findViewById(R.id.seek_bar_saturation);
		toolIconFirst = (ImageView) findViewById(R.id.edit_offset_layout_image);
		toolIconSecond = (ImageView) findViewById(R.id.edit_saturation_layout_image);
		toolIconThird = (ImageView) findViewById(R.id.edit_scale_layout_image);

		scaleSeekBar.setOnSeekBarChangeListener(new SeekChangeListener(this));
		offsetSeekBar.setOnSeekBarChangeListener(new SeekChangeListener(this));
		saturationSeekBar.setOnSeekBarChangeListener(new SeekChangeListener(
				this));
	}

	/**
	 * Hides all three bars and resets all icons before showing the one that matches id; an unknown
	 * id leaves every bar hidden.
	 */
	public void showTool(int id) {
		scaleSeekBar.setVisibility(View.GONE);
		offsetSeekBar.setVisibility(View.GONE);
		saturationSeekBar.setVisibility(View.GONE);
		toolIconFirst.setBackgroundResource(R.drawable.edit_offset_icon);
		toolIconSecond
				.setBackgroundResource(R.drawable.edit_saturation_icon);
		toolIconThird.setBackgroundResource(R.drawable.edit_scale_icon);

		switch (id) {
		case R.id.edit_offset_layout_image:
			toolIconFirst
					.setBackgroundResource(R.drawable.edit_offset_selected_icon);
			offsetSeekBar.setVisibility(View.VISIBLE);
			break;
		case R.id.edit_saturation_layout_image:
			toolIconSecond
					.setBackgroundResource(R.drawable.edit_saturation_selected_icon);
			saturationSeekBar.setVisibility(View.VISIBLE);
			break;
		case R.id.edit_scale_layout_image:
			toolIconThird
					.setBackgroundResource(R.drawable.edit_scale_selected_icon);
			scaleSeekBar.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	public void loadImage() {
		// 读出图像文件
		imageUri = getIntent().getStringExtra("uri");
		Bitmap bitmap = ImageUtil.loadResBitmap(this, imageUri);
		// A missing image closes the screen; onCreate still goes on to call showTool.
		if (bitmap == null) {
			finish();
			return;
		}
		// Requests both sides divided by floor(width/480)+1, which gives a width under 480: 1000
		// becomes 333, 960 becomes 320 and 479 stays as is.
		int eventually = bitmap.getWidth() / 480;
		bitmap = ImageUtil.zoomBitmap(bitmap, bitmap.getWidth() / (eventually + 1),
				bitmap.getHeight() / (eventually + 1));
		previewBitmap = rotateBitmap(getIntent().getIntExtra("rotation", 0),
				bitmap);
		// 显示图像
		imageView.setImageBitmap(previewBitmap);
		// Size is read after rotation, so a 90-degree turn swaps width and height compared with
		// the decoded image.
		bitmapHeight = previewBitmap.getHeight();
		bitmapWidth = previewBitmap.getWidth();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colour_modulation_activity);
		bindViews();
		loadImage(); // 读出图像文件
		showTool(R.id.edit_offset_layout_image);
	}

	public void onEdit(View v) {
		showTool(v.getId());
	}

	public void onDone(View v) {
		new SaveImageTask(this).execute(1000);
	}

	public void onFinish(View v) {
		finish();
	}
}
