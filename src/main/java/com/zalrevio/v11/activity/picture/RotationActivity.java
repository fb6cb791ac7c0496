/*
 * Lets the user rotate a picture with a seek bar and returns the chosen angle to the caller.
 * setupViews runs from onCreate once the layout is set. It decodes the file named by the "uri"
 * extra, fits it to the screen area below the top bar, and places the incoming "rotation" extra on
 * the bar. Each bar change turns progress back into an angle and rotates the image view. It then
 * uses computeBounds to shrink the view so the rotated box fits the screen. onDone sends the angle
 * back with result code 1, and onFinish closes without a result.
 */
package com.zalrevio.v11.activity.picture;

import static java.lang.Math.atan;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.toRadians;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.zalrevio.v11.R;
import com.zalrevio.v11.util.BitmapDecoder;
import com.zalrevio.v11.util.ScreenUtil;
import com.zalrevio.v11.util.ViewUtil;

public class RotationActivity extends Activity implements OnSeekBarChangeListener {
	
	private SeekBar rotationBar;
	private ImageView photoView;
	private Bitmap bitmap;
	
	private String uri = "";
	
	/**
	 * Fitted size of the image view and size of the area available to it; setupViews fills them
	 * and onProgressChanged reads them.
	 */
	int imageWidth = 0;
	int imageHeight = 0;
	int screenWidth = 0;
	int screenHeight = 0;
	
	int rotation = 0;
	
	private void setupViews() {
		
		photoView = (ImageView)findViewById(R.id.photo);
		rotationBar = (SeekBar) findViewById(R.id.straight_bar);
		rotationBar.setOnSeekBarChangeListener(this);
		
		uri = getIntent().getStringExtra("uri");
		Bitmap tmpBitmap = BitmapDecoder.decodeFile(uri);
		
		imageWidth = tmpBitmap.getWidth();
		imageHeight = tmpBitmap.getHeight();
		screenWidth = ScreenUtil.getScreenWidth(this);
		screenHeight = (int) (ScreenUtil.getScreenHeight(this) - getResources().getDimension(R.dimen.picture_top_height));
		
		// Fits the image inside the area while keeping its aspect ratio: a 2000x1000 image on a
		// 1080-wide, 1700-tall area gives 1000*1080/2000 = 540 < 1700, so the view becomes
		// 1080x540.
		if( imageHeight*screenWidth/imageWidth < screenHeight ) {
			
			int tmpHeight = imageHeight*screenWidth/imageWidth;
			imageWidth = screenWidth;
			imageHeight = tmpHeight;
		}
		else {
			
			int tmpWidth = imageWidth*screenHeight/imageHeight;
			imageWidth = tmpWidth;
			imageHeight = screenHeight;
		}
		
		// Adding 1 keeps the divisor at least 1 when the fitted width is below the screen width;
		// in the 1080x540 case scale is 1 and the 2000x1000 bitmap is scaled to 1000x500.
		int scale = imageWidth/screenWidth;
		bitmap = BitmapDecoder.scale(tmpBitmap, tmpBitmap.getWidth()/(scale+1), tmpBitmap.getHeight()/(scale+1));
		
		photoView.setImageBitmap(bitmap);
		ViewUtil.setSize(photoView, imageWidth, imageHeight);

		rotation = getIntent().getIntExtra("rotation", 0);

		// Shifts the angle by 180 to get bar progress, the inverse of onProgressChanged: rotation
		// 270 gives progress 90, and rotation 0 gives 180, which reads back as 360.
		int progress = 0;
		if( rotation > 180 ) {
			progress = rotation-180;
		}
		else {
			progress = rotation+180;
		}
		rotationBar.setProgress(progress);
	}

	/**
	 * Returns, under "w" and "h", the box bounding a width x height rectangle turned by orig
	 * degrees. Angles of 90 or more are reduced modulo 90, with the sides swapped for even
	 * multiples of 90; below 90 they are swapped as well. So orig 0 adds no margin and gives w =
	 * width, h = height, while orig 90 gives w = height, h = width.
	 */
	public Bundle computeBounds( int width, int height, int orig ) {
		
		int a = width;
		int b = height;
		int degree = orig;
		
		if( orig >= 90 ) {
			if( orig/90%2 != 1 ) {
				a = height;
				b = width;
			}
			degree = orig%90;
		}
		else {
			a = height;
			b = width;
		}

		int addedWidth, addedHeight;
		double oldWidth = a;
		double oldHeight = b;
		
		// R为外接圆半径
		double R = sqrt(a*a+b*b)/2;
		
		// 裁剪长,宽
	  	double cut = R*(2*sin(toRadians(degree)/2));		
	  	// cut is the chord 2R·sin(θ/2) that a corner travels; its projections through alpha and
	  	// angleB1/angleB2 give the margin added on each side, truncated to int.
	  	double alpha = (Math.PI - toRadians(degree))/2;
	  	double angleB1 = atan(oldWidth/oldHeight);
		double angleB2 = atan(oldHeight/oldWidth);
		
		double addedBC1 = cut*cos((Math.PI - alpha - angleB1));
		double addedBC2 = cut*cos((Math.PI - alpha - angleB2));

		addedWidth = (int) addedBC1;
		addedHeight = (int) addedBC2;
		
		int newWidth = addedWidth*2 + b;
		int newHeight = addedHeight*2 + a;
		
		Bundle bundle = new Bundle();
		bundle.putInt("w", newWidth);
		bundle.putInt("h", newHeight);
		return bundle;
	 }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_rotation);
		setupViews();
	}

	/**
	 * Hands the current angle back under "rotation" with result code 1 before closing.
	 */
	public void onDone(View view) {

		Intent intent = new Intent();
		intent.putExtra("rotation", rotation);
		setResult(1, intent);
		finish();
	}
	
	/**
	 * Closes without calling setResult.
	 */
	public void onFinish(View view) {
		
		finish();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		if( progress > 180 ) {
			rotation = progress-180;
		}
		else {
			rotation = progress+180;
		}
		photoView.setRotation(rotation);
		
		// scale view to fit the rotated bounds
		int scale = 0;
		Bundle bundle = computeBounds(imageWidth, imageHeight, rotation);
		int w = bundle.getInt("w");
		int h = bundle.getInt("h");
		
		// Scales by the axis that overflows the screen more, as an integer percentage: bounds
		// 2000x1000 on a 1080x1700 area give 920 > -700, so scale = 54 and a 1080x540 view becomes
		// 583x291.
		if( w-screenWidth > h-screenHeight ) {
			scale = (100*screenWidth)/w;
		}
		else {
			scale = (100*screenHeight)/h;
		}
		
		int newHeight = imageHeight*scale/100;
		int newWidth = imageWidth*scale/100;
		ViewUtil.setSize(photoView, newWidth, newHeight);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
