package com.zalrevio.v11.print.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.db.sqlite.Selector;
import com.selvavio.general.general.TJV11;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.PrinterWiFiVO;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import t.lib.DBLIB;

/**
 * Printer hotspot name and password, recovering the password (Advanced › printer WiFi), and the
 * channel and dual-WiFi screens it starts for a result with what it read from the printer.
 */
public class ModifyMachineActivityTest extends SettingsTestBase {

	/** The screen with the printer switched on and its hotspot, channel and mode read. */
	private ModifyMachineActivity opened() {
		ModifyMachineActivity a = start(ModifyMachineActivity.class, new Intent());
		tapPrinterSwitch(a);
		waitFor(() -> loaded() && ((TextView) a.findViewById(R.id.double_wifi_sele_tv)).length() > 0);
		return a;
	}

	private static void confirm(ModifyMachineActivity a, String newKey, String oldKey) {
		((EditText) a.findViewById(R.id.edit_key)).setText(newKey);
		((EditText) a.findViewById(R.id.edit_old_key)).setText(oldKey);
		click(withText(a, "确定"));
	}

	@Test
	public void changesTheHotspotPassword() throws Exception {
		logIn();
		ModifyMachineActivity a = opened();
		assertEquals(View.VISIBLE, a.findViewById(R.id.modify_sele_ll).getVisibility());
		assertEquals(text("开"), ((TextView) a.findViewById(R.id.double_wifi_sele_tv)).getText().toString());
		click(a.findViewById(R.id.modif_pwd_b));
		assertEquals("0001", ((EditText) a.findViewById(R.id.edit_ssid)).getText().toString());
		confirm(a, "newpass99", "12345678");

		waitFor(() -> text("SZCG").equals(toast()));
		assertEquals("newpass99", printer.password);
		assertEquals("zalrevio-0001", printer.ssid);
		assertNotNull(DBLIB.DB(app).findFirst(Selector.from(PrinterWiFiVO.class).where("printerId", "=", "ZV11SIM0001")));
		waitFor(() -> server.store.printers.get("ZV11SIM0001") != null);
		assertEquals("newpass99", server.store.printers.get("ZV11SIM0001").getJSONObject("wifi").getString("password"));
	}

	@Test
	public void renamesTheHotspotAndRefusesAWrongPassword() {
		ModifyMachineActivity a = opened();
		click(a.findViewById(R.id.modif_name_b));
		((EditText) a.findViewById(R.id.edit_ssid)).setText("Nail 02");
		assertEquals("Nail02", ((EditText) a.findViewById(R.id.edit_ssid)).getText().toString());
		confirm(a, "", "wrongpass");
		waitFor(() -> (text("SZSB") + ":-19").equals(toast()));
		assertEquals("zalrevio-0001", printer.ssid);

		confirm(a, "", "12345678");
		waitFor(() -> text("SZCG").equals(toast()));
		assertEquals("zalrevio-Nail02", printer.ssid);
		assertEquals("12345678", printer.password);
	}

	@Test
	public void recoversThePasswordTheServerKeeps() {
		logIn();
		JSONObject wifi = new JSONObject();
		wifi.put("ssid", "0001");
		wifi.put("password", "kept4321");
		wifi.put("printerId", "ZV11SIM0001");
		server.store.printers.computeIfAbsent("ZV11SIM0001", k -> new JSONObject()).put("wifi", wifi);

		ModifyMachineActivity a = start(ModifyMachineActivity.class, new Intent());
		click(a.findViewById(R.id.get_old_pws_b));
		Dialog d = ShadowDialog.getLatestDialog();
		click(d.findViewById(R.id.print_ssid_pws_next_b));
		assertEquals(text("NHMTXJQXLH"), toast());

		((EditText) d.findViewById(R.id.set_print_sn_et)).setText("ZV11SIM0001");
		click(d.findViewById(R.id.print_ssid_pws_next_b));
		TextView password = d.findViewById(R.id.con_tv);
		waitFor(() -> "kept4321".equals(password.getText().toString()));
		assertEquals(View.VISIBLE, d.findViewById(R.id.print_ssid_pws_done_b).getVisibility());
	}

	/** The screen ModifyMachineActivity starts (through StartFunction) from the given button. */
	private <T extends android.app.Activity> T next(ModifyMachineActivity a, int button, Class<T> c) {
		click(a.findViewById(button));
		Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(c.getName(), next.getComponent().getClassName());
		return start(c, next);
	}

	private static void save(Activity a, String key) {
		click(withText(a, "保存"));
		if (key != null) {
			Dialog d = ShadowDialog.getLatestDialog();
			((EditText) d.findViewById(R.id.pwd_et)).setText(key);
			click(d.findViewById(R.id.dialog_done_b));
		}
	}

	@Test
	public void setsTheHotspotChannel() {
		SetChannelActivity c = next(opened(), R.id.chennal_b, SetChannelActivity.class);
		RadioButton current = c.findViewById(R.id.rb6);
		waitFor(() -> current.getText().toString().endsWith(text("当前信道")));
		assertTrue(current.isChecked());
		assertEquals(View.VISIBLE, c.findViewById(R.id.rb13).getVisibility());
		click(c.findViewById(R.id.rb13));
		save(c, "short");
		waitFor(() -> text("密码错误,密码长度过短").equals(toast()));
		save(c, "wrongpass");
		waitFor(() -> toast().endsWith("-19") && !c.isFinishing());
		assertEquals("6", printer.channel);

		save(c, "12345678");
		waitFor(c::isFinishing);
		assertEquals(1, shadowOf(c).getResultCode());
		assertEquals("13", printer.channel);
	}

	@Test
	public void switchesDualWifiOff() {
		// the stand-in is in AP + client mode, shown as on
		SetApcliModeActivity m = next(opened(), R.id.double_wifi_b, SetApcliModeActivity.class);
		assertTrue(((RadioButton) m.findViewById(R.id.rb0)).isChecked());
		click(m.findViewById(R.id.rb1));
		save(m, null);
		waitFor(m::isFinishing);
		assertEquals(1, shadowOf(m).getResultCode());
		assertEquals(TJV11.HD(), printer.apcliMode);
	}
}
