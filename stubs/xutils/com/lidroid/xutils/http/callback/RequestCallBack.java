// Stand-in replacement of xUtils 2 (not served by any registry), written for this project from its callers.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Receives a request's progress and result on the main thread. It declares no method named login,
 * UserGuest or httpsend, so anonymous subclasses in HttpGet still reach HttpGet's own methods.
 */
public abstract class RequestCallBack<T> {
    public void onStart() {
    }

    /** total is the reply's length (-1 when the server gives none); current the bytes so far. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
