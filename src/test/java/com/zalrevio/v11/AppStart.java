package com.zalrevio.v11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalrevio.v11.home.activity.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.printer.PrinterServer;
import stub.server.StubServer;

/**
 * The start (README): the server and printer stand-ins, then the launcher's MainActivity under Robolectric
 * through WelcomeActivity (permissions granted by the host) to the home screen, a screenshot of each screen
 * under target/screens/. Run alone: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void start() throws Exception {
		StubServer server = StandIns.server();
		PrinterServer printer = StandIns.printer(new File("target/printer-jobs"));
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION);
		try {
			Activity main = show(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class));
			shot(main.getWindow().getDecorView(), "1-main");
			Activity welcome = show(next());
			shot(welcome.getWindow().getDecorView(), "2-welcome");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
			HomeActivity home = (HomeActivity) show(next());

			waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.web_wv) != null);
			Dialog policy = ShadowDialog.getLatestDialog();
			shot(policy.getWindow().getDecorView(), "3-home-user-policy");
			policy.findViewById(R.id.done_b).performClick();

			RecyclerView[] modules = new RecyclerView[1];
			ViewPager[] banner = new ViewPager[1];
			waitFor(() -> (banner[0] = home.findViewById(R.id.viewpager)) != null && banner[0].getAdapter().getCount() == 2
					&& ((ImageView) banner[0].findViewById(0)).getDrawable() != null
					&& (modules[0] = home.findViewById(R.id.recyclerView)) != null && modules[0].getChildCount() > 0);
			assertEquals(4, modules[0].getAdapter().getItemCount());
			assertEquals("Log in / Register", ((TextView) home.findViewById(R.id.button_text_tv)).getText().toString());
			assertTrue(home.findViewById(R.id.setting_ib).isShown());
			shot(home.getWindow().getDecorView(), "4-home");
		} finally {
			server.stop();
			printer.stop();
			System.clearProperty("v11.printer");
		}
	}

	private Activity show(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(c, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** The next screen the app starts. */
	private Intent next() {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	private static void waitFor(BooleanSupplier condition) {
		StandIns.waitFor(condition, Duration.ofSeconds(10));
	}

	/** Draws the window's view tree (Robolectric's native graphics) into target/screens/<name>.png. */
	private static void shot(View root, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
