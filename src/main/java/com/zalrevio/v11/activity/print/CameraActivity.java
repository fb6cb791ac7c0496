/*
 * Runs a photo capture screen on the legacy android.hardware.Camera API. initViews wires every
 * button to onClick and hands the preview holder to a SurfaceCallback built with this activity.
 * onClick routes presses to camera switching, flash and timer cycling, layout swapping, closing
 * and a countdown capture. The shared fields camera and parameters must already hold an open
 * camera and its Parameters before switching or flash changes run. captureState picks which of two
 * button sets is shown, while flashMode and timerMode each cycle 0, 1, 2 with a matching drawable.
 */
package com.zalrevio.v11.activity.print;

import android.app.Activity;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrevio.v11.R;

import java.io.IOException;

public class CameraActivity extends Activity implements OnClickListener {
	Camera camera;
	private SurfaceView previewSurface;
	TextView hintText;
	private Button captureButton;
	private Button saveButton;
	private Button retakeButton;
	private ImageButton switchCameraButton;
	private ImageButton flashButton;
	private ImageButton timerButton;
	private ImageButton closeButton;
	android.hardware.Camera.Parameters parameters = null;
	Bundle savedBundle = null;

	int captureState = 0; // 拍摄状态, 0: 拍照前, 1: 拍照后
	int cameraFacing = 1; // 1: 使用后置摄像头, 0: 使用前置摄像头
	int flashMode = 0; // 闪光灯状态
	int timerMode = 0; // 计时器模式

	/**
	 * Maps the display's Surface rotation constant to preview degrees: ROTATION_0 gives 90,
	 * ROTATION_90 gives 0, ROTATION_180 gives 270 and ROTATION_270 gives 180; any other value
	 * leaves 0.
	 */
	public static int getPreviewRotation(Activity paramActivity) {
		int degress = 0;
		switch (paramActivity.getWindowManager().getDefaultDisplay()
				.getRotation()) {
		case 3:
			degress = 180;
			break;
		case 1:
			degress = 0;
			break;
		case 2:
			degress = 270;
			break;
		case 0:
			degress = 90;
			break;
		}
		return degress;
	}

	// 初始化元素
	private void initViews() {
		captureButton = (Button) findViewById(R.id.button_capture);
		saveButton = (Button) findViewById(R.id.button_save);
		retakeButton = (Button) findViewById(R.id.button_retake);
		switchCameraButton = (ImageButton) findViewById(R.id.button_switchcamera);
		flashButton = (ImageButton) findViewById(R.id.button_flash);
		timerButton = (ImageButton) findViewById(R.id.button_timer);
		closeButton = (ImageButton) findViewById(R.id.button_close);

		captureButton.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.INVISIBLE);
		retakeButton.setVisibility(View.INVISIBLE);
		switchCameraButton.setVisibility(View.VISIBLE);
		flashButton.setVisibility(View.VISIBLE);
		timerButton.setVisibility(View.VISIBLE);
		closeButton.setVisibility(View.VISIBLE);

		captureButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		retakeButton.setOnClickListener(this);
		switchCameraButton.setOnClickListener(this);
		flashButton.setOnClickListener(this);
		timerButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		hintText = (TextView) findViewById(R.id.text_hint);
		hintText.setVisibility(View.GONE);

