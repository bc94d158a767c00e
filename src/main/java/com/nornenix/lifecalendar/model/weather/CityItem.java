/*
 * Serializable model of one city entry: day and night temperature text, weather text, an icon id,
 * and flags for the user's location and hot-city status. The hot-city flag is set only inside
 * setCityName, which matches the name against CityAddActivity.cityNames. The String constructor
 * skips that check, so a city built that way stays non-hot until setCityName is called.
 */
package com.nornenix.lifecalendar.model.weather;

import com.nornenix.lifecalendar.activity.weather.CityAddActivity;

import java.io.Serializable;

public class CityItem implements Serializable {

	private static final long serialVersionUID = 4105181784398519262L;
	private String cityName;
	private String temD;
	private String temN;
	private String wea;
	private boolean hotCity = false;
	/**
	 * Starts at -1 until setWeather_icon assigns an icon id.
	 */
	private int weather_icon = -1;
	private boolean isuserLocation = false;
	public CityItem() {

	}
	public CityItem(String cityName){
		this.cityName = cityName;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
		// This is a linear scan that stops at the first match. hotCity is never set back to false
		// here. A null name throws from equals whenever the array is non-empty.
		for (int i=0; i<CityAddActivity.cityNames.length; i++) {
			if (cityName.equals(CityAddActivity.cityNames[i])) {
				hotCity = true;
				break;
			}
		}
	}
	public String getTemD() {
		return temD;
	}
	public void setTemD(String temD) {
		this.temD = temD;
	}
	public String getTemN() {
		return temN;
	}
	public void setTemN(String temN) {
		this.temN = temN;
	}
	public String getWea() {
		return wea;
	}
	public void setWea(String wea) {
		this.wea = wea;
	}
	public int getWeather_icon() {
		return weather_icon;
	}
	public void setWeather_icon(int weather_icon) {
		this.weather_icon = weather_icon;
	}
	public boolean isIsuserLocation() {
		return isuserLocation;
	}
	public void setIsuserLocation(boolean isuserLocation) {
		this.isuserLocation = isuserLocation;
	}
	public boolean isHotCity(){
		return hotCity;
	}
}
