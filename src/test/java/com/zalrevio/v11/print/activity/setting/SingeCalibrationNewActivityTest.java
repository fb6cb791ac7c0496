package com.zalrevio.v11.print.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.zalrevio.v11.R;

import org.junit.Test;

/** Print-area calibration (Settings › calibration): print the pattern, move an edge, save. */
public class SingeCalibrationNewActivityTest extends SettingsTestBase {

	@Test
	public void savesTheMovedPrintAreaOnThePrinter() {
		SingeCalibrationNewActivity a = start(SingeCalibrationNewActivity.class, new Intent());
		waitFor(SettingsTestBase::loaded);
		click(a.findViewById(R.id.print_done_b));
		waitFor(() -> printer.jobs().list().length == 1 && loaded());

		// the SDK reports a tap on the frame's lower edge; its panel moves that edge up
		a.onTouchEvent(8, 0, 0, 0, 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.seek_ll).getVisibility());
		((SeekBar) a.findViewById(R.id.seekbar_sb)).setProgress(100);
		click(a.findViewById(R.id.save_done_b));
		waitFor(() -> text("保存校准数据成功！").equals(toast()));
		// print area height in camera units: 85 before, the frame is now about a quarter lower
		assertTrue(printer.normalParameter[5] < 70);
	}
}
