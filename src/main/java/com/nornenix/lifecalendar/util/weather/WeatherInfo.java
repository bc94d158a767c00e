/*
 * Pairs one air-quality reading with today's forecast; only the forecast has a getter.
 */
package com.nornenix.lifecalendar.util.weather;

/**
 * 当前天气：当天天气与空气质量。
 */
public class WeatherInfo {

	private AirQualityInfo airQuality;
	private ForecastInfo dayWeather;

	public WeatherInfo(AirQualityInfo airQuality, ForecastInfo dayWeather) {
		this.airQuality = airQuality;
		this.dayWeather = dayWeather;
	}

	public ForecastInfo getDayWeather() {
		return dayWeather;
	}
}
