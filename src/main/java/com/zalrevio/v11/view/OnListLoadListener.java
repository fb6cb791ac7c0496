package com.zalrevio.v11.view;

/** Told by ReFlashListView when the list is pulled down (refresh) or scrolled to its end (more). */
public interface OnListLoadListener {
    void onRefresh();

    void onLoadMore();
}
