package com.zalrevio.v11.activity.setting;

import android.view.View;

import org.json.JSONException;

/** Stores the chosen entry's code as the user id of StampNumberActivity. */
class UploadClickListener implements View.OnClickListener {
	private final StampNumberActivity activity;

	UploadClickListener(StampNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.uploadUserId(activity.serverCodes[activity.selectedIndex]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
