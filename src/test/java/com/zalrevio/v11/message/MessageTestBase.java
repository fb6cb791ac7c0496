package com.zalrevio.v11.message;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/** Feedback and FAQ tests: the server stand-in on a free port, the seed account logged in. */
@RunWith(RobolectricTestRunner.class)
public abstract class MessageTestBase {
	protected StubServer s;
	protected String userId;

	@Before
	public void startServerAndLogIn() throws Exception {
		s = StubServer.start(0);
		HttpConstants.HeaderUrl = s.baseUrl();
		final String[] reply = new String[1];
		HttpGet get = new HttpGet(RuntimeEnvironment.getApplication());
		get.setInterface(new HTTPInterface() {
			@Override
			public void onSuccess_(String data, String url) {
				reply[0] = data;
			}

			@Override
			public void onError(String url, String message, String code) {
				reply[0] = "";
			}
		});
		get.login("13800000000", "demo1234", 1);
		waitUntil(() -> reply[0] != null);
		HttpGet.login(RuntimeEnvironment.getApplication(), reply[0]);
		userId = JSONObject.parseObject(reply[0]).getString("userId");
	}

	@After
	public void stopServer() {
		s.stop();
	}

	/** Runs the main looper, letting time pass, until done holds (at most about 5 s). */
	protected static void waitUntil(BooleanSupplier done) {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** A plain screen standing for the home screen, the one that opens this area. */
	protected static Activity home() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The screen the app started last, created from that Intent. */
	protected static <T extends Activity> T next(Class<T> type) {
		return nextController(type).get();
	}

	protected static <T extends Activity> ActivityController<T> nextController(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue("started " + intent, intent != null && type.getName().equals(intent.getComponent().getClassName()));
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	/** A feedback topic of the logged-in user with n messages "m0".."m(n-1)" from that user. */
	protected JSONObject topic(String title, int status, int n) {
		JSONObject t = new JSONObject(true);
		t.put("id", 9000 + s.store.topics.size());
		t.put("userId", Integer.parseInt(userId));
		t.put("title", title);
		t.put("processStatus", status);
		t.put("rate", 0);
		JSONArray messages = new JSONArray();
		for (int i = 0; i < n; i++) {
			JSONObject m = new JSONObject(true);
			m.put("id", 9500 + i);
			m.put("userId", Integer.parseInt(userId));
			m.put("content", "m" + i);
			m.put("createTime", 1704067200 + i);
			m.put("urlList", new JSONArray());
			m.put("thumbList", new JSONArray());
			messages.add(m);
		}
		t.put("messages", messages);
		s.store.topics.add(t);
		return t;
	}
}
