package com.zalrevio.v11.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.zalrevio.v11.MainActivity;
import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.AppConfigure;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.home.HomeTestBase;
import com.zalrevio.v11.login.activity.LoginActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import stub.printer.PrinterServer;
import t.lib.DBLIB;
import t.lib.gallery;

/** J7 app settings and J8 advanced settings / printer maintenance. */
public class SettingsTest extends HomeTestBase {
	private static final String P = "com.zalrevio.v11.";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void settingsRowsOpenTheirScreens() {
		configure();
		CommonSettingsActivity s = start(CommonSettingsActivity.class);
		assertEquals(View.GONE, s.findViewById(R.id.setting_login_b).getVisibility());
		int[] rows = {R.id.print_setting_b, R.id.setting_jz_b, R.id.setting_ink_b, R.id.setting_multilingual_b, R.id.setting_about_b,
				R.id.setting_advanced_b, R.id.setting_jcgx_b};
		String[] screens = {"print.activity.setting.PrintSettingActivity", "print.activity.setting.SingeCalibrationNewActivity",
				"print.activity.setting.InkBoxTestActivity", "home.activity.LanguageSettingActivity",
				"print.activity.setting.AboutPrintActivity", "home.activity.AdvancedSettingActivity", "home.activity.AppUpActivity"};
		for (int i = 0; i < rows.length; i++) {
			click(s.findViewById(rows[i]));
			assertEquals(P + screens[i], next(s).getComponent().getClassName());
		}
		assertEquals(1, AppConfigure.IsOpenPrintGuide(s));
		click(s.findViewById(R.id.is_print_guide_v));
		assertEquals(0, AppConfigure.IsOpenPrintGuide(s));
	}

	@Test
	public void languageSettingSwitchesTheScreensTexts() {
		configure();
		assertTexts("Settings", "Log in");
		choose("简体中文");
		assertTexts("设置", "登录");
		choose("English");
		assertTexts("Settings", "Log in");
	}

	/** home > settings > language: the language picked and Done, which restarts the app. */
	private void choose(String language) {
		CommonSettingsActivity s = start(CommonSettingsActivity.class);
		click(s.findViewById(R.id.setting_multilingual_b));
		LanguageSettingActivity l = start(LanguageSettingActivity.class, next(s));
		RadioGroup group = l.findViewById(R.id.language_rg);
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof RadioButton && language.equals(((RadioButton) group.getChildAt(i)).getText().toString())) {
				click(group.getChildAt(i));
			}
		}
		click(l.findViewById(R.id.done_b));
		assertEquals(MainActivity.class.getName(), next(l).getComponent().getClassName());
	}

	private void assertTexts(String settingsTitle, String loginButton) {
		assertEquals(settingsTitle, ((TextView) start(CommonSettingsActivity.class).findViewById(R.id.settings_title_tv)).getText().toString());
		assertEquals(loginButton, ((TextView) start(LoginActivity.class).findViewById(R.id.done_b)).getText().toString());
	}

	@Test
	public void administratorPasswordNeedsTheOldOneAndEightCharacters() {
		configure();
		SPfactory.set(Constants.administrator_pwd, "12345678", app);
		AdvancedSettingActivity a = start(AdvancedSettingActivity.class);
		click(a.findViewById(R.id.setting_administrator_b));
		Dialog d = dialogWith(R.id.admini_done_b);
		assertEquals(View.VISIBLE, d.findViewById(R.id.old_pwd_et).getVisibility());
		type(d, R.id.old_pwd_et, "00000000");
		type(d, R.id.pwd_et, "newpass88");
		click(d.findViewById(R.id.admini_done_b));
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		type(d, R.id.old_pwd_et, "12345678");
		type(d, R.id.pwd_et, "short");
		click(d.findViewById(R.id.admini_done_b));
		assertEquals("12345678", SPfactory.getString(Constants.administrator_pwd, app));
		type(d, R.id.pwd_et, "newpass88");
		click(d.findViewById(R.id.admini_done_b));
		assertEquals("newpass88", SPfactory.getString(Constants.administrator_pwd, app));
		assertTrue(a.isFinishing());
	}

	@Test
	public void clearingLocalDataEmptiesTablesAndFoldersAndRestarts() throws Exception {
		configure();
		DbUtils db = DBLIB.DB(app);
		gallery.Add_gallery(db, "h", "rh", "a.bmp", 0, 0, "/gallery/bmp/a.bmp", "0");
		File pattern = new File(FileMassege.getFilesDir() + "/V11Nail/gallery/bmp/a.bmp");
		pattern.getParentFile().mkdirs();
		assertTrue(pattern.createNewFile());
		AdvancedSettingActivity a = start(AdvancedSettingActivity.class);
		click(a.findViewById(R.id.setting_clear_b));
		click(dialogWith(R.id.done_b).findViewById(R.id.done_b));
		Intent restart = next(a);
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals(0, db.findAll(gallery.class).size());
		assertFalse(pattern.getParentFile().getParentFile().exists());
		assertEquals(2, SPfactory.getInt(Constants.SQLUpDate, app));
	}

	@Test
	public void autoPrintSwitchKeepsItsMarkerFile() {
		configure();
		AdvancedSettingActivity a = start(AdvancedSettingActivity.class);
		File marker = new File(FileMassege.getFilesDir() + "/V11Nail/" + AppConfigure.open_auto_md5);
		assertEquals(View.VISIBLE, a.findViewById(R.id.is_open_auto_print_ll).getVisibility());
		click(a.findViewById(R.id.is_open_auto_print_v));
		assertTrue(marker.exists());
		click(a.findViewById(R.id.is_open_auto_print_v));
		assertFalse(marker.exists());
	}

	@Test
	public void printerReportsItsUplinkAndHardware() throws Exception {
		PrinterServer printer = PrinterServer.start(0, tmp.newFolder("jobs"));
		System.setProperty("v11.printer", "127.0.0.1:" + printer.port());
		try {
			printer.apcliSsid = "HomeNet";
			WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = ShadowWifiInfo.newInstance();
			shadowOf(info).setSSID("zalrevio-0001");
			shadowOf(wifi).setConnectionInfo(info);
			DhcpInfo dhcp = new DhcpInfo();
			dhcp.gateway = 0x0100007F;
			shadowOf(wifi).setDhcpInfo(dhcp);
			configure();
			AdvancedSettingActivity a = start(AdvancedSettingActivity.class);
			TextView now = a.findViewById(R.id.now_wifi_tv);
			waitFor(() -> now.getText().toString().equals("Current WiFi: HomeNet"));
			waitFor(() -> a.findViewById(R.id.setting_line_wifi_rl).getVisibility() == View.VISIBLE);
			click(a.findViewById(R.id.setting_line_wifi_rl));
			Intent line = next(a);
			assertEquals(P + "print.activity.setting.LineWifiActivity", line.getComponent().getClassName());
			assertEquals("HomeNet", line.getStringExtra(Constants.SSID));
		} finally {
			printer.stop();
			System.clearProperty("v11.printer");
		}
	}
}
