package com.zalrevio.v11.print.activity;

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

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.print.activity.drawing.DrawingHomeActivity;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import stub.printer.PrinterServer;
import stub.server.StubServer;
import t.lib.DBLIB;
import t.lib.detail;
import t.lib.gallery;
import t.lib.group;

/**
 * The nail printing screens with the phone on the printer's WiFi ("zalrevio-0001", its gateway at
 * the printer address setting, 127.0.0.1), against the printer and server stand-ins. A pattern is a
 * gallery row whose file lies under files/V11Nail, as a design package import leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PrintTestBase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected final Application app = RuntimeEnvironment.getApplication();
	protected PrinterServer printer;
	protected StubServer server;
	protected DbUtils db;
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void startStandIns() throws Exception {
		// frames only as the clock moves: the printing overlay's scan line repeats without end
		ShadowChoreographer.setPaused(true);
		DBLIB.Clear();
		DrawingHomeActivity.sele_bmp_id.clear();
		DrawingHomeActivity.sele_Design_id.clear();
		printer = PrinterServer.start(0, tmp.newFolder("jobs"));
		System.setProperty("v11.printer", "127.0.0.1:" + printer.port());
		server = StubServer.start(0);
		HttpConstants.HeaderUrl = server.baseUrl();
		SPfactory.set(Constants.soid, "com.zalrevio.v11", app);
		onWifi("zalrevio-0001");
		db = DBLIB.DB(app);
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

	/** The printer address setting at a free port where nothing listens. */
	protected static void noPrinter() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			System.setProperty("v11.printer", "127.0.0.1:" + s.getLocalPort());
		}
	}

	/** A pattern (gallery type 0 local, 1 licensed) with its file, as an imported package leaves it. */
	protected gallery pattern(String name, int type, String owner) throws Exception {
		String url = "/gallery/bmp/" + name;
		File f = new File(FileMassege.getFilesDir() + Constants.V11NAIL + url);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), ("pattern " + name).getBytes("UTF-8"));
		gallery.Add_gallery(db, "h", "rh", name, (int) f.length(), type, url, owner);
		return (gallery) db.findFirst(Selector.from(gallery.class).where("name", "=", name));
	}

	/** A design (group type 3) whose page shows the pattern on the given finger. */
	protected int design(String code, gallery g, int finger) throws Exception {
		group.Add_(db, code, code, 0, 3, "/group/" + code, "0");
		int id = ((group) db.findFirst(Selector.from(group.class).where("name_en", "=", code))).getId();
		detail.Add(db, id, g.getName().replace(".zip", ""), "", "", "", finger, 1);
		return id;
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

	/** The screen started with the caller's Intent, run until its first connect attempt is due. */
	protected <T extends Activity> T start(Class<T> c, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(c, intent.setClass(app, c)).setup();
		started.add(controller);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return controller.get();
	}

	/** Leaves the screen (back to the caller): pause, stop, destroy. */
	protected void close(Activity a) {
		for (ActivityController<?> c : started) {
			if (c.get() == a) {
				c.pause().stop().destroy();
			}
		}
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

	/** The view showing this text (buttons the layout wires by android:onClick only). */
	protected static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static View button(Activity a, String text) {
		View v = withText(a.getWindow().getDecorView(), text);
		assertNotNull(text, v);
		return v;
	}

	/** The printer is connected and its camera open: the connecting dialog has gone. */
	protected static void awaitCamera() {
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && !d.isShowing() && d.findViewById(R.id.tips_tv) != null;
		});
	}

	/** Confirms the print in the question the screen asks. */
	protected static void confirm() {
		click(ShadowDialog.getLatestDialog().findViewById(R.id.done_b));
	}

	/** Waits until the screen shows this text in a dialog's tips_tv. */
	protected static void awaitShown(String tips) {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& tips.equals(lastTips()));
	}

	/** The text the latest dialog showed in its tips_tv. */
	protected static String lastTips() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tips_tv)).getText().toString();
	}

	/** The print jobs the printer has received. */
	protected File[] jobs() {
		File[] f = printer.jobs().listFiles();
		return f == null ? new File[0] : f;
	}

	/** A job's parameters: w, h, cx, cy, mirror, type, depth, cyan, magenta, yellow, ... */
	protected static int[] params(File job) throws IOException {
		ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(job.toPath()));
		int[] p = new int[b.getInt(8)];
		for (int i = 0; i < p.length; i++) {
			p[i] = b.getInt(12 + 4 * i);
		}
		return p;
	}
}
