package com.zalrevio.v11.print.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalrevio.v11.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.printer.PrinterServer;

/** Ink test and ink-box replacement (Settings › ink). */
public class InkBoxTestActivityTest extends SettingsTestBase {

	private InkBoxTestActivity connected() {
		InkBoxTestActivity a = start(InkBoxTestActivity.class, new Intent());
		waitFor(SettingsTestBase::loaded);
		return a;
	}

	@Test
	public void printsTheNozzleCheck() {
		InkBoxTestActivity a = connected();
		assertEquals(View.GONE, a.findViewById(R.id.ink_out_b).getVisibility());
		click(a.findViewById(R.id.print_ib));
		waitFor(() -> a.findViewById(R.id.contrat_ll).getVisibility() == View.VISIBLE);
		assertEquals(1, printer.jobs().list().length);
	}

	@Test
	public void replacesTheInkBoxOfAT1300() {
		printer.hardware = PrinterServer.T1300;
		InkBoxTestActivity a = connected();
		click(a.findViewById(R.id.ink_out_b));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.int_out_next_b));
		Dialog replacing = ShadowDialog.getLatestDialog();
		TextView tips = replacing.findViewById(R.id.tips_tv);
		waitFor(() -> text("正在复位墨盒座").equals(tips.getText().toString()));
		assertEquals(1, printer.boxesReplaced);
		assertTrue(replacing.isShowing());
	}
}
