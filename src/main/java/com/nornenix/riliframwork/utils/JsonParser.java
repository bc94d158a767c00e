/*
 * Joins the first candidate word of each segment of a dictation result into one string.
 */
package com.nornenix.riliframwork.utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 讯飞语音听写结果的解析
 */
public class JsonParser {

	/**
	 * 听写结果 {"ws":[{"cw":[{"w":"词"}]}, ...]} 中各段首选词连成的文字；无法解析时为""
	 */
	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		if (json == null) {
			return "";
		}
		try {
			JSONObject joResult = new JSONObject(new JSONTokener(json));
			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				// Only index 0 of each cw list is used. On an exception, the text appended so far
				// is kept; for example, if the third segment lacks cw, the first two words are
				// returned.
				JSONObject obj = items.getJSONObject(0);
				ret.append(obj.getString("w"));
			}
		} catch (Exception e) {
			LogUtil.e("JsonParser", "parseIatResult: " + e);
		}
		return ret.toString();
	}
}
