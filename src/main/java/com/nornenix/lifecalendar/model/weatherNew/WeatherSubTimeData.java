/*
 * Holds the hourly forecast as raw comma-separated strings grouped by day. getSubTimeDataObjLists
 * builds a new parsed list on each call, turning every string into a WeatherEveryTimeData that
 * keeps only the hour, weather code and temperature. The raw lists remain the stored form, and
 * nothing caches the parsed result.
 */
package com.nornenix.lifecalendar.model.weatherNew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 逐时预报。每组是一天，每项是一个逗号分隔的时段，如
 * "05日14时,d00,晴天,20℃,北风,1级,"：时间、天气编码、天气、温度、风向、风力。
 */
public class WeatherSubTimeData implements Serializable {

	/**
	 * Fixed version for Java serialization; changing it makes earlier serialized objects fail to
	 * load.
	 */
	private static final long serialVersionUID = 1L;

	private List<List<String>> subTimeDataLists;

	public List<List<String>> getSubTimeDataLists() {
		return subTimeDataLists;
	}

	public void setSubTimeDataLists(List<List<String>> subTimeDataLists) {
		this.subTimeDataLists = subTimeDataLists;
	}

	/**
	 * 把每组的时段文字拆成对象；无数据时返回null。
	 */
	public List<List<WeatherEveryTimeData>> getSubTimeDataObjLists() {
		// With no raw data the method returns null rather than an empty list, so callers check for
		// null.
		if (subTimeDataLists == null) {
			return null;
		}
		List<List<WeatherEveryTimeData>> lists = new ArrayList<List<WeatherEveryTimeData>>();
		for (List<String> day : subTimeDataLists) {
			List<WeatherEveryTimeData> items = new ArrayList<WeatherEveryTimeData>();
			// A null day still adds an empty list, so day indexes in the result stay aligned with
			// the raw lists.
			if (day != null) {
				for (String s : day) {
					// Null strings are skipped, so an inner list may come out shorter than its raw
					// list.
					if (s != null) {
						items.add(new WeatherEveryTimeData(s));
					}
				}
			}
			lists.add(items);
		}
		return lists;
	}

	/**
	 * 一个时段的天气
	 */
	public static class WeatherEveryTimeData implements Serializable {

		/**
		 * Fixed version for Java serialization; changing it makes earlier serialized objects fail
		 * to load.
		 */
		private static final long serialVersionUID = 1L;

		private String time;// 时，如 14时
		private String weatherCode;
		private String temp;

		public WeatherEveryTimeData(String s) {
			// split drops trailing empty strings, so "05日14时,d00,晴天,20℃,北风,1级," yields six fields;
			// the length checks below keep a short string from throwing.
			String[] f = s.split(",");
			time = f.length > 0 ? f[0] : null;
			// "05日14时" 只显示时
			if (time != null && time.contains("日")) {
				// Keeps the text after the first 日, so "05日14时" becomes "14时"; a time without 日 is
				// left as is.
				time = time.substring(time.indexOf("日") + 1);
			}
			weatherCode = f.length > 1 ? f[1] : null;
			// Field 3 is the temperature, "20℃" in the example; the weather text and wind fields
			// are not kept.
			temp = f.length > 3 ? f[3] : null;
		}

		public String getTime() {
			return time;
		}

		public String getWeatherCode() {
			return weatherCode;
		}

		public String getTemp() {
			return temp;
		}
	}
}
