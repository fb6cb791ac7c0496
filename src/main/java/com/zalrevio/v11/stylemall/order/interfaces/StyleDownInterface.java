package com.zalrevio.v11.stylemall.order.interfaces;

/**
 * Callbacks for download completion, the next step and loading state, mostly keyed by list
 * position.
 */
public interface StyleDownInterface {
    void onDownOverUpdata(int indexPosition);
    void onDownNext(int indexPosition);
    void onStartLoading(int indexPosition);
    void onStopLoading();
}
