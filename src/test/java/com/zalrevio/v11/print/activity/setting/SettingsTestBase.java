package com.zalrevio.v11.print.activity.setting;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zalrevio.v11.R;
import com.zalrevio.v11.StandIns;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;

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
		printer = StandIns.printer(tmp.newFolder("jobs"));
		System.setProperty("v11.ping", "127.0.0.1");
		server = StandIns.server();
		SPfactory.set(Constants.soid, "com.zalrevio.v11", app);
		onWifi("zalrevio-0001");
	}

	@After
	public void stopStandIns() {
		StandIns.destroy(started);
		printer.stop();
		server.stop();
		System.clearProperty("v11.printer");
		System.clearProperty("v11.ping");
		DBLIB.Clear();
	}

	/** The phone's WiFi: its SSID, and the DHCP gateway 127.0.0.1 (first octet in the lowest byte). */
	protected void onWifi(String ssid) {
		StandIns.onWifi(app, ssid);
	}

	/** The screen started with the caller's Intent, which StartFunction completes with the class. */
	protected <T extends Activity> T start(Class<T> c, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(c, intent.setClass(app, c)).setup();
		started.add(controller);
		return controller.get();
	}

	/** Runs the main looper (its clock too) until the condition holds, at most 30 s. */
	protected static void waitFor(BooleanSupplier condition) {
		StandIns.waitFor(condition, Duration.ofSeconds(30));
	}

	protected static void click(View v) {
		assertNotNull(v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen's view showing this text (buttons the layout wires by android:onClick only). */
	protected static View withText(Activity a, String text) {
		View v = StandIns.withText(a.getWindow().getDecorView(), text);
		assertNotNull(text, v);
		return v;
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
		StandIns.logIn(app, Duration.ofSeconds(30));
	}
}
