/*
 * Entry screen for calibration whose click handlers open either the print calibration screen or
 * the camera correction screen, or close this screen; onCreate only sets the layout.
 */
package com.zalrevio.v11.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalrevio.v11.R;

public class CalibrationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calibrate);
	}

	public void OnPrint(View view) {
		startActivity(new Intent(this, SingeCalibrationActivity.class));
	}

	public void OnCamera(View view) {
		startActivity(new Intent(this, CameraCorrectActivity.class));
	}

	public void onFinish(View view) {
		finish();
	}
}
