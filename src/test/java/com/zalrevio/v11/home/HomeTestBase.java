package com.zalrevio.v11.home;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrevio.v11.MainActivity;
import com.zalrevio.v11.R;
import com.zalrevio.v11.StandIns;
import com.zalrevio.v11.WelcomeActivity;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.home.activity.HomeActivity;
import com.zalrevio.v11.login.UserLoginDate;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;
import t.lib.DBLIB;
import t.lib.user_date;

/** The home screen, its settings and the start chain against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class HomeTestBase {
	protected final Application app = RuntimeEnvironment.getApplication();
	protected StubServer server;
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		DBLIB.Clear();
		server = StandIns.server();
	}

	@After
	public void stopServer() {
		StandIns.destroy(started);
		server.stop();
		DBLIB.Clear();
	}

	protected <T extends Activity> T start(Class<T> c, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(c, intent.setClass(app, c)).setup();
		started.add(controller);
		return controller.get();
	}

	protected <T extends Activity> T start(Class<T> c) {
		return start(c, new Intent());
	}

	/** MainActivity and the welcome screen, the permissions granted: the language and this build's configuration stored. */
	protected void configure() {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION);
		WelcomeActivity welcome = start(WelcomeActivity.class, next(start(MainActivity.class)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		next(welcome);
	}

	/** The home screen after the start-up sync, the user policy accepted. */
	protected HomeActivity home() {
		configure();
		HomeActivity home = start(HomeActivity.class);
		Dialog policy = dialogWith(R.id.web_wv);
		click(policy.findViewById(R.id.done_b));
		// the next second: a member's login then sorts after the guest's (login_time is in seconds)
		long guest = Long.parseLong(user().getLogin_time());
		waitFor(() -> Long.parseLong(DataTimeFactory.ToUTClong()) > guest);
		return home;
	}

	/** Runs the main looper (its clock too) until the condition holds, at most 10 s. */
	protected static void waitFor(BooleanSupplier condition) {
		StandIns.waitFor(condition, Duration.ofSeconds(10));
	}

	/** The next screen the activity starts. */
	protected static Intent next(Activity a) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The showing dialog that holds the view id, once one shows. */
	protected static Dialog dialogWith(int id) {
		return dialogWith(id, null);
	}

	/** The showing dialog whose text view id shows the text, once one shows. */
	protected static Dialog dialogWith(int id, String text) {
		Dialog[] found = new Dialog[1];
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				View v = d.findViewById(id);
				if (d.isShowing() && v != null && (text == null || text.equals(((TextView) v).getText().toString()))) {
					found[0] = d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	protected static void click(View v) {
		assertNotNull(v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Dialog d, int id, String text) {
		((EditText) d.findViewById(id)).setText(text);
	}

	/** The user row the app reads (a fresh guest row when nobody is logged in). */
	protected user_date user() {
		return UserLoginDate.getBrand(DBLIB.DB(app));
	}

	/** Logs the seed account in through the home screen's inline login dialog (feedback needs a member). */
	protected void logIn(Activity on) {
		new StartActivityClass(on).StarToContentId(8);
		Dialog d = dialogWith(R.id.account_et);
		type(d, R.id.account_et, "13800000000");
		type(d, R.id.pwd_et, "demo1234");
		click(d.findViewById(R.id.done_b));
		waitFor(() -> user().getRole() == 1 && "Demo".equals(user().getNickname()));
	}
}
