// Stand-in replacement of xUtils 2 (not served by any registry), written for this project from its callers.
package com.lidroid.xutils.http.client;

public final class HttpRequest {
    public enum HttpMethod {
        GET, POST
    }

    private HttpRequest() {
    }
}
