/*
 * Holder for today's weather, built by WeatherJsonParser type 1, that only stores and returns the
 * values it was given.
 */
package com.nornenix.lifecalendar.util.weather;

/**
 * 当天天气：城市、天气图标编码、当前温度、天气文字，以及白天最高、夜间最低温度。
 */
public class ForecastInfo {

	private String cityName;
	private String weatherCode;
	private String temp;
	/**
	 * As built by the parser: the weather text, a space, the night temperature, "~", then the day
	 * temperature.
	 */
	private String tempText;
	/**
	 * Parsed from the day temperature text, and -1 when the parser found no number in it.
	 */
	private int dayTemp;
	private int nightTemp;

	public ForecastInfo(String cityName, String weatherCode, String temp, String tempText,
			int dayTemp, int nightTemp) {
		this.cityName = cityName;
		this.weatherCode = weatherCode;
		this.temp = temp;
		this.tempText = tempText;
		this.dayTemp = dayTemp;
		this.nightTemp = nightTemp;
	}

	public String getCityName() {
		return cityName;
	}

	public String getWeatherCode() {
		return weatherCode;
	}

	public String getTemp() {
		return temp;
	}

	public String getTempText() {
		return tempText;
	}

	public int getDayTemp() {
		return dayTemp;
	}

	public int getNightTemp() {
		return nightTemp;
	}
}
