package com.iflytek.msc;

/**
 * Stand-in for the iFlytek speech SDK's native library (com.iflytek.msc): it is never loaded here.
 */
public class MSC {

    private MSC() {
    }

    public static boolean isLoaded() {
        return false;
    }
}
