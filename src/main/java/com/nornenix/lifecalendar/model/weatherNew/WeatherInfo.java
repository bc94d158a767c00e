/*
 * Groups all weather data for one city: the current conditions, the seven-day forecast, the life
 * indexes for each day, the 24-hour observations and the hourly forecast. Each part is a separate
 * bean set whole by its setter and is null until then, so a reply or cache file that lacks a part
 * leaves that getter returning null.
 */
package com.nornenix.lifecalendar.model.weatherNew;

import java.io.Serializable;
import java.util.List;

/**
 * 一个城市的天气数据：实况、7天预报、生活指数、24小时观测与逐时预报。
 * 字段名即服务器/缓存文件中JSON的键名。
 */
public class WeatherInfo implements Serializable {

	/**
	 * Fixed version for Java serialization; changing it makes earlier serialized objects fail to
	 * load.
	 */
	private static final long serialVersionUID = 1L;

	private WeatherSkData weatherSkData;// 实况
	private List<WeatherEverydayData> wea7dData;// 7天预报
	/**
	 * Outer list by day, inner list of indexes for that day, so getLivezsData().get(0).get(1) is
	 * the second index of the first day.
	 */
	private List<List<LivezsItemData>> livezsData;// 每天的生活指数
	private WeatherObserve24hData observe24hData;// 24小时数据
	/**
	 * Read this through getSubTimeDataObjLists in WeatherSubTimeData to get the parsed hourly
	 * entries.
	 */
	private WeatherSubTimeData weatherSubTimeData;// 逐时预报

	public WeatherSkData getWeatherSkData() {
		return weatherSkData;
	}

	public void setWeatherSkData(WeatherSkData weatherSkData) {
		this.weatherSkData = weatherSkData;
	}

	public List<WeatherEverydayData> getWea7dData() {
		return wea7dData;
	}

	public void setWea7dData(List<WeatherEverydayData> wea7dData) {
		this.wea7dData = wea7dData;
	}

	public List<List<LivezsItemData>> getLivezsData() {
		return livezsData;
	}

	public void setLivezsData(List<List<LivezsItemData>> livezsData) {
		this.livezsData = livezsData;
	}

	public WeatherObserve24hData getObserve24hData() {
		return observe24hData;
	}

	public void setObserve24hData(WeatherObserve24hData observe24hData) {
		this.observe24hData = observe24hData;
	}

	public WeatherSubTimeData getWeatherSubTimeData() {
		return weatherSubTimeData;
	}

	public void setWeatherSubTimeData(WeatherSubTimeData weatherSubTimeData) {
		this.weatherSubTimeData = weatherSubTimeData;
	}
}
