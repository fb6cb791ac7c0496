package com.zalrevio.v11.activity.picture;

import android.content.Context;
import android.hardware.Camera.CameraInfo;
import android.view.OrientationEventListener;

/**
 * Listens from its creation to the device's orientation and, while the back camera is open, keeps
 * TestCameraActivity's preview angle in step with the display (getDisplayRotation), as
 * configureCamera sets it.
 */
class OrientationListener extends OrientationEventListener {
	private final TestCameraActivity activity;
	private int angle = -1;

	OrientationListener(Context context, TestCameraActivity activity) {
		super(context);
		this.activity = activity;
		enable();
	}

	@Override
	public void onOrientationChanged(int orientation) {
		int now = TestCameraActivity.getDisplayRotation(activity);
		if (activity.camera != null && activity.cameraFacing == CameraInfo.CAMERA_FACING_BACK && now != angle) {
			angle = now;
			activity.camera.setDisplayOrientation(now);
		}
	}
}
