/*
 * Serializable pair linking a Pm25 reading with a WeatherInfo, carried by WeatherExtVo.weatherPm.
 */
package com.nornenix.lifecalendar.util.xmlutil;

import java.io.Serializable;

public class WeatherPm implements Serializable {

	private Pm25 pm25;
	private WeatherInfo weatherInfo;

	/**
	 * Leaves both parts null until the setters run.
	 */
	public WeatherPm() {

	}

	public WeatherPm(Pm25 pm, WeatherInfo weatherInfo) {
		this.pm25 = pm;
		this.weatherInfo = weatherInfo;
	}

	public Pm25 getPm25() {
		return pm25;
	}

	public void setPm25(Pm25 pm25) {
		this.pm25 = pm25;
	}

	public WeatherInfo getWeatherInfo() {
		return weatherInfo;
	}

	public void setWeatherInfo(WeatherInfo weatherInfo) {
		this.weatherInfo = weatherInfo;
	}

}
