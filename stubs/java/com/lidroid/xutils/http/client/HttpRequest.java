package com.lidroid.xutils.http.client;

/**
 * Working replacement for xUtils 2 (com.lidroid.xutils): the request methods HttpUtils sends.
 */
public final class HttpRequest {

    private HttpRequest() {
    }

    /**
     * Only GET and POST, unlike the xUtils enum.
     */
    public enum HttpMethod {
        GET, POST
    }
}
