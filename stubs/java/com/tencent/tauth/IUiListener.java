package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ connect SDK: told how a QQ request ended.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
