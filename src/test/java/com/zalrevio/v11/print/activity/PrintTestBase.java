package com.zalrevio.v11.print.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.zalrevio.v11.R;
import com.zalrevio.v11.StandIns;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.SPfactory;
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
		printer = StandIns.printer(tmp.newFolder("jobs"));
		server = StandIns.server();
		SPfactory.set(Constants.soid, "com.zalrevio.v11", app);
		onWifi("zalrevio-0001");
		db = DBLIB.DB(app);
	}

	@After
	public void stopStandIns() {
		StandIns.destroy(started);
		printer.stop();
		server.stop();
		System.clearProperty("v11.printer");
		DBLIB.Clear();
	}

	/** The phone's WiFi: its SSID, and the DHCP gateway 127.0.0.1 (first octet in the lowest byte). */
	protected void onWifi(String ssid) {
		StandIns.onWifi(app, ssid);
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
		StandIns.logIn(app, Duration.ofSeconds(30));
	}

	/** The screen started with the caller's Intent, run until its first connect attempt is due. */
	protected <T extends Activity> T start(Class<T> c, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(c, intent.setClass(app, c)).setup();
		started.add(controller);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return controller.get();
	}

	/** The screen as the system recreates it (rotated, or its process ended in the background): its saved state restored. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T recreate(T a) {
		Bundle state = new Bundle();
		for (ActivityController<?> c : started) {
			if (c.get() == a) {
				c.pause().stop().saveInstanceState(state).destroy();
			}
		}
		ActivityController<T> controller = Robolectric.buildActivity((Class<T>) a.getClass(), a.getIntent());
		started.add(controller);
		controller.setup(state);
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
		StandIns.waitFor(condition, Duration.ofSeconds(30));
	}

	protected static void click(View v) {
		assertNotNull(v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view showing this text (buttons the layout wires by android:onClick only). */
	protected static View withText(View root, String text) {
		return StandIns.withText(root, text);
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
