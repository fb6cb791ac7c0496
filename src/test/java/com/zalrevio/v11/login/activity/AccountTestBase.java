package com.zalrevio.v11.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalrevio.v11.R;
import com.zalrevio.v11.StandIns;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.login.UserLoginDate;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;
import t.lib.DBLIB;
import t.lib.user_date;

/** The accounts and wallet screens against the server stand-in; the seed account is 13800000000 / demo1234. */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestBase {
	protected static final String DEMO = "13800000000";
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		DBLIB.Clear();
		server = StandIns.server();
	}

	@After
	public void stopServer() {
		try {
			server.stop();
		} catch (RuntimeException stoppedByTheTest) {
		}
		DBLIB.Clear();
	}

	protected static <T extends Activity> T start(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> c) {
		return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	/** Runs the main looper (50 ms of clock a round) until the condition holds, at most 5 s. */
	protected static void waitFor(BooleanSupplier condition) {
		StandIns.waitFor(condition, Duration.ofSeconds(5));
	}

	/** The next screen the activity starts, once it has started one. */
	protected static Intent next(Activity a) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertNotNull(next[0]);
		return next[0];
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A code screen (the mobile and area code in its Intent): the resend countdown runs out without
	 * touching the typed code or sending one, "resend" has the server send the number a new code, and
	 * the typed wrong code is refused.
	 */
	protected void resendSendsANewCodeAndTheWaitSendsNone(Class<? extends Activity> screen, String mobile) {
		Activity code = start(screen, new Intent().putExtra(Constants.PHONE, mobile).putExtra(Constants.CODE, "86"));
		type(code, R.id.input_mobile_et, "12");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("12", ((TextView) code.findViewById(R.id.input_mobile_et)).getText().toString());
		TextView tips = code.findViewById(R.id.tips_tv);
		assertEquals("", tips.getText().toString());
		click(code, R.id.code_the_time_tv);
		waitFor(() -> sms(mobile) != null);
		click(code, R.id.done_b);
		waitFor(() -> tips.getText().length() > 0);
		assertEquals("verification code is wrong or expired", tips.getText().toString());
		assertFalse(code.isFinishing());
	}

	/** Logs the seed account in through the app's login screen. */
	protected static user_date logIn() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.input_mobile_et, DEMO);
		type(login, R.id.input_pwd_et, "demo1234");
		click(login, R.id.done_b);
		waitFor(login::isFinishing);
		return user();
	}

	/** The logged-in user row the app reads. */
	protected static user_date user() {
		return UserLoginDate.getBrand(DBLIB.DB(RuntimeEnvironment.getApplication()));
	}

	/** The server's record of an account. */
	protected JSONObject account(String key, String value) {
		for (JSONObject u : server.store.users) {
			if (value.equals(u.getString(key))) {
				return u;
			}
		}
		return null;
	}

	/** The SMS code the server last sent to a +86 number. */
	protected String sms(String mobile) {
		return server.store.lastCode("86-" + mobile);
	}

	protected static String md5(String s) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
	}
}
