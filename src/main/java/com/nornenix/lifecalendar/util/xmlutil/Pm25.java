/*
 * Serializable bean holding a city name with its PM2.5 and AQI numbers; every setter stores its
 * value as given.
 */
package com.nornenix.lifecalendar.util.xmlutil;

import java.io.Serializable;

/**
 * 城市的空气质量：PM2.5 浓度与空气质量指数
 */
public class Pm25 implements Serializable {
	private String city;
	private int pm25;
	private int aqi;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getPm25() {
		return pm25;
	}

	public void setPm25(int pm25) {
		this.pm25 = pm25;
	}

	public int getAqi() {
		return aqi;
	}

	public void setAqi(int aqi) {
		this.aqi = aqi;
	}
}
