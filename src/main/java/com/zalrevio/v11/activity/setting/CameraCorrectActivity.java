/*
 * Hosts a camera calibrator fragment and lets four buttons nudge the stored horizontal and
 * vertical offsets in steps of 5, within limits taken from the calibrator's current value. The
 * offsets live in CalibrationOffsets, so each handler rereads them first and the offset field only
 * holds the latest read; onDone asks the fragment to save.
 */
package com.zalrevio.v11.activity.setting;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.zalrevio.v11.R;
import com.zalrevio.v11.fragment.CameraCalibrator;
import com.selvavio.general.calibration.CalibrationOffsets;

public class CameraCorrectActivity extends Activity {
	private CameraCalibrator calibrator;
	private int offset = 0;

	private void initCalibrator() {
		calibrator = new CameraCalibrator(false);
	}

	private void showFragment(Fragment fragment) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_container, fragment);
		ft.commit();
	}

	public void onBack(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_camera_correct);

		initCalibrator();
		showFragment(calibrator);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onDeviationB(View view) {
		offset = CalibrationOffsets.getVerticalOffset();
		// Lowers the vertical offset only if it stays above zero afterwards: 12 becomes 7, but 5
		// stays 5.
		if (offset - 5 > 0) {
			offset -= 5;
			CalibrationOffsets.setVerticalOffset(offset);
		}
	}

	public void onDeviationL(View view) {
		offset = CalibrationOffsets.getHorizontalOffset();
		int value = calibrator.getValue();
		// Integer arithmetic: with value 300 and offset 190 the test is 300 > 295, so the offset
		// becomes 195; at 195 the test is 300 > 300 and it stops rising.
		if (value > offset + 5 + value / 3) {
			offset += 5;
			CalibrationOffsets.setHorizontalOffset(offset);
		}
	}

	public void onDeviationR(View view) {
		offset = CalibrationOffsets.getHorizontalOffset();
		if (offset - 5 > 0) {
			offset -= 5;
			CalibrationOffsets.setHorizontalOffset(offset);
		}
	}

	public void onDeviationT(View view) {
		offset = CalibrationOffsets.getVerticalOffset();
		int value = calibrator.getValue();
		// Integer division: with value 360 the left side is 270 and value/3/3*4 is 160, so offset
		// 100 rises to 105 (270 > 265) and stops there (270 > 270 fails).
		if (value / 4 * 3 > value / 3 / 3 * 4 + offset + 5) {
			offset += 5;
			CalibrationOffsets.setVerticalOffset(offset);
		}
	}

	public void onDone(View view) {
		calibrator.save();
	}

}
