package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): told when an engine is set up.
 */
public interface InitListener {

    void onInit(int code);
}
