package com.zalrevio.v11.print.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.home.download.VersionCheckFileDown;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;

import java.io.File;
import java.net.ServerSocket;

import org.junit.Test;

/** Basic print settings (Settings › print settings): coating, ink box and colour depth. */
public class PrintSettingActivityTest extends SettingsTestBase {

	private PrintSettingActivity connected() {
		PrintSettingActivity a = start(PrintSettingActivity.class, new Intent());
		waitFor(() -> a.findViewById(R.id.setting_configure_ll).getVisibility() == View.VISIBLE
				&& ((TextView) a.findViewById(R.id.print_num_tv)).length() > 0);
		return a;
	}

	private static void check(PrintSettingActivity a, int group, String value) {
		RadioGroup g = a.findViewById(group);
		for (int i = 0; i < g.getChildCount(); i++) {
			if (g.getChildAt(i) instanceof CheckBox && value.equals(((CheckBox) g.getChildAt(i)).getHint().toString())) {
				click(g.getChildAt(i));
				return;
			}
		}
		throw new AssertionError(value);
	}

	@Test
	public void savesTheInkBoxOnThePrinter() {
		printer.printCount = 7;
		PrintSettingActivity a = connected();
		assertEquals("ZV11SIM0001", ((TextView) a.findViewById(R.id.print_sn_code_tv)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.print_num_tv)).getText().toString().contains("(7)"));

		click(a.findViewById(R.id.edit_ib));
		check(a, R.id.print_pp_or_pg_sele_rg, "PG");
		check(a, R.id.print_ink_sele_rg, "SM20");
		check(a, R.id.print_color_sele_rg, "浅");
		click(a.findViewById(R.id.save_b));

		waitFor(() -> "PG".equals(((TextView) a.findViewById(R.id.pp_pg_code_tv)).getText().toString()));
		assertEquals(3, printer.normalParameter[8]);
		assertEquals("SM20", ((TextView) a.findViewById(R.id.print_ink_code_tv)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.sele_view_sv).getVisibility());
	}

	@Test
	public void showsTheDefaultsServedAtStart() {
		// the start-up sync's version check and downloads (HomeHttpGet, HomeActivity)
		HttpGet http = new HttpGet(app);
		http.setInterface(new HTTPInterface() {
			@Override
			public void onSuccess_(String data, String url) {
				HttpJSON.version_check(app, data);
				new VersionCheckFileDown(app).DownEnc();
			}

			@Override
			public void onError(String url, String msg, String code) {
				throw new AssertionError(msg);
			}
		});
		http.version_check();
		String folder = FileMassege.getFilesDir() + "/V11Nail/PrintEffectSet/";
		waitFor(() -> new File(folder + "Print_Setting_default").length() > 0
				&& new File(folder + "Print_Setting_Translate").length() > 0);
		PrintSettingActivity a = connected();
		// the served defaults (PG, light), not the built-in fallback (PP, dark)
		assertEquals("PG", ((TextView) a.findViewById(R.id.pp_pg_code_tv)).getText().toString());
		assertEquals("SM10", ((TextView) a.findViewById(R.id.print_ink_code_tv)).getText().toString());
		assertEquals("浅色", ((TextView) a.findViewById(R.id.print_color_code_tv)).getText().toString());
	}

	@Test
	public void refusesAnIncompleteChoice() {
		PrintSettingActivity a = connected();
		click(a.findViewById(R.id.edit_ib));
		check(a, R.id.print_pp_or_pg_sele_rg, "PP");
		click(a.findViewById(R.id.save_b));
		assertEquals(text("还有未勾选的选项"), toast());
		assertEquals(4, printer.normalParameter[8]);
	}

	@Test
	public void anUnreachablePrinterClosesTheWait() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			System.setProperty("v11.printer", "127.0.0.1:" + s.getLocalPort());
		}
		PrintSettingActivity a = start(PrintSettingActivity.class, new Intent());
		waitFor(() -> text("请连接有效机器").equals(toast()));
		assertEquals(View.GONE, a.findViewById(R.id.setting_configure_ll).getVisibility());
	}
}
