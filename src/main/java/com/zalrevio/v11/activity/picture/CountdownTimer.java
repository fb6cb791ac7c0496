package com.zalrevio.v11.activity.picture;

import android.os.CountDownTimer;
import android.view.View;

/** TestCameraActivity's self-timer: shows the seconds left, then takes the picture. */
class CountdownTimer extends CountDownTimer {
	private final TestCameraActivity activity;

	CountdownTimer(TestCameraActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.countdownText.setVisibility(View.VISIBLE);
		activity.countdownText.setText(String.valueOf((millisUntilFinished + 999) / 1000));
	}

	@Override
	public void onFinish() {
		activity.countdownText.setVisibility(View.GONE);
		if (activity.camera != null) {
			activity.camera.takePicture(null, null, new PhotoCallback(activity));
		}
		activity.setControlsEnabled(true);
	}
}
