package com.zalrevio.v11.activity.picture;

import android.hardware.Camera;
import android.os.Bundle;

/** Keeps the taken JPEG as "bytes" and switches TestCameraActivity to its keep/retake controls. */
class PhotoCallback implements Camera.PictureCallback {
	private final TestCameraActivity activity;

	PhotoCallback(TestCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		activity.pictureBundle = new Bundle();
		activity.pictureBundle.putByteArray("bytes", data);
		// toggleControls shows the keep/retake controls while captureState is still 0.
		activity.toggleControls();
		activity.captureState = 1;
	}
}
