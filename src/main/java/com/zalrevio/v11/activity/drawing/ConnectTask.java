package com.zalrevio.v11.activity.drawing;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.AsyncTask;
import android.view.View;

import com.zalrevio.v11.factory.Constants;

/**
 * Joins WiFiActivity's scan result at (index, password): an open network when the password is
 * empty, else a WPA one. On success the screen shows its success view and returns the SSID it is
 * connected to (WIFI_CONNECTED); on failure the failed view that connect() showed stays.
 */
class ConnectTask extends AsyncTask<String, Void, Boolean> {
	private final WiFiActivity activity;

	ConnectTask(WiFiActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... args) {
		ScanResult result = (ScanResult) activity.scanResults.get(Integer.parseInt(args[0]));
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + result.SSID + "\"";
		if (args[1].isEmpty()) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			config.preSharedKey = "\"" + args[1] + "\"";
		}
		int networkId = activity.wifi.addNetwork(config);
		return networkId != -1 && activity.wifi.enableNetwork(networkId, true);
	}

	@Override
	protected void onPostExecute(Boolean connected) {
		if (connected) {
			activity.failedView.setVisibility(View.GONE);
			activity.successView.setVisibility(View.VISIBLE);
			activity.handleAction(Constants.WIFI_CONNECTED);
		}
	}
}
