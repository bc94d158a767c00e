/*
 * Single static slot for the last parsed weather, null until first set.
 */
package com.nornenix.lifecalendar.net.connection;

import com.nornenix.lifecalendar.util.weather.WeatherInfo;

/**
 * 内存中最近一次取到的当前天气，取天气成功时更新。
 */
public class WeatherCache {

	public static WeatherInfo weather;
}
