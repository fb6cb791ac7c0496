package com.zalrevio.v11.activity.setting;

import android.view.View;

/** Moves StampNumberActivity to its next server entry and shows that entry's address and code. */
class ServerSwitchListener implements View.OnClickListener {
	private final StampNumberActivity activity;

	ServerSwitchListener(StampNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.serverIndex = (activity.serverIndex + 1) % activity.serverUrls.length;
		activity.selectedIndex = activity.serverIndex;
		activity.serverButton.setText(activity.serverUrls[activity.serverIndex]);
		activity.resultButton.setText(activity.serverCodes[activity.serverIndex]);
	}
}
