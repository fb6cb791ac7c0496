package com.zalrevio.v11.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * ListView with a spinner header that a pull down at the top reveals (released past its height it
 * asks for a refresh) and a spinner footer shown while the next page loads, asked for when a
 * scroll stops at the last row.
 */
public class ReFlashListView extends ListView implements AbsListView.OnScrollListener {

    public interface IReflashListener {
        void onReflash();

        void onLoad();
    }

    private IReflashListener listener;
    private OnListLoadListener loadListener;
    private LinearLayout header;
    private ProgressBar footerBar;
    private int headerHeight, lastVisible, total;
    private float startY = -1;
    private boolean refreshing, loading, allLoaded;

    public ReFlashListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the header and footer; called once before setAdapter. */
    public void initView(Context context) {
        header = new LinearLayout(context);
        header.setGravity(android.view.Gravity.CENTER);
        header.addView(new ProgressBar(context));
        header.measure(0, 0);
        headerHeight = header.getMeasuredHeight();
        setHeaderTop(-headerHeight);
        addHeaderView(header, null, false);
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(android.view.Gravity.CENTER);
        footerBar = new ProgressBar(context);
        footerBar.setVisibility(GONE);
        footer.addView(footerBar);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setInterfacs(IReflashListener listener) {
        this.listener = listener;
    }

    public void setListener(OnListLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    private void setHeaderTop(int top) {
        header.setPadding(0, top, 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (header != null && !refreshing) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (startY < 0 && getFirstVisiblePosition() == 0) {
                        startY = ev.getY();
                    }
                    if (startY >= 0) {
                        setHeaderTop(Math.max(-headerHeight, (int) (ev.getY() - startY) / 2 - headerHeight));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startY = -1;
                    if (header.getPaddingTop() >= 0) {
                        refreshing = true;
                        allLoaded = false;
                        setHeaderTop(0);
                        if (listener != null) listener.onReflash();
                        if (loadListener != null) loadListener.onRefresh();
                    } else {
                        setHeaderTop(-headerHeight);
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisible = firstVisibleItem + visibleItemCount;
        total = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && lastVisible == total && !loading && !refreshing && !allLoaded) {
            loading = true;
            footerBar.setVisibility(VISIBLE);
            if (listener != null) listener.onLoad();
            if (loadListener != null) loadListener.onLoadMore();
        }
    }

    /** Hides the header after a refresh. */
    public void reflashComplete() {
        refreshing = false;
        setHeaderTop(-headerHeight);
    }

    /** Hides the footer after a page has loaded. */
    public void loadingComplete() {
        loading = false;
        footerBar.setVisibility(GONE);
    }

    /** No more pages: scrolling to the end asks for none until the next refresh. */
    public void allDataLoadingComplete() {
        allLoaded = true;
        loadingComplete();
    }
}
