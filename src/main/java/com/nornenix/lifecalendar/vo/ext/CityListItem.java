package com.nornenix.lifecalendar.vo.ext;

/**
 * 城市列表中的一项（城市名）
 */
public class CityListItem {

	private String cityName;

	public CityListItem(String cityName) {
		this.cityName = cityName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
