package com.zalrevio.sdk.factory;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

/**
 * The phone's current Wi-Fi link, read from WifiManager.
 */
public class WifiAdmin {
	private WifiManager wifiManager;

	public WifiAdmin(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Gateway of the Wi-Fi link as "/a.b.c.d", the form of WifiConnection.get_v11_ip().
	 * The DHCP gateway int holds the first octet in its lowest byte. "" without a Wi-Fi link.
	 */
	public String geteWAY() {
		DhcpInfo dhcp = wifiManager.getDhcpInfo();
		if (dhcp == null) {
			return "";
		}
		int g = dhcp.gateway;
		return "/" + (g & 0xFF) + "." + (g >> 8 & 0xFF) + "." + (g >> 16 & 0xFF) + "." + (g >> 24 & 0xFF);
	}
}
