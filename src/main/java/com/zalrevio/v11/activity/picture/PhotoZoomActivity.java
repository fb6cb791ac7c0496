/*
 * Shows an image scaled to screen width and rotated inside a crop view, and lets the user send it
 * to colour or rotation editors before cropping. imagePath and rotationDegrees are the shared
 * state: onEdit passes them out, onActivityResult takes new values back, and updatePreview redraws
 * from them. bindViews must run before updatePreview, which needs cropView. onDone saves the crop
 * and returns its BMP path to the caller.
 */
package com.zalrevio.v11.activity.picture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zalrevio.v11.R;
import com.zalrevio.v11.d.Constants;
import com.zalrevio.v11.e.BitmapDecoder;
import com.zalrevio.v11.e.ScreenUtil;
import com.zalrevio.v11.e.StoragePaths;

public class PhotoZoomActivity extends Activity {
	private CropImageView cropView;
	String imagePath = StoragePaths.getRootPath() + Constants.BASE_DIR + Constants.CACHE_DIR
			+ "/cache.png";
	/**
	 * 360 draws the image upright like 0; onActivityResult folds returned values of 360 or more
	 * down by one turn.
	 */
	int rotationDegrees = 360;

	/**
	 * Fills a canvas of the same size and config with fillColor and then draws src over it, so
	 * transparent pixels come out as fillColor.
	 */
	public static Bitmap fillBackground(int fillColor, Bitmap src) {
		Paint paint = new Paint();
		paint.setColor(fillColor);
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				src.getConfig());
		Canvas canvas = new Canvas(result);
		canvas.drawRect(0, 0, src.getWidth(), src.getHeight(), paint);
		canvas.drawBitmap(src, 0, 0, paint);
		return result;
	}

	/**
	 * On any exception the input bitmap comes back unrotated.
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

	public void bindViews() {
		cropView = (CropImageView) findViewById(R.id.photo_zoom_image_view);
	}

	public void updatePreview() {
		Bitmap bitmap = BitmapDecoder.readBitmap(imagePath);
		double w = bitmap.getWidth();
		double screen_W = ScreenUtil.getScreenWidth(this);
		// Ratio of image width to screen width; a 1440x1000 image on a 720-pixel screen gives 2,
		// so the requested size is 720x500 before rotation.
		double yu = w / screen_W;
		Log.e("screen_W", screen_W + "");
		Log.e("w", w + "");
		Log.e("yu", yu + "");
		Log.e("b.getHeight()/yu", bitmap.getHeight() / yu + "");

		bitmap = BitmapDecoder.scaleBitmap(bitmap, (int) screen_W,
				(int) (bitmap.getHeight() / yu));
		bitmap = rotateBitmap(rotationDegrees, bitmap);
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		cropView.setDrawable(drawable, 320, 480);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 is handled: request 1 brings a new path, request 2 a new angle such
		// as 450, which becomes 90; both redraw the preview.
		if (resultCode == 1) {
			switch (requestCode) {
			case 1:
				imagePath = data.getStringExtra("uri");
				updatePreview();
				break;
			case 2:
				rotationDegrees = data.getIntExtra("rotation", 0);
				if (rotationDegrees >= 360)
					rotationDegrees -= 360;
				updatePreview();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_zoom_activity);
		bindViews();
		imagePath = getIntent().getStringExtra("uri");
		updatePreview();
	}

	public void onEdit(View v) {
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.colour_modulation_layout:
			intent.setClass(this, ColourModulationActivity.class);
			intent.putExtra("uri", imagePath);
			intent.putExtra("rotation", rotationDegrees);
			startActivityForResult(intent, 1);
			break;
		case R.id.rotation_layout:
			intent.setClass(this, RotationActivity.class);
			intent.putExtra("uri", imagePath);
			intent.putExtra("rotation", rotationDegrees);
			startActivityForResult(intent, 2);
			break;
		case R.id.board_layout:
			intent.setClass(this, CharacterActivity.class);
			startActivityForResult(intent, 3);
			break;
		}
	}

	/**
	 * A null crop keeps the screen open. Otherwise the crop is scaled to 320x480, laid on white,
	 * saved as cache.png and cache.bmp, and the BMP path is returned with RESULT_OK (-1).
	 */
	public void onDone(View v) {
		Bitmap bitmap = cropView.getCropImage();
		if (bitmap != null) {
			Intent intent = new Intent();
			String path = StoragePaths.getRootPath();
			String fileName = Constants.BASE_DIR + Constants.CACHE_DIR;
			bitmap = fillBackground(Color.WHITE,
					BitmapDecoder.scaleBitmap(bitmap, 320, 480));
			BitmapDecoder.createDir(path + fileName);
			BitmapDecoder.saveBitmap(path + fileName, "cache.png", bitmap);
			BitmapDecoder.saveBmp(path + fileName + "/" + "cache" + ".bmp", bitmap);
			String uri = (path + fileName + "/" + "cache" + ".bmp");
			intent.putExtra("uri", uri);
			setResult(-1, intent);
			finish();
		}
	}

	public void onFinish(View v) {
		finish();
	}
}
