/*
 * Holds one city's name with its list of 24-hour hourly readings, both null until set.
 */
package com.nornenix.lifecalendar.model.weatherNew;

import java.io.Serializable;
import java.util.List;

/**
 * 一个城市24小时的逐时数据（空气、温度、湿度、降水、风）。
 */
public class WeatherObserve24hData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String city;
	/**
	 * One entry per hour, in the order given; the list length is not checked to be 24.
	 */
	private List<TwentyfourWeather> weather24hData;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public List<TwentyfourWeather> getWeather24hData() {
		return weather24hData;
	}

	public void setWeather24hData(List<TwentyfourWeather> weather24hData) {
		this.weather24hData = weather24hData;
	}
}
