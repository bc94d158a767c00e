/*
 * Static forwards of four typed getters to com.nornenix.riliframwork.utils.JSONUtil, so code in
 * this package can read a named item of a JSONObject as a string, int, double or nested object.
 * What a missing or mistyped item yields is decided there, not here.
 */
package com.nornenix.lifecalendar.util;

import org.json.JSONObject;

/**
 * JSON取值工具，与 com.nornenix.riliframwork.utils.JSONUtil 为同一个
 */
public class JSONUtil {

	public static String GetJsonItemDataToString(JSONObject obj, String itemStr) {
		return com.nornenix.riliframwork.utils.JSONUtil.GetJsonItemDataToString(obj, itemStr);
	}

	public static int GetJsonItemDataToInt(JSONObject obj, String itemStr) {
		return com.nornenix.riliframwork.utils.JSONUtil.GetJsonItemDataToInt(obj, itemStr);
	}

	public static double GetJsonItemDataToDouble(JSONObject obj, String itemStr) {
		return com.nornenix.riliframwork.utils.JSONUtil.GetJsonItemDataToDouble(obj, itemStr);
	}

	public static JSONObject GetJsonItemDataToJson(JSONObject obj, String itemStr) {
		return com.nornenix.riliframwork.utils.JSONUtil.GetJsonItemDataToJson(obj, itemStr);
	}
}
