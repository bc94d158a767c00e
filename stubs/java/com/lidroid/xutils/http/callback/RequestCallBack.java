/*
 * Lacks the onStart and onCancelled hooks of the xUtils callback.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Working replacement for xUtils 2 (com.lidroid.xutils): the callback of HttpUtils.send and
 * HttpUtils.download. HttpUtils calls it on the main looper.
 */
public abstract class RequestCallBack<T> {

    /** Progress of an upload (isUploading true) or of a download (false). */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
