package com.zalrevio.v11.print.activity.setting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;

/** Top-camera crop position (Advanced › top camera): nudged and saved on the printer. */
public class CameraCorrectNewActivityTest extends SettingsTestBase {

	@Test
	public void savesTheMovedCropOnThePrinter() {
		CameraCorrectNewActivity a = start(CameraCorrectNewActivity.class, new Intent());
		waitFor(SettingsTestBase::loaded);
		click(withText(a, "左"));
		click(withText(a, "下"));
		click(withText(a, "保存"));
		waitFor(() -> printer.normalParameter[0] == 218);
		assertEquals(93, printer.normalParameter[2]);
	}
}
