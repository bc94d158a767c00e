/*
 * Only errorDetail; the SDK's class also has errorCode and errorMessage.
 */
package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ connect SDK: the error of a failed QQ request (the stand-in fails
 * none).
 */
public class UiError {

    public String errorDetail;
}
