package com.zalrevio.v11;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import stub.printer.PrinterServer;
import stub.server.StubServer;

/** The helpers the test bases share: the stand-ins started and the app pointed at them, and the waits. */
public final class StandIns {
	private StandIns() {
	}

	/** The server stand-in on a free port, the app's HttpConstants.HeaderUrl pointed at it. */
	public static StubServer server() throws Exception {
		StubServer server = StubServer.start(0);
		HttpConstants.HeaderUrl = server.baseUrl();
		return server;
	}

	/** The printer stand-in on a free port, keeping its jobs in the folder, the printer address setting pointed at it. */
	public static PrinterServer printer(File jobs) throws Exception {
		PrinterServer printer = PrinterServer.start(0, jobs);
		System.setProperty("v11.printer", "127.0.0.1:" + printer.port());
		return printer;
	}

	/** The phone's WiFi: its SSID, and the DHCP gateway 127.0.0.1 (first octet in the lowest byte). */
	public static void onWifi(Application app, String ssid) {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(wifi).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = 0x0100007F;
		shadowOf(wifi).setDhcpInfo(dhcp);
	}

	/** Ends the started screens that are still alive: pause, stop, destroy. */
	public static void destroy(List<ActivityController<?>> started) {
		for (ActivityController<?> c : started) {
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
	}

	/** Runs the main looper (its clock too, 50 ms a round) until the condition holds, at most the timeout. */
	public static void waitFor(BooleanSupplier condition, Duration timeout) {
		boolean met = condition.getAsBoolean();
		for (long i = 0; i < timeout.toMillis() / 50 && !met; i++) {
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

	/** Logs the seed account in with the app's login call and keeps the user as the app does. */
	public static void logIn(Application app, Duration timeout) {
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
		waitFor(() -> reply[0] != null, timeout);
	}

	/** A served page's links, text to address, each resolved against the page as a WebView does. */
	public static Map<String, String> links(String page) throws Exception {
		String html = new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> links = new LinkedHashMap<>();
		for (Matcher m = Pattern.compile("href='([^']*)'>([^<]*)<").matcher(html); m.find(); ) {
			links.put(m.group(2), new URL(new URL(page), m.group(1)).toString());
		}
		return links;
	}

	/** The view under root showing this text, or null. */
	public static View withText(View root, String text) {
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
}
