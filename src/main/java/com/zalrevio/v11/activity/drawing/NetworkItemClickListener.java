package com.zalrevio.v11.activity.drawing;

import android.view.View;
import android.widget.AdapterView;

/** Marks the tapped network as the one WiFiActivity's done button joins. */
class NetworkItemClickListener implements AdapterView.OnItemClickListener {
	private final WiFiActivity activity;

	NetworkItemClickListener(WiFiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedIndex = position;
	}
}
