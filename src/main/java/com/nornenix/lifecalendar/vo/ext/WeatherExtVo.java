/*
 * Serializable weather record that widens WeatherInfo with day and night details, weekday, PM
 * text, an offline flag, an id and a linked WeatherPm. Every setter just stores its argument, so
 * callers decide which fields are filled; unset fields stay null, 0 or false.
 */
package com.nornenix.lifecalendar.vo.ext;

import com.nornenix.lifecalendar.util.xmlutil.WeatherPm;

import java.io.Serializable;

/**
 * 
 * 项目名称：lifecalendar
 * 类名称：WeatherExtVo
 * 类描述：扩展天气对象
 *
 */
public class WeatherExtVo implements Serializable{
	
	private String cityName;//城市名称
	private int temperature;//当前 温度
	private String weatherText;//天气文字说明
	private String weatherImage;//天气图标
	private String humidity;//湿度
	private int smallImage;
	/**
	 * Day and night temperatures are strings here, unlike the int fields of WeatherInfo, so
	 * copying between the two needs explicit formatting or parsing.
	 */
	private String tempDay;//白天气温
	private String tempNigth;//晚上气温
	/**
	 * The trailing underscore is part of the property name, giving the accessors getWeek_ and
	 * setWeek_.
	 */
	private String week_;//周几
	private String dDesc;
	private String weatherNImage;
	private String nDesc;
	private String tempDdayAndNigth; 
	private String pm;
	
	/**
	 * The accessors are isOffline and setOffline, so the setter name drops the is prefix.
	 */
	private boolean isOffline;
	private int id;
	/**
	 * setWeatherPm stores the given object itself, so later changes to that object show through
	 * here.
	 */
	private WeatherPm weatherPm;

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
	public String getTempDay() {
		return tempDay;
	}
	public void setTempDay(String tempDay) {
		this.tempDay = tempDay;
	}
	public String getTempNigth() {
		return tempNigth;
	}
	public void setTempNigth(String tempNigth) {
		this.tempNigth = tempNigth;
	}
	public boolean isOffline() {
		return isOffline;
	}
	public void setOffline(boolean isOffline) {
		this.isOffline = isOffline;
	}
	public String getPm() {
		return pm;
	}
	public void setPm(String pm) {
		this.pm = pm;
	}
	public String getWeek_() {
		return week_;
	}
	public void setWeek_(String week_) {
		this.week_ = week_;
	}
	public String getTempDdayAndNigth() {
		return tempDdayAndNigth;
	}
	public void setTempDdayAndNigth(String tempDdayAndNigth) {
		this.tempDdayAndNigth = tempDdayAndNigth;
	}
	public WeatherPm getWeatherPm() {
		return weatherPm;
	}
	public void setWeatherPm(WeatherPm weatherPm) {
		this.weatherPm = weatherPm;
	}
	/**
	 * The lower-case d after get and set follows the field name dDesc, and getnDesc and setnDesc
	 * follow nDesc the same way.
	 */
	public String getdDesc() {
		return dDesc;
	}
	public void setdDesc(String dDesc) {
		this.dDesc = dDesc;
	}
	public String getnDesc() {
		return nDesc;
	}
	public void setnDesc(String nDesc) {
		this.nDesc = nDesc;
	}
	public String getWeatherNImage() {
		return weatherNImage;
	}
	public void setWeatherNImage(String weatherNImage) {
		this.weatherNImage = weatherNImage;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
}
