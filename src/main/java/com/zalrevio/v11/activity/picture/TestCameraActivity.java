/*
 * Runs a full-screen landscape camera screen with a self-timer, flash cycling and front/back
 * switching. onCreate sets the layout, then initViews finds the controls and layoutPreview sizes
 * the preview frame, after which a SaveTask starts with "surfaceView". Clicks go through onClick
 * to toggleFlash, cycleEffect, switchCamera, the countdown, retake and capture, and the camera key
 * takes a picture through PhotoCallback. These handlers share camera, cameraFacing, flashMode,
 * effectMode and captureState, and the camera calls need camera already opened.
 * saveCapturedPicture downsizes the JPEG bytes held in pictureBundle and writes them as cache.png.
 */
package com.zalrevio.v11.activity.picture;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrevio.v11.R;
import com.zalrevio.sdk.factory.ImageUtil;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.ScreenUtils;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.util.SizeUtil;
import com.zalrevio.v11.view.CameraOverlay;
import com.zalrevio.v11.view.TipsDialog;

import java.io.IOException;

public class TestCameraActivity extends Activity implements OnClickListener {

	SurfaceView surfaceView;

	Camera camera;
	int cameraId = 0;
	final int requestCode = 233;
	int cameraFacing = CameraInfo.CAMERA_FACING_BACK;
	private CameraOverlay overlay;
	/**
	 * 0 while previewing; any other value makes toggleControls restore the shooting controls and
	 * makes the back key run retake instead of closing.
	 */
	int captureState = 0;
	
	TextView countdownText;
	private CountdownTimer countdownTimer = null;
	
	Bundle pictureBundle = null;
	
	Button switchCameraButton, flashButton, effectButton, backButton, timerButton, captureButton, retakeButton;
	
	// flash = 0:off, 1:on, 2:auto
	int flashMode = 0;
	
	// countdown length = 0:1s, 1:4s, 2:7s
	int effectMode = 0;
	
	OrientationListener orientationListener;
	
	int previewHeight = 0;
	int previewWidth = 0;
	int screenWidth = 0;
	int screenHeight = 0;
	ImageView previewFrame;
	
	TipsDialog waitDialog;
	
	/**
	 * Maps the display's Surface rotation to the degrees passed to setDisplayOrientation for the
	 * back camera: ROTATION_0 and ROTATION_270 give 180, ROTATION_90 gives 0, ROTATION_180 gives
	 * 270, and any other value gives 0.
	 */
	public static int getDisplayRotation(Activity activity) {
	    int rotation = activity.getWindowManager().getDefaultDisplay()
	            .getRotation();
	    switch (rotation) {
	    case Surface.ROTATION_0: return 180;
	    case Surface.ROTATION_90: return 0;
	    case Surface.ROTATION_180: return 270;
	    case Surface.ROTATION_270: return 180;
	    }
	    return 0;
	}
	
	private void layoutPreview() {
		
		screenWidth = ScreenUtils.getScreenWidth(this);
		screenHeight = ScreenUtils.getScreenHeight(this);
		int horizontalGap = 50;
		int verticalCap = 50;
		// Only the horizontal gap is converted from dp to pixels; verticalCap is used as 50 raw
		// pixels.
		horizontalGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalGap, getResources().getDisplayMetrics());
		previewHeight = screenHeight;
		previewWidth = screenWidth-horizontalGap*2;
		// Keeps the frame at 3:2. A 2400x1080 screen at density 2 gives 2400-200 = 2200 > 1620, so
		// the frame becomes 1545x1030. A 1920x1080 screen at density 3 gives 1620, which is not
		// greater, so the width becomes 1570 and the height 1570/3*2 = 1046, dividing first.
		if( previewWidth > previewHeight*3/2 ) {
			previewHeight = previewHeight - verticalCap;
			previewWidth = previewHeight*3/2;
		}
		else {
			previewWidth = previewWidth - verticalCap;
			previewHeight = previewWidth/3*2;
		}
		
