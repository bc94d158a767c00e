package com.amap.api.location.core;

/**
 * Stand-in for the AMap location SDK (com.amap.api.location): the error of a location fix
 * (0: none).
 */
public class AMapLocException extends Exception {

    private final int errorCode;

    public AMapLocException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
