package com.zalrevio.v11.login.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrevio.v11.sortlist.SortModel;

/** Hands the picked countries item back as "nation" with result 1 and closes the picker. */
class ItemClickListener implements AdapterView.OnItemClickListener {
	private final SortListActivity activity;

	ItemClickListener(SortListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("nation", ((SortModel) activity.adapter.getItem(position)).getName());
		activity.setResult(1, data);
		activity.finish();
	}
}