		WidgetController.setRelativeLayoutViewWH(previewFrame, previewWidth, previewHeight);
	}
	
	public void initViews() {
		
    	surfaceView = (SurfaceView) findViewById(R.id.surfaceview_camera);
    	SurfaceHolder holder = surfaceView.getHolder();
    	holder.setKeepScreenOn(true);
    	
    	// onDestroy disables this listener.
    	orientationListener = new OrientationListener(this, this);
		
		switchCameraButton = (Button) findViewById(R.id.button_switch_camera);
    	flashButton = (Button) findViewById(R.id.button_flash);
    	effectButton = (Button) findViewById(R.id.button_effect);
    	backButton = (Button) findViewById(R.id.button_back);
    	timerButton = (Button) findViewById(R.id.button_timer);
    	captureButton = (Button) findViewById(R.id.button_capture);
    	retakeButton = (Button) findViewById(R.id.button_retake);
    	
    	previewFrame = (ImageView) findViewById(R.id.previewFrame);
    	
    	switchCameraButton.setVisibility(View.VISIBLE);
    	flashButton.setVisibility(View.VISIBLE);
    	effectButton.setVisibility(View.VISIBLE);
    	backButton.setVisibility(View.VISIBLE);
    	timerButton.setVisibility(View.VISIBLE);
    	// Capture and retake stay hidden until toggleControls swaps the two groups.
    	captureButton.setVisibility(View.INVISIBLE);
    	retakeButton.setVisibility(View.INVISIBLE);
    	
    	switchCameraButton.setOnClickListener(this);
    	flashButton.setOnClickListener(this);
    	effectButton.setOnClickListener(this);
    	backButton.setOnClickListener(this);
    	timerButton.setOnClickListener(this);
    	captureButton.setOnClickListener(this);
    	retakeButton.setOnClickListener(this);
    	
    	// setOnClickListener makes a view clickable, so clickability is switched off only after
    	// the listeners are attached; all seven buttons start unclickable.
    	switchCameraButton.setClickable(false);
    	flashButton.setClickable(false);
    	effectButton.setClickable(false);
    	backButton.setClickable(false);
    	timerButton.setClickable(false);
    	captureButton.setClickable(false);
    	retakeButton.setClickable(false);
    	
    	countdownText = (TextView) findViewById(R.id.textview_countdown);
    	countdownText.setVisibility(View.GONE);
    	
    	overlay = new CameraOverlay(this);
    }

	/**
	 * Applies picture size, preview size, focus mode and display orientation to the open camera
	 * through one setParameters call at the end. Both sizes come from SizeUtil for the view's
	 * aspect ratio. When no picture size is returned, the current one is kept and used below, and
	 * when no preview size is returned, the preview size is left unchanged.
	 */
	public void configureCamera(int viewWidth, int viewHeight) {

		Camera.Parameters parameters = camera.getParameters();

		/* CHOOSE AND SET CAMERA PICTURE SIZE */
		Size chosenPictureSize = SizeUtil.getOptimalSize(
				parameters.getSupportedPictureSizes(), (float) viewWidth
						/ viewHeight);

		if (chosenPictureSize != null) {
			parameters.setPictureSize(chosenPictureSize.width,
					chosenPictureSize.height);
		} else {
			chosenPictureSize = parameters.getPictureSize();
		}

		/* CHOOSE AND SET CAMERA PREVIEW SIZE */
		Size preferredPreviewSize = SizeUtil.getOptimalSize(
				parameters.getSupportedPreviewSizes(), (float) viewWidth
						/ viewHeight);
		if (preferredPreviewSize != null) {
			Log.v("TestCameraActivityTag", preferredPreviewSize.width+","+preferredPreviewSize.height);
			parameters.setPreviewSize(preferredPreviewSize.width,
					preferredPreviewSize.height);
		}

		int width = chosenPictureSize.width;
		int height = chosenPictureSize.height;

		float widthRatio = width / (float) height;
		int targetWidth;

		if (screenWidth > ((float) viewHeight) * widthRatio) {
			targetWidth = (int) (((float) viewHeight) * widthRatio);
 			@SuppressWarnings("unused")
			float fromLeft = ((float) screenWidth - targetWidth) / 2.0f;
		}
		
		// The surface always covers the full screen, whatever sizes were chosen.
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
				screenWidth, screenHeight);
		surfaceView.setLayoutParams(relParams);

		parameters.setJpegQuality(100);

		// Continuous-picture focus is set only when the device lists it; otherwise the current
		// focus mode stays.
		if (parameters.getSupportedFocusModes().contains(
				Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
		
		camera.cancelAutoFocus();

		// Only the back camera follows the display rotation; the front camera is always set to 0
		// degrees.
		if( cameraFacing == CameraInfo.CAMERA_FACING_BACK ) {
			camera.setDisplayOrientation(getDisplayRotation(this));
		}
		else {
			camera.setDisplayOrientation(0);
		}
		
		camera.setParameters(parameters);
	}
	
	@SuppressWarnings("deprecation")
	public void setControlsEnabled(boolean enabled) {
		timerButton.setEnabled(enabled);
		switchCameraButton.setEnabled(enabled);
		flashButton.setEnabled(enabled);
		effectButton.setEnabled(enabled);
		backButton.setEnabled(enabled);
		
		retakeButton.setEnabled(enabled);
		captureButton.setEnabled(enabled);
	}
	
	/**
	 * Decodes the JPEG under "bytes" and shrinks it by a whole-number factor before saving
	 * cache.png under the files directory plus Constants.V11NAIL+Constants.DCIM; with no bundle it
	 * only shows a toast.
	 */
	public void saveCapturedPicture() {
		
		if (pictureBundle != null) {
			
			String cachePath = FileMassege.getFilesDir();
			int size = screenHeight;
			String name = Constants.V11NAIL+Constants.DCIM;
			byte[] bytes = pictureBundle.getByteArray("bytes");
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			
			int w_to, h_to;
			if (size < bitmap.getWidth()
					|| 1024 < bitmap.getWidth()) {
				// Integer division truncates the factor, which is never 0 here. The branch needs a
				// width above size or above 1024, and the divisor becomes 1024 whenever size
				// exceeds 1024. A 4000x3000 picture with size 1080 gives 4000/1024 = 3 and a
				// 1333x1000 result.
				float scale = bitmap.getWidth() / size;
				if (size > 1024) {
					scale = bitmap.getWidth() / 1024;
				}
				w_to = (int) (bitmap.getWidth() / scale);
				h_to = (int) (bitmap.getHeight() / scale);
			} else {
				w_to = bitmap.getWidth();
				h_to = bitmap.getHeight();
			}

			bitmap = ImageUtil.zoomBitmap(bitmap, w_to, h_to);
			ImageUtil.saveBitmap(cachePath + name, "cache.png",
					bitmap);
		}
		else {
			Toast.makeText(this, "bundle null", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Toggles between the back and front camera: it finds the matching id, stops and releases the
	 * old camera, then opens, attaches and configures the new one. Leaving the back camera first
	 * turns its flash off and resets flashMode to 0.
	 */
	public void switchCamera() {
		
		if( cameraFacing == CameraInfo.CAMERA_FACING_BACK ) {
			
			cameraFacing = CameraInfo.CAMERA_FACING_FRONT;
			Camera.Parameters parameters = camera.getParameters();
			flashMode = 0;
			flashButton.setBackgroundResource(R.drawable.flashauto);
			parameters.setFlashMode("off");
			
			camera.setParameters(parameters);
		}
		else {
			cameraFacing = CameraInfo.CAMERA_FACING_BACK;
		}
		int cameraCount = Camera.getNumberOfCameras();
		CameraInfo cameraInfo = new CameraInfo();
		// The last camera with the wanted facing wins; if none matches, cameraId keeps its
		// previous value.
		for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
		    Camera.getCameraInfo(camIdx, cameraInfo);
		    if (cameraInfo.facing == cameraFacing ) {
		        cameraId = camIdx;
		    }
		}

		// The old camera is released before opening, since Camera.open fails on a camera that is
		// still held.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
		}

		camera = Camera.open(cameraId);

		try {
			camera.setPreviewDisplay(surfaceView.getHolder());
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// This runs after the preview starts, so the surface has its size, and the preview is
		// paused while the parameters change. Failures are only logged, and the preview keeps its
		// defaults.
		try {
			int viewWidth = surfaceView.getWidth();
			int viewHeight = surfaceView.getHeight();
			camera.stopPreview();
			configureCamera(viewWidth, viewHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}
		camera.startPreview();
	}
	
	/**
	 * Cycles flashMode 0 → 1 → 2 → 0, setting the camera flash to "on", "auto", then "off" with
	 * the matching drawable; camera must already be open.
	 */
	public void toggleFlash() {

		Camera.Parameters parameters = camera.getParameters();
		if (flashMode == 0) {
			flashMode++;
			flashButton.setBackgroundResource(R.drawable.flash_on);
			parameters.setFlashMode("on");
		} else if (flashMode == 1) {
			flashMode++;
			flashButton.setBackgroundResource(R.drawable.flash_off);
			parameters.setFlashMode("auto");
		} else if (flashMode == 2) {
			flashMode = 0;
			flashButton.setBackgroundResource(R.drawable.flashauto);
			parameters.setFlashMode("off");
		}
		camera.setParameters(parameters);

	}
	
	/**
	 * Only advances effectMode 0 → 1 → 2 → 0 and changes the icon; the timer button reads
	 * effectMode to choose the countdown length.
	 */
	public void cycleEffect() {

		if (effectMode == 0) {
			effectMode++;
			effectButton.setBackgroundResource(R.drawable.effect1);
		} else if (effectMode == 1) {
			effectMode++;
			effectButton.setBackgroundResource(R.drawable.effect2);
		} else if (effectMode == 2) {
			effectMode = 0;
			effectButton.setBackgroundResource(R.drawable.effect3);
		}
	}

	/**
	 * Swaps the two control groups: with captureState 0 it shows only capture and retake,
	 * otherwise it restores the shooting controls and hides those two.
	 */
	public void toggleControls() {
		if (captureState == 0) {
			
			timerButton.setVisibility(View.INVISIBLE);
			switchCameraButton.setVisibility(View.INVISIBLE);
			flashButton.setVisibility(View.INVISIBLE);
			effectButton.setVisibility(View.INVISIBLE);
			backButton.setVisibility(View.INVISIBLE);
			retakeButton.setVisibility(View.VISIBLE);
			captureButton.setVisibility(View.VISIBLE);

		} else {
			
			timerButton.setVisibility(View.VISIBLE);
			switchCameraButton.setVisibility(View.VISIBLE);
			flashButton.setVisibility(View.VISIBLE);
			effectButton.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.VISIBLE);
			retakeButton.setVisibility(View.INVISIBLE);
			captureButton.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.button_back: {

			finish();
			break;
		}
			
		case R.id.button_flash:
			toggleFlash();
			break;
			
		case R.id.button_switch_camera:
			switchCamera();
			break;
			
		case R.id.button_effect:
			cycleEffect();
			break;
			
		case R.id.button_timer: {
			
			// Controls stay disabled during the countdown; an effectMode outside 0..2 would leave
			// the length at 0.
			if (camera != null) {
				setControlsEnabled(false);
				
				int countdownLength = 0;
				if (effectMode == 0) {
					countdownLength = 1000;
				} else if (effectMode == 1) {
					countdownLength = 4000;
				} else if (effectMode == 2) {
					countdownLength = 7000;
				}
				
				countdownTimer = new CountdownTimer(this, countdownLength, 1000L);
				countdownTimer.start();
			}
			
			break;
		}
			
		case R.id.button_retake: {
			
			// toggleControls runs while captureState still holds its old value, so a nonzero state
			// brings back the shooting controls before the state is reset to 0 and the preview
			// restarts.
			toggleControls();
			
			if (camera != null) {
				captureState = 0;
				camera.startPreview();
			}

			break;
		}
			
		case R.id.button_capture: {
			
			waitDialog = HttpGet.HttpDialog(this, "");

			SaveTask saveStoreAsyncTask = new SaveTask(this);
			saveStoreAsyncTask.execute("bnt_enter");	
			
			break;
		}
		
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		setContentView(R.layout.activity_camera);
		
		// initViews needs the layout already set to find its views, and layoutPreview needs
		// previewFrame from initViews.
		initViews();
		layoutPreview();
		
		SaveTask saveStoreAsyncTask = new SaveTask(this);
		saveStoreAsyncTask.execute("surfaceView");
	}

	@Override
	protected void onDestroy() {
		
		// Releases what the screen holds: the orientation listener, any pending countdown, and the
		// camera, whose field is cleared so later null checks see it as gone.
		super.onDestroy();
		if (orientationListener != null) {
			orientationListener.disable();
		}
		if( countdownTimer != null ) {
			
			countdownTimer.cancel();
		}
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        boolean handled = false;  
        switch (keyCode) {  
        case KeyEvent.KEYCODE_CAMERA:  
            // Only the first event of a held camera key takes a picture; the key counts as handled
            // even when there is no camera.
            if (camera != null && event.getRepeatCount() == 0) {
            	
            	camera.takePicture(null, null, new PhotoCallback(this));
            }  
            handled = true;
            break;
        case KeyEvent.KEYCODE_BACK:  
            // Back after a capture runs the retake handler and returns false; otherwise the
            // activity finishes and falls through so the default handling also sees the key.
            if( captureState != 0 ) {
            	retakeButton.performClick(); 
            	handled = false;  
            	break;  
            }
            finish();
            // falls through
        default:  
            handled = super.onKeyDown(keyCode, event);  
            break;  
        }  
        return handled;  
    }
	
}
