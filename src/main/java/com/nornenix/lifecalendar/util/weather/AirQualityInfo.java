/*
 * Value holder for the AQI number that WeatherJsonParser builds for type 2.
 */
package com.nornenix.lifecalendar.util.weather;

/**
 * 空气质量（AQI），缺失时为-1。
 */
public class AirQualityInfo {

	private int aqi;

	public AirQualityInfo(int aqi) {
		this.aqi = aqi;
	}
}
