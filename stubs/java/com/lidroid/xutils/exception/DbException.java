package com.lidroid.xutils.exception;

/**
 * Working replacement for xUtils 2 (com.lidroid.xutils): the failure of a DbUtils operation.
 */
public class DbException extends Exception {

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