		previewSurface = (SurfaceView) findViewById(R.id.surfaceView1);
		previewSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		previewSurface.getHolder().setKeepScreenOn(true);
		previewSurface.getHolder().addCallback(new SurfaceCallback(this));// 预览
	}

	// 切换前后摄像头
	public void switchCamera() {
		// Walks the camera indices looking for the opposite facing. On a match it stops and
		// releases the current camera before opening the new one, points it at the same holder and
		// rotation, and restarts preview. It then re-reads parameters, because the old Parameters
		// belong to the released camera. cameraFacing flips only on a match, so with no camera of
		// the other facing nothing changes.
		CameraInfo info = new CameraInfo();
		int numCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numCameras; i++) {
			Camera.getCameraInfo(i, info);
			if (cameraFacing == 1) {
				if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
					camera.stopPreview();
					camera.release();
					camera = null;
					camera = Camera.open(i);
					try {
						camera.setPreviewDisplay(previewSurface.getHolder());
						camera.setDisplayOrientation(getPreviewRotation(this));
					} catch (IOException e) {
						e.printStackTrace();
					}
					camera.startPreview();
					parameters = camera.getParameters();
					cameraFacing = 0;
					break;
				} else {
					// Going from back to front, each non-front camera visited before the front one
					// resets flash to off on the still-open camera; with the front camera at index
					// 0 the flash is left as it was.
					flashMode = 0;
					flashButton.setBackgroundResource(R.drawable.flash_off);
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(parameters);
				}
			} else {
				if (info.facing == CameraInfo.CAMERA_FACING_BACK) {
					camera.stopPreview();
					camera.release();
					camera = null;
					camera = Camera.open(i);
					try {
						camera.setPreviewDisplay(previewSurface.getHolder());
						camera.setDisplayOrientation(getPreviewRotation(this));
					} catch (IOException e) {
						e.printStackTrace();
					}
					camera.startPreview();
					parameters = camera.getParameters();
					cameraFacing = 1;
					break;
				}
			}
		}
	}

	// 控制各元素能否被触发
	public void setButtonsEnabled(boolean flag) {
		captureButton.setEnabled(flag);
		switchCameraButton.setEnabled(flag);
		flashButton.setEnabled(flag);
		timerButton.setEnabled(flag);
		closeButton.setEnabled(flag);
		retakeButton.setEnabled(flag);
		saveButton.setEnabled(flag);
	}

	// 切换闪光灯
	public void toggleFlash() {
		// Cycles 0 off, 1 on, 2 auto, then back to 0, pushing each new flash mode to the open
		// camera.
		if (flashMode == 0) {
			flashMode++;
			flashButton.setBackgroundResource(R.drawable.flash_on);
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
			camera.setParameters(parameters);
		} else if (flashMode == 1) {
			flashMode++;
			flashButton.setBackgroundResource(R.drawable.flash_auto);
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
			camera.setParameters(parameters);
		} else if (flashMode == 2) {
			flashMode = 0;
			flashButton.setBackgroundResource(R.drawable.flash_off);
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		}
	}

	public void cycleTimer() {
		// Only the drawable changes here; onClick turns timerMode into a countdown length.
		if (timerMode == 0) {
			timerMode++;
			timerButton.setBackgroundResource(R.drawable.timer_3s);
		} else if (timerMode == 1) {
			timerMode++;
			timerButton.setBackgroundResource(R.drawable.timer_6s);
		} else if (timerMode == 2) {
			timerMode = 0;
			timerButton.setBackgroundResource(R.drawable.timer_off);
		}
	}

	// 切换拍照前后的顶部布局显示
	public void toggleCaptureLayout() {
		// Reads captureState without changing it, so callers must order this call against their
		// own state updates.
		if (captureState == 0) {
			captureButton.setVisibility(View.INVISIBLE);
			switchCameraButton.setVisibility(View.INVISIBLE);
			flashButton.setVisibility(View.INVISIBLE);
			timerButton.setVisibility(View.INVISIBLE);
			closeButton.setVisibility(View.INVISIBLE);
			retakeButton.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.VISIBLE);
		} else {
			captureButton.setVisibility(View.VISIBLE);
			switchCameraButton.setVisibility(View.VISIBLE);
			flashButton.setVisibility(View.VISIBLE);
			timerButton.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.VISIBLE);
			retakeButton.setVisibility(View.INVISIBLE);
			saveButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.button_capture:
			if (camera != null) {
				// Buttons are disabled before the countdown starts, so presses are ignored while
				// it runs.
				setButtonsEnabled(false);
				int delay = 0;
				// Mode 0 gives 1000 ms, mode 1 gives 4000 ms and mode 2 gives 7000 ms, each
				// counted in 1000 ms ticks.
				if (timerMode == 0) {
					delay = 1000;
				} else if (timerMode == 1) {
					delay = 4000;
				} else if (timerMode == 2) {
					delay = 7000;
				}
				CaptureCountDown temp = new CaptureCountDown(this, delay, 1000L);
				temp.start();
			}
			break;
		case R.id.button_switchcamera:
			switchCamera();
			break;
		case R.id.button_flash:
			toggleFlash();
			break;
		case R.id.button_timer:
			cycleTimer();
			break;
		case R.id.button_close:
			finish();
			break;
		case R.id.button_retake:
			// The toggle runs while captureState still holds the after-capture value, so the
			// capture controls return; only then is the state reset to 0 and preview restarted.
			toggleCaptureLayout();
			if (camera != null) {
				captureState = 0;
				camera.startPreview();
			}
			break;
		case R.id.button_save:
			if (savedBundle == null) {
				Toast.makeText(getApplicationContext(), "bundle null",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	// 创建
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		initViews();
	}

	// 按钮触发
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case 27: // 相机快门键触发
			// Repeat count 0 limits a held shutter key to one takePicture call; the key is
			// consumed even with no camera open.
			if (camera != null && event.getRepeatCount() == 0) {
				camera.takePicture(null, null, new PictureTakenCallback(this));
			}
			return true;
		case KeyEvent.KEYCODE_BACK:
			// After a capture, Back acts like Retake and returns false, leaving the event
			// unconsumed; otherwise it finishes and falls through to the default case, so the
			// superclass also handles the key.
			if(captureState!=0)
			{
				retakeButton.performClick();
				return false;
			}
			finish();
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
