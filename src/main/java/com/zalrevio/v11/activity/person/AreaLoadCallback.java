package com.zalrevio.v11.activity.person;

import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;

import java.util.ArrayList;
import java.util.List;

/** Shows a loaded level of AreaActivity and keeps a copy of it as the newest history entry. */
class AreaLoadCallback implements HTTPInterface {
	private final AreaActivity activity;

	AreaLoadCallback(AreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess_(String data, String url) {
		try {
			List level = HttpJSON.Area(data);
			activity.areas.clear();
			activity.areas.addAll(level);
			activity.history.add(new ArrayList(level));
			activity.areaAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String url, String errMsg, String errCode) {
		HttpGet.HttpError(activity, errMsg);
	}
}
