/*
 * Plain serializable holder for one city's current weather. Every reading, including temperatures,
 * AQI and PM2.5, is kept as a String, so callers must parse numbers themselves; toString prints
 * all eleven fields.
 */
package com.nornenix.lifecalendar.model;

import java.io.Serializable;

public class TodayWeather implements Serializable{
	
	private int id;
	private String aqi;//: "41",
	private String curTemp;//: "33",
	private String nDesc;// "小雨",
	private String cityName;//: "北京市",
	private String nigthTemp;//: "24",
	private String pm25;//: "38",
	private String cityCode;//": "101010100",
	private String weatherIcon;
	private String dayTemp;
	private String dDesc;//白天天气情况
	
	public void setAqi(String aqi) {
		this.aqi = aqi;
	}
	public String getAqi() {
		return aqi;
	}
	public void setCurTemp(String cutTemp) {
		this.curTemp = cutTemp;
	}
	public String getCurTemp() {
		return curTemp;
	}
	/**
	 * setNDesc and setDDesc set the night and day descriptions; their names differ from the nDesc
	 * and dDesc fields only in letter case.
	 */
	public void setNDesc(String desc) {
		this.nDesc = desc;
	}
	public String getNDesc() {
		return nDesc;
	}
	public void setCityName(String city) {
		this.cityName = city;
	}
	public String getCityName() {
		return cityName;
	}
	public void setNigthTemp(String nigthTemp) {
		this.nigthTemp = nigthTemp;
	}
	public String getNigthTemp() {
		return nigthTemp;
	}
	public void setPm25(String pm25) {
		this.pm25 = pm25;
	}
	public String getPm25() {
		return pm25;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setWeatherIcon(String weatherIcon) {
		this.weatherIcon = weatherIcon;
	}
	public String getWeatherIcon() {
		return weatherIcon;
	}
	public void setDayTemp(String dayTemp) {
		this.dayTemp = dayTemp;
	}
	public String getDayTemp() {
		return dayTemp;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	public void setDDesc(String desc) {
		this.dDesc = desc;
	}
	public String getDDesc() {
		return dDesc;
	}
	/**
	 * Lists every field in declaration order; unset strings print as null and an unset id as 0.
	 */
	@Override
	public String toString() {
		return "TodayWeather [id=" + id + ", aqi=" + aqi + ", curTemp="
				+ curTemp + ", nDesc=" + nDesc + ", cityName=" + cityName
				+ ", nigthTemp=" + nigthTemp + ", pm25=" + pm25 + ", cityCode="
				+ cityCode + ", weatherIcon=" + weatherIcon + ", dayTemp="
				+ dayTemp + ", dDesc=" + dDesc + "]";
	}
	
	
	
}
