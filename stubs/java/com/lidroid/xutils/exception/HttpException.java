package com.lidroid.xutils.exception;

/**
 * Working replacement for xUtils 2 (com.lidroid.xutils): the failure of an HTTP request.
 */
public class HttpException extends Exception {

    /**
     * Holds no status code, unlike xUtils, whose HttpException has getExceptionCode.
     */
    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
