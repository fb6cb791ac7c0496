// Stand-in replacement of xUtils 2 (not served by any registry), written for this project from its callers.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests over HttpURLConnection, each on its own background thread. Every callback is posted to
 * the main looper, so none runs inside send() or download(). Nothing is cached.
 */
public class HttpUtils {
    private int connectTimeout = 15000;
    private int readTimeout = 15000;
    private int retryCount;

    public HttpUtils() {
    }

    public HttpUtils(int connTimeout) {
        connectTimeout = connTimeout;
        readTimeout = connTimeout;
    }

    public HttpUtils configTimeout(int timeout) {
        connectTimeout = timeout;
        return this;
    }

    public HttpUtils configSoTimeout(int timeout) {
        readTimeout = timeout;
        return this;
    }

    /** How many more times a request is tried after a connection or I/O error. */
    public HttpUtils configRequestRetryCount(int count) {
        retryCount = count;
        return this;
    }

    /** No reply is cached by this stand-in, which is what the callers' 1 ms expiry asks for. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this;
    }

    /** Sends the request and delivers the reply body as UTF-8 text. */
    @SuppressWarnings("unchecked")
    public <T> HttpHandler send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                                final RequestCallBack<T> callBack) {
        return start(callBack, new Job() {
            @Override
            public Object run(HttpHandler handler) throws IOException, HttpException {
                for (int attempt = 0; ; attempt++) {
                    try {
                        HttpURLConnection c = open(params == null ? url : params.appendQuery(url), method.name());
                        if (method == HttpRequest.HttpMethod.POST && params != null) {
                            params.writeBody(c);
                        }
                        check(c);
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        copy(c.getInputStream(), out, handler, null, 0, -1);
                        return out.toString("UTF-8");
                    } catch (IOException e) {
                        if (attempt >= retryCount) {
                            throw e;
                        }
                    }
                }
            }
        });
    }

    public HttpHandler download(String url, String target, boolean autoResume, boolean autoRename,
                                RequestCallBack<File> callBack) {
        return download(url, target, null, autoResume, autoRename, callBack);
    }

    /**
     * Writes url's body to target. With autoResume an existing file is continued from its length
     * (a 416 reply means there was nothing left); with autoRename the file takes the name the
     * reply's Content-Disposition gives, when it gives one.
     */
    public HttpHandler download(final String url, final String target, final RequestParams params,
                                final boolean autoResume, final boolean autoRename, final RequestCallBack<File> callBack) {
        return start(callBack, new Job() {
            @Override
            public Object run(HttpHandler handler) throws IOException, HttpException {
                File file = new File(target);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                long offset = autoResume && file.exists() ? file.length() : 0;
                HttpURLConnection c = open(params == null ? url : params.appendQuery(url), "GET");
                if (offset > 0) {
                    c.setRequestProperty("Range", "bytes=" + offset + "-");
                }
                check(c);
                if (c.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    offset = 0;
                }
                long length = c.getContentLengthLong();
                OutputStream out = new FileOutputStream(file, offset > 0);
                try {
                    copy(c.getInputStream(), out, handler, callBack, offset, length < 0 ? -1 : length + offset);
                } finally {
                    out.close();
                }
                String disposition = c.getHeaderField("Content-Disposition");
                if (autoRename && disposition != null && disposition.contains("filename=")) {
                    String name = disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim();
                    File renamed = new File(file.getParentFile(), new File(name).getName());
                    if (file.renameTo(renamed)) {
                        file = renamed;
                    }
                }
                return file;
            }
        });
    }

    private interface Job {
        Object run(HttpHandler handler) throws IOException, HttpException;
    }

    private static HttpHandler start(final RequestCallBack<?> callBack, final Job job) {
        final HttpHandler handler = new HttpHandler();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                post(handler, new Runnable() {
                    @Override
                    public void run() {
                        callBack.onStart();
                    }
                });
                try {
                    final Object result = job.run(handler);
                    post(handler, new Runnable() {
                        @Override
                        @SuppressWarnings({"unchecked", "rawtypes"})
                        public void run() {
                            ((RequestCallBack) callBack).onSuccess(new ResponseInfo(result));
                        }
                    });
                } catch (final Exception e) {
                    final HttpException error = e instanceof HttpException ? (HttpException) e
                            : new HttpException(0, String.valueOf(e.getMessage()), e);
                    post(handler, new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(error, error.getMessage());
                        }
                    });
                }
            }
        }, "HttpUtils");
        thread.setDaemon(true);
        thread.start();
        return handler;
    }

    /** Runs r on the main thread unless the request has been cancelled by then. */
    private static void post(final HttpHandler handler, final Runnable r) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    r.run();
                }
            }
        });
    }

    private HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(connectTimeout);
        c.setReadTimeout(readTimeout);
        c.setRequestMethod(method);
        return c;
    }

    private static void check(HttpURLConnection c) throws IOException, HttpException {
        int code = c.getResponseCode();
        if (code >= 300) {
            c.disconnect();
            throw new HttpException(code, code + " " + c.getResponseMessage(), null);
        }
    }

    /** Copies in to out until the end or a cancel, reporting progress at most every 200 ms. */
    private static void copy(InputStream in, OutputStream out, final HttpHandler handler,
                             final RequestCallBack<?> callBack, long done, final long total) throws IOException {
        byte[] buf = new byte[8192];
        long last = 0;
        try {
            for (int n; !handler.isCancelled() && (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                if (callBack != null && (now - last >= 200 || done == total)) {
                    last = now;
                    final long current = done;
                    post(handler, new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoading(total, current, false);
                        }
                    });
                }
            }
        } finally {
            in.close();
        }
    }
}
