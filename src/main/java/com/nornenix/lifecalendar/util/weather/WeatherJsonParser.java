/*
 * Turns one JSON reply into one of three result types chosen by type, reading the live block and
 * the daily array from the same root object. The opt lookups turn missing strings into empty ones,
 * which toTemp then turns into -1.
 */
package com.nornenix.lifecalendar.util.weather;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析天气服务器返回的实况与7天预报JSON（键 weatherSkData、wea7dData）。
 * type 1 得当天天气 ForecastInfo，2 得空气质量 AirQualityInfo，
 * 3 得未来6天的 Map（Image1..6 为白天天气编码，Temp1..6 为"最低~最高"温度）。
 * JSON无法解析或缺少所需部分时返回null。
 */
public class WeatherJsonParser {

	public static Object parse(String json, int type) {
		if (json == null) {
			return null;
		}
		try {
			// Parsing starts at the first "{" so any text before it is skipped; with no "{" at all
			// the whole string is parsed, fails, and null is returned.
			JSONObject root = new JSONObject(json.substring(Math.max(json.indexOf('{'), 0)));
			JSONObject sk = root.optJSONObject("weatherSkData");
			JSONArray days = root.optJSONArray("wea7dData");
			switch (type) {
			case 1:
				if (sk == null) {
					return null;
				}
				// Without the daily array both temperature strings are empty, so tempText ends in
				// " ~" and both numbers become -1.
				JSONObject today = days != null ? days.optJSONObject(0) : null;
				String temD = today != null ? today.optString("temD") : "";
				String temN = today != null ? today.optString("temN") : "";
				return new ForecastInfo(sk.optString("cityName"), sk.optString("weathercode"),
						sk.optString("temp"), sk.optString("weather") + " " + temN + "~" + temD,
						toTemp(temD), toTemp(temN));
			case 2:
				if (sk == null) {
					return null;
				}
				// The AQI string goes through the same digit filter as the temperatures, so a
				// missing value gives -1.
				return new AirQualityInfo(toTemp(sk.optString("aqi")));
			case 3:
				if (days == null) {
					return null;
				}
				Map<String, String> map = new HashMap<String, String>();
				// At most six days are read starting from the first entry, so Image1 and Temp1
				// come from index 0; a shorter array simply gives fewer keys.
				for (int i = 0; i < 6 && i < days.length(); i++) {
					// An entry that is not an object throws here, and the whole result becomes
					// null.
					JSONObject day = days.getJSONObject(i);
					map.put("Image" + (i + 1), day.optString("imgD"));
					map.put("Temp" + (i + 1), day.optString("temN") + "~" + day.optString("temD"));
				}
				return map;
			default:
				return null;
			}
		} catch (JSONException e) {
			return null;
		}
	}

	/** "20℃" 得 20，"-3℃" 得 -3，无数字得 -1 */
	private static int toTemp(String s) {
		// Keeps only digits and minus signs, so "-3℃" becomes "-3"; an empty result fails to parse
		// and gives -1.
		String digits = s == null ? "" : s.replaceAll("[^0-9-]", "");
		try {
			return Integer.parseInt(digits);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
