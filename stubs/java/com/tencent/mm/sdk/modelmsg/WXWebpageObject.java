/*
 * Only webpageUrl, with none of the SDK's checkArgs or bundle methods.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): a web page as the content of a message.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
