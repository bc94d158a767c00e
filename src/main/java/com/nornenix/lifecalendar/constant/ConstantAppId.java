/*
 * Holds the key, id and secret strings for Weibo, QQ and WeChat sharing, plus a QQ group key, as
 * public non-final statics that any code can read or overwrite at runtime.
 */
package com.nornenix.lifecalendar.constant;

/**
 *@Description 分享到各第三方平台的认证信息
 */
public class ConstantAppId
{

	public static String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static String WEIBO_APP_SECRET = "YOUR_WEIBO_APP_SECRET";

	public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

	public static String QQ_GROUP_KEY = "YOUR_QQ_GROUP_KEY";
	
	public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	public static String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
}
