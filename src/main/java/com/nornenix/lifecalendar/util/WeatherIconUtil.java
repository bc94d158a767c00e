/*
 * Gives the icon for a weather code using the calendar-header icon style (1).
 */
package com.nornenix.lifecalendar.util;

/**
 * 天气图标：按天气编码（如d00、n07）取图标资源。
 */
public class WeatherIconUtil {

	public static int getIcon(String weatherCode) {
		return WeatherUtil.getWeaICon(weatherCode, 1);
	}
}
