package com.zalrevio.v11.activity.picture;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.widget.Button;

import java.io.IOException;

/**
 * TestCameraActivity's slow steps off the main thread. "surfaceView": opens the camera, then
 * starts the preview, configures the camera with the preview paused (failures only logged, as
 * in switchCamera) and lets the controls take taps. "bnt_enter": saves the taken picture
 * (saveCapturedPicture), then closes the wait dialog and the screen.
 */
class SaveTask extends AsyncTask<String, Void, String> {
	private final TestCameraActivity activity;

	SaveTask(TestCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... action) {
		if ("surfaceView".equals(action[0])) {
			activity.camera = Camera.open(activity.cameraId);
		} else if ("bnt_enter".equals(action[0])) {
			activity.saveCapturedPicture();
		}
		return action[0];
	}

	@Override
	protected void onPostExecute(String action) {
		if ("surfaceView".equals(action)) {
			try {
				activity.camera.setPreviewDisplay(activity.surfaceView.getHolder());
				activity.camera.startPreview();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				activity.camera.stopPreview();
				activity.configureCamera(activity.screenWidth, activity.screenHeight);
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.camera.startPreview();
			for (Button button : new Button[] {activity.switchCameraButton, activity.flashButton,
					activity.effectButton, activity.backButton, activity.timerButton,
					activity.captureButton, activity.retakeButton}) {
				button.setClickable(true);
			}
		} else if ("bnt_enter".equals(action)) {
			activity.waitDialog.dismiss();
			activity.finish();
		}
	}
}
