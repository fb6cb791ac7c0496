package com.zalrevio.v11.activity.drawing;

import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.zalrevio.v11.factory.Constants;

import java.util.ArrayList;
import java.util.List;

/** On WiFiActivity's main thread: a WIFI_SCAN message shows the newest scan results. */
class WifiScanHandler extends Handler {
	private final WiFiActivity activity;

	WifiScanHandler(WiFiActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == Constants.WIFI_SCAN) {
			List<ScanResult> fresh = new ArrayList<>(activity.wifi.getScanResults());
			activity.scanResults.clear();
			activity.scanResults.addAll(fresh);
			activity.adapter.notifyDataSetChanged();
			activity.connectingView.setVisibility(View.GONE);
		}
	}
}
