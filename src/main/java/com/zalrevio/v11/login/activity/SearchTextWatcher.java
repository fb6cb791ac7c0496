package com.zalrevio.v11.login.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** Filters the country list as the search text changes. */
class SearchTextWatcher implements TextWatcher {
	private final SortListActivity activity;

	SearchTextWatcher(SortListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.filterList(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
