package com.zalrevio.v11.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zalrevio.v11.login.UserLoginDate;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import t.lib.DBLIB;

/** The guest start-up call as HomeHttpGet makes it, against the stand-in server, and its offline error. */
@RunWith(RobolectricTestRunner.class)
public class HttpGetTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private stub.server.StubServer server;

	@After
	public void stop() {
		if (server != null) server.stop();
	}

	/** Sends UserGuest first and sets the listener after it, as HomeHttpGet.httpIn2 does. */
	private AtomicReference<String[]> guest() {
		final AtomicReference<String[]> reply = new AtomicReference<>();
		final HttpGet get = new HttpGet(context);
		get.UserGuest(false);
		get.setInterface(new HTTPInterface() {
			@Override
			public void onSuccess_(String data, String url) {
				assertSame(Looper.getMainLooper(), Looper.myLooper());
				if (url.equals(new HttpConstants().UserGuest)) HttpGet.UserGuest(context, data);
				reply.set(new String[] {"ok", url, data});
			}

			@Override
			public void onError(String url, String msg, String code) {
				assertSame(Looper.getMainLooper(), Looper.myLooper());
				reply.set(new String[] {"error", url, code});
			}
		});
		long end = System.currentTimeMillis() + 20000;
		while (reply.get() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(10); } catch (InterruptedException e) { break; }
		}
		return reply;
	}

	@Test
	public void guestStartUpStoresTheServersUserId() throws Exception {
		server = stub.server.StubServer.start(0);
		HttpConstants.HeaderUrl = "http://127.0.0.1:" + server.port();
		String[] r = guest().get();
		assertEquals("ok", r[0]);
		assertEquals(new HttpConstants().UserGuest, r[1]);
		String userId = UserLoginDate.getBrand(DBLIB.DB(context)).getUserId();
		assertNotEquals("0", userId);
		assertEquals(com.alibaba.fastjson.JSON.parseObject(r[2]).getString("userId"), userId);
	}

	/** A call refused for an unknown user falls back to a guest and still answers its caller. */
	@Test
	public void guestFallbackStillAnswersTheCall() throws Exception {
		server = stub.server.StubServer.start(0);
		HttpConstants.HeaderUrl = "http://127.0.0.1:" + server.port();
		final AtomicReference<String> url = new AtomicReference<>();
		HttpGet get = new HttpGet(context);
		get.user_findDetail();
		get.setInterface(new HTTPInterface() {
			@Override
			public void onSuccess_(String data, String u) {
				url.set(u);
			}

			@Override
			public void onError(String u, String msg, String code) {
				url.set(u);
			}
		});
		long end = System.currentTimeMillis() + 20000;
		while (url.get() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertNotNull(url.get());
		assertEquals(new HttpConstants().user_findDetail, url.get());
	}

	@Test
	public void offlineServerGives404() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		HttpConstants.HeaderUrl = "http://127.0.0.1:" + port;
		String before = UserLoginDate.getBrand(DBLIB.DB(context)).getUserId();
		String[] r = guest().get();
		assertEquals("error", r[0]);
		assertEquals(new HttpConstants().UserGuest, r[1]);
		assertEquals("404", r[2]);
		assertEquals(before, UserLoginDate.getBrand(DBLIB.DB(context)).getUserId());
	}
}
