/*
 * Serializable pair of a weather warning's text and an int icon id, set together by the only
 * constructor and changeable later through the setters.
 */
package com.nornenix.lifecalendar.model.weatherNew;

import java.io.Serializable;

public class WeatherWarnData implements Serializable {
	
	private String weatherWarnStr;
	private int weatherWarnIconId;
	
	public WeatherWarnData(String weatherWarnStr, int weatherWarnIconId) {
		this.weatherWarnStr = weatherWarnStr;
		this.weatherWarnIconId = weatherWarnIconId;
	}
	
	public String getWeatherWarnStr() {
		return weatherWarnStr;
	}
	public void setWeatherWarnStr(String weatherWarnStr) {
		this.weatherWarnStr = weatherWarnStr;
	}
	public int getWeatherWarnIconId() {
		return weatherWarnIconId;
	}
	public void setWeatherWarnIconId(int weatherWarnIconId) {
		this.weatherWarnIconId = weatherWarnIconId;
	}
	
}
