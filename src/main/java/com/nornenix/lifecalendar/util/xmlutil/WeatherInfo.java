/*
 * Serializable holder for one location's current weather, filled by
 * XMLPullParserUtil.parseTodayWeather from matching tags. Each setter only stores its value, so
 * any field whose tag was absent keeps its default of null or 0.
 */
package com.nornenix.lifecalendar.util.xmlutil;

import java.io.Serializable;

/**
 * 
 * 项目名称：lifecalendar
 * 类名称：WeatherInfo
 * 类描述：天气基本信息
 *
 */
public class WeatherInfo implements Serializable {
	/**
	 * A fixed version id keeps serialized instances readable by this class while the field set
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String cityName;//城市名称
	private int temperature;//当前 温度
	private String weatherText;//天气文字说明
	private String weatherImage;//天气图标
	private String humidity;//湿度
	/**
	 * Filled from the SmallImage tag as an integer. tempDay and tempNigth come from the TempDay
	 * and TempNight tags.
	 */
	private int smallImage;
	private int tempDay;
	private int tempNigth;
	
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public int getTemperature() {
		return temperature;
	}
	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}
	public String getWeatherText() {
		return weatherText;
	}
	public void setWeatherText(String weatherText) {
		this.weatherText = weatherText;
	}
	public String getWeatherImage() {
		return weatherImage;
	}
	public void setWeatherImage(String weatherImage) {
		this.weatherImage = weatherImage;
	}
	public String getHumidity() {
		return humidity;
	}
	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}
	public int getSmallImage() {
		return smallImage;
	}
	public void setSmallImage(int smallImage) {
		this.smallImage = smallImage;
	}
	public int getTempDay() {
		return tempDay;
	}
	public void setTempDay(int tempDay) {
		this.tempDay = tempDay;
	}
	public int getTempNigth() {
		return tempNigth;
	}
	public void setTempNigth(int tempNigth) {
		this.tempNigth = tempNigth;
	}
	
}
