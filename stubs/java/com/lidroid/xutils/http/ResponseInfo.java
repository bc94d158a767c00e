/*
 * Ignores response, from which the xUtils class reads the status code and headers.
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpResponse;

/**
 * Working replacement for xUtils 2 (com.lidroid.xutils): the result handed to
 * RequestCallBack.onSuccess.
 */
public final class ResponseInfo<T> {

    public final T result;
    public final boolean resultFormCache;

    public ResponseInfo(HttpResponse response, T result, boolean resultFormCache) {
        this.result = result;
        this.resultFormCache = resultFormCache;
    }
}
