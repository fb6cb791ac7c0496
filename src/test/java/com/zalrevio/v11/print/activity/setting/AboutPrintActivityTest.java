package com.zalrevio.v11.print.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalrevio.v11.R;

import org.junit.Test;

/** About the printer (Settings › about): versions, SN, model, print count, firmware state. */
public class AboutPrintActivityTest extends SettingsTestBase {

	@Test
	public void showsWhatThePrinterReports() {
		printer.printCount = 12;
		AboutPrintActivity a = start(AboutPrintActivity.class, new Intent());
		waitFor(() -> ((TextView) a.findViewById(R.id.print_num_tv)).length() > 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.about_ll).getVisibility());
		assertEquals("ZV11SIM0001", ((TextView) a.findViewById(R.id.print_sn_code_tv)).getText().toString());
		assertEquals("T1200", ((TextView) a.findViewById(R.id.print_model_code_tv)).getText().toString());
		assertEquals("7688", ((TextView) a.findViewById(R.id.print_control_code_tv)).getText().toString());
		assertEquals("1.60.0", ((TextView) a.findViewById(R.id.enc_printer_code_tv)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.print_num_tv)).getText().toString().contains("(12)"));
		assertFalse(a.findViewById(R.id.updata_b).isEnabled());
		assertEquals(text("当前已是最新版本"), ((TextView) a.findViewById(R.id.updata_b)).getText().toString());
	}
}
