package com.zalrevio.v11.activity.drawing;

import com.zalrevio.v11.factory.Constants;

/** Starts a Wi-Fi scan, gives it time to finish, then has WiFiActivity's handler show the results. */
class ScanThread extends Thread {
	/** startScan returns at once; the results come in a moment later. */
	private static final long SCAN_WAIT_MS = 2000;
	private final WiFiActivity activity;

	ScanThread(WiFiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.wifi.startScan();
		try {
			Thread.sleep(SCAN_WAIT_MS);
		} catch (InterruptedException e) {
			return;
		}
		activity.handler.sendEmptyMessage(Constants.WIFI_SCAN);
	}
}
