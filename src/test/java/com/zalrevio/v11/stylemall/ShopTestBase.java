package com.zalrevio.v11.stylemall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalrevio.v11.R;
import com.zalrevio.v11.StandIns;
import com.zalrevio.v11.bean.LoginBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.login.UserLoginDate;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;
import t.lib.DBLIB;
import t.lib.user_date;

/**
 * The design mall against the server stand-in: the seed account 13800000000 / demo1234 (its cart
 * holds D1003 and D1002), designs D1001 (free), D1002 (6), D1003 (free), D1004 (12), redeem code
 * GIFT2024ZALR0001.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
	protected final Application app = RuntimeEnvironment.getApplication();
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		DBLIB.Clear();
		server = StandIns.server();
		DBLIB.DB(app);
	}

	@After
	public void stopServer() {
		server.stop();
		DBLIB.Clear();
	}

	/** Runs the main looper until the condition holds, at most 8 s. */
	protected static void waitFor(BooleanSupplier condition) {
		StandIns.waitFor(condition, Duration.ofSeconds(8));
	}

	protected static <T extends Activity> T start(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
	}

	/** The next screen the activity starts, once it has started one. */
	protected static Intent next(Activity a) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the shown view that carries this text (buttons that have no id). */
	protected static void clickText(Activity a, String text) {
		ArrayList<View> found = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		click(found.get(0));
	}

	/** Lays the view out large enough for every row of its lists to be drawn. */
	protected static View layout(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 20000);
		return v;
	}

	/** The texts of the shown views with this id under root, after a layout. */
	protected static List<String> texts(View root, int id) {
		List<String> out = new ArrayList<>();
		collect(layout(root), id, out);
		return out;
	}

	private static void collect(View v, int id, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v.getId() == id && v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	/** The first shown view with this id under root, after a layout. */
	protected static View shown(View root, int id) {
		layout(root);
		List<View> found = new ArrayList<>();
		seek(root, id, found);
		if (found.isEmpty()) {
			throw new AssertionError("nothing shown with id " + id);
		}
		return found.get(0);
	}

	private static void seek(View v, int id, List<View> found) {
		if (v.getVisibility() == View.VISIBLE) {
			if (v.getId() == id) {
				found.add(v);
			}
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
				seek(((ViewGroup) v).getChildAt(i), id, found);
			}
		}
	}

	/** The row of a list (a direct child, after a layout) whose view textId shows text. */
	protected static View row(ViewGroup list, int textId, String text) {
		layout(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(textId);
			if (t != null && t.getText().toString().startsWith(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text + " in " + texts(list, textId));
	}

	/** The text of the error dialog the app shows last (HttpGet.HttpError), or "". */
	protected static String shownError() {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView t = d == null || !d.isShowing() ? null : d.findViewById(R.id.tips_tv);
		return t == null ? "" : t.getText().toString();
	}

	/** Sends a request through the app's HttpGet and waits for the reply (or the error message). */
	protected String call(Consumer<HttpGet> request) {
		HttpGet http = new HttpGet(app);
		String[] reply = new String[1];
		http.setInterface(new HTTPInterface() {
			@Override
			public void onSuccess_(String result, String method) {
				reply[0] = result;
			}

			@Override
			public void onError(String method, String msg, String code) {
				reply[0] = msg;
			}
		});
		request.accept(http);
		waitFor(() -> reply[0] != null);
		return reply[0];
	}

	/** Logs the seed account in with the app's login call and keeps the user as the login screen does. */
	protected user_date logIn() {
		LoginBean bean = HttpJSON.login(call(h -> h.login("13800000000", "demo1234", Constants.PHONE_SELE)));
		user_date u = new user_date();
		u.setAccount("13800000000");
		u.setPassword("demo1234");
		u.setUid(bean.getUid());
		u.setTokenId(bean.getTokenId());
		u.setSecKey(bean.getSecKey());
		u.setUserId(bean.getUserId());
		u.setLogin_time(DataTimeFactory.ToUTClong());
		u.setStatus(1);
		u.setRole(1);
		u.setAvailability_time(bean.getExpireTime() + "");
		UserLoginDate.setBrand(DBLIB.DB(app), u);
		return UserLoginDate.getBrand(DBLIB.DB(app));
	}

	/** The server's record of the seed account. */
	protected JSONObject account() {
		for (JSONObject u : server.store.users) {
			if ("13800000000".equals(u.getString("mobile"))) {
				return u;
			}
		}
		throw new AssertionError("no seed account");
	}

	/** A list kept on the account's server record (owned, favors, agrees, ...). */
	protected JSONArray mine(String key) {
		JSONArray a = account().getJSONArray(key);
		if (a == null) {
			account().put(key, a = new JSONArray());
		}
		return a;
	}

	/** The account's orders on the server, newest last. */
	protected List<JSONObject> orders() {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : server.store.orders) {
			if (o.getIntValue("userId") == account().getIntValue("id")) {
				out.add(o);
			}
		}
		return out;
	}
}
