package com.zalrevio.v11.login.activity;

import com.zalrevio.v11.sortlist.SideBar;

/** Scrolls the country list to the first row of the touched letter. */
class SideBarTouchListener implements SideBar.OnTouchingLetterChangedListener {
	private final SortListActivity activity;

	SideBarTouchListener(SortListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTouchingLetterChanged(String letter) {
		int position = activity.adapter.getPositionForSection(letter.charAt(0));
		if (position != -1) {
			activity.listView.setSelection(position);
		}
	}
}
