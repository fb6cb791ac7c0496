package com.zalrevio.v11.print.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.print.interfaces.PrintWiFiInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;

/** The printer WiFi bar that the print and printer-setting screens embed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WIFIConnectionModuleFragmentTest {
	private final List<String> events = new ArrayList<>();

	@After
	public void tearDown() {
		System.clearProperty("v11.printer");
	}

	/** The bar in a screen, with the phone on the given WiFi and the app's soid as WelcomeActivity stores it. */
	private WIFIConnectionModuleFragment bar(String ssid, int gateway) {
		System.setProperty("v11.printer", "127.0.0.1");
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		SPfactory.set(Constants.soid, "com.zalrevio.v11", activity);
		WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(wifi).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = gateway;
		shadowOf(wifi).setDhcpInfo(dhcp);
		WIFIConnectionModuleFragment bar = new WIFIConnectionModuleFragment(new PrintWiFiInterface() {
			public void OnClick() { events.add("OnClick"); }
			public void WIFICOLSE(String ssidname) { events.add("WIFICOLSE"); }
			public void OnNotLine() { events.add("OnNotLine"); }
		});
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bar).commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		return bar;
	}

	@Test
	public void printerWifiOpensTheMachine() {
		WIFIConnectionModuleFragment bar = bar("zalrevio-0001", 0x0100007F);
		TextView name = bar.getView().findViewById(R.id.wifi_name_tv);
		assertEquals("zalrevio-0001", name.getText().toString());
		assertEquals(bar.getResources().getColor(R.color.red_dark), name.getCurrentTextColor());
		bar.getView().findViewById(R.id.wifi_swite_ib).performClick();
		assertEquals("[OnClick]", events.toString());
		assertTrue(bar.isOpen);
	}

	@Test
	public void otherWifiIsNotTheMachine() {
		WIFIConnectionModuleFragment bar = bar("HomeNet-5G", 0x0100007F);
		TextView name = bar.getView().findViewById(R.id.wifi_name_tv);
		assertEquals(bar.getResources().getColor(R.color.black), name.getCurrentTextColor());
		bar.getView().findViewById(R.id.wifi_swite_ib).performClick();
		assertEquals("[OnNotLine]", events.toString());
		assertEquals(false, bar.isOpen);
	}
}
