/*
 * Dispatches on type to one XMLPullParserUtil method; a null string or any other type gives null
 * without parsing.
 */
package com.nornenix.lifecalendar.util.xmlutil;

/**
 * 天气 XML 解析入口：type 1 为当天天气（WeatherInfo），type 3 为逐日天气（Temp2、Image2… 的 HashMap）。
 * 解析由 XMLPullParserUtil 完成。
 */
public class SaxXml {

	public static Object saxXml(String xml, int type) {
		if (xml == null) {
			return null;
		}
		switch (type) {
		case 1:
			return XMLPullParserUtil.parseTodayWeather(xml);
		case 3:
			return XMLPullParserUtil.parseSixDays(xml);
		default:
			return null;
		}
	}
}
