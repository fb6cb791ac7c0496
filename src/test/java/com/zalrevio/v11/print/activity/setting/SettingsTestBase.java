package com.zalrevio.v11.print.activity.setting;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import stub.printer.PrinterServer;
import stub.server.StubServer;
import t.lib.DBLIB;

/**
 * The printer settings screens with the phone on the printer's WiFi ("zalrevio-0001", its
 * gateway at the printer address setting, 127.0.0.1), against the printer stand-in and the
 * server stand-in. Screens are started with the Intent StartFunction.setIntent builds from the
 * simple class name: the caller's extras and the screen's class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SettingsTestBase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected final Application app = RuntimeEnvironment.getApplication();
	protected PrinterServer printer;
	protected StubServer server;
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void startStandIns() throws Exception {
		DBLIB.Clear();
		printer = PrinterServer.start(0, tmp.newFolder("jobs"));
		System.setProperty("v11.printer", "127.0.0.1:" + printer.port());
		System.setProperty("v11.ping", "127.0.0.1");
		server = StubServer.start(0);
		HttpConstants.HeaderUrl = server.baseUrl();
		SPfactory.set(Constants.soid, "com.zalrevio.v11", app);
		onWifi("zalrevio-0001");
	}

	@After
	public void stopStandIns() {
		for (ActivityController<?> c : started) {
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		printer.stop();
		server.stop();
		System.clearProperty("v11.printer");
		System.clearProperty("v11.ping");
		DBLIB.Clear();
	}

	/** The phone's WiFi: its SSID, and the DHCP gateway 127.0.0.1 (first octet in the lowest byte). */
	protected void onWifi(String ssid) {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(wifi).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = 0x0100007F;
		shadowOf(wifi).setDhcpInfo(dhcp);
	}

	/** The screen started with the caller's Intent, which StartFunction completes with the class. */
	protected <T extends Activity> T start(Class<T> c, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(c, intent.setClass(app, c)).setup();
		started.add(controller);
		return controller.get();
	}

	/** Runs the main looper (its clock too) until the condition holds, at most 30 s. */
	protected static void waitFor(BooleanSupplier condition) {
		boolean met = condition.getAsBoolean();
		for (int i = 0; i < 600 && !met; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			met = condition.getAsBoolean();
		}
		assertTrue(met);
	}

	protected static void click(View v) {
		assertNotNull(v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen's view showing this text (buttons the layout wires by android:onClick only). */
	protected static View withText(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		assertNotNull(text, v);
		return v;
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the printer switch of the WiFi bar the screen embeds. */
	protected static void tapPrinterSwitch(Activity a) {
		click(a.findViewById(R.id.wifi_swite_ib));
	}

	/** The screen's loading dialog has come and gone: the printer answered what it was asked. */
	protected static boolean loaded() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && !d.isShowing();
	}

	protected String text(String key) {
		return Language.Text(key, app);
	}

	protected static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** Logs the seed account in with the app's login call and keeps the user as the app does. */
	protected void logIn() {
		HttpGet http = new HttpGet(app);
		String[] reply = new String[1];
		http.setInterface(new HTTPInterface() {
			@Override
			public void onSuccess_(String data, String url) {
				HttpGet.login(app, data);
				reply[0] = data;
			}

			@Override
			public void onError(String url, String msg, String code) {
				throw new AssertionError(msg);
			}
		});
		http.login("13800000000", "demo1234", Constants.PHONE_SELE);
		waitFor(() -> reply[0] != null);
	}
}
