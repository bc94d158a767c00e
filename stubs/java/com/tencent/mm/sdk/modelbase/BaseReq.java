/*
 * Holds only transaction, without the SDK's getType, checkArgs or bundle methods.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): a request to the WeChat app.
 */
public abstract class BaseReq {

    public String transaction;
}
