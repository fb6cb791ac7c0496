package com.zalrevio.v11.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.activity.drawing.DeleteActivity;
import com.zalrevio.v11.activity.drawing.WiFiActivity;
import com.zalrevio.v11.activity.person.MoneyTypeActivity;
import com.zalrevio.v11.activity.picture.CharacterActivity;
import com.zalrevio.v11.activity.setting.StampNumberActivity;
import com.zalrevio.v11.activity.setting.StampTimeActivity;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.http.HttpConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.ArrayList;
import java.util.List;

/** The older screens that need no server: Wi-Fi, money type, stamp number and the plain ones. */
public class OlderScreensTest extends OlderTestBase {
	private final Context app = RuntimeEnvironment.getApplication();
	private final WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

	private static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	private ShadowWifiManager wifiWithNetworks(String... ssids) {
		List<ScanResult> results = new ArrayList<>();
		for (String ssid : ssids) {
			ScanResult r = new ScanResult();
			r.SSID = ssid;
			results.add(r);
		}
		ShadowWifiManager wifi = shadowOf(wifiManager);
		wifi.setScanResults(results);
		return wifi;
	}

	/** Picks the network in the given row, types the password and taps Connect. */
	private static void join(WiFiActivity screen, int row, String password) {
		((ListView) screen.findViewById(R.id.listView)).performItemClick(null, row, row);
		((EditText) screen.findViewById(R.id.password)).setText(password);
		screen.onDone(null);
	}

	@Test
	public void wifiListShowsTheScanAndJoiningReturnsTheSsid() {
		ShadowWifiManager wifi = wifiWithNetworks("Printer", "Home");
		WifiInfo connected = ShadowWifiInfo.newInstance();
		shadowOf(connected).setSSID("Home");
		wifi.setConnectionInfo(connected);

		WiFiActivity screen = start(WiFiActivity.class);
		ListView list = screen.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Printer", ((TextView) row.findViewById(R.id.ssid)).getText().toString());

		join(screen, 1, "secret12");
		waitUntil(screen::isFinishing);

		WifiConfiguration joined = wifiManager.getConfiguredNetworks().get(0);
		assertEquals("\"Home\"", joined.SSID);
		assertEquals("\"secret12\"", joined.preSharedKey);
		assertEquals(joined.networkId, (int) wifi.getLastEnabledNetwork().first);
		assertEquals(Constants.WIFI_CONNECTED, shadowOf(screen).getResultCode());
		assertEquals("\"Home\"", shadowOf(screen).getResultIntent().getStringExtra(Constants.EXTRA_SSID));
	}

	@Test
	public void wifiJoinRefusedStaysOnTheScreenWithTheFailure() throws InterruptedException {
		wifiWithNetworks("Printer").setAddNetworkFailure();
		WiFiActivity screen = start(WiFiActivity.class);
		join(screen, 0, "");
		Thread.sleep(300); // the join runs on another thread; its reply comes through the main looper
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.isFinishing());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.failedview).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.successview).getVisibility());
		assertEquals(screen.getString(R.string.connect_failed), ((TextView) screen.findViewById(R.id.status)).getText().toString());
	}

	@Test
	public void moneyTypeIsStoredAndReadBack() {
		MoneyTypeActivity screen = start(MoneyTypeActivity.class);
		RadioGroup group = screen.findViewById(R.id.money_type_group);
		assertEquals(R.id.money_type_primary, group.getCheckedRadioButtonId());
		screen.findViewById(R.id.money_type_high).performClick();
		screen.onDone(null);
		assertTrue(screen.isFinishing());
		assertEquals(Constants.MONEY_TYPE_HIGH, SPfactory.getString(Constants.PREF_MONEY_TYPE, app));

		group = start(MoneyTypeActivity.class).findViewById(R.id.money_type_group);
		assertEquals(R.id.money_type_high, group.getCheckedRadioButtonId());
	}

	@Test
	public void stampNumberShowsThisMachineAndStoresTheChosenCode() {
		HttpConstants.HeaderUrl = "http://127.0.0.1:8088";
		StampNumberActivity screen = start(StampNumberActivity.class);
		Button server = screen.findViewById(R.id.uid);
		Button code = screen.findViewById(R.id.selectid);
		assertEquals(HttpConstants.HeaderUrl, server.getText().toString());

		code.performClick();
		assertEquals("33", code.getText().toString());
		server.performClick();

		code = start(StampNumberActivity.class).findViewById(R.id.selectid);
		assertEquals("33", code.getText().toString());
	}

	@Test
	public void plainScreensShowTheirLayouts() {
		for (Class<? extends Activity> screen : List.of(DeleteActivity.class, CharacterActivity.class, StampTimeActivity.class)) {
			ViewGroup content = start(screen).findViewById(android.R.id.content);
			assertEquals(screen.getSimpleName(), 1, content.getChildCount());
		}
		StampTimeActivity times = start(StampTimeActivity.class);
		ViewGroup root = (ViewGroup) ((ViewGroup) times.findViewById(android.R.id.content)).getChildAt(0);
		root.getChildAt(0).performClick();
		assertTrue(times.isFinishing());
	}
}
