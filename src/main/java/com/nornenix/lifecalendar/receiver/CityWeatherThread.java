/*
 * Runs fetchCity on its own thread with the receiver's context; the returned JSON is discarded, so
 * a success shows only in the stored preferences and WeatherCache.
 */
package com.nornenix.lifecalendar.receiver;

import com.nornenix.lifecalendar.net.fetch.WeatherFetcher;

/**
 * 按已保存的城市名从天气服务器取天气并保存（MyReceiver 在网络恢复、定时刷新时使用）
 */
class CityWeatherThread extends Thread {

	private final MyReceiver receiver;
	private final String cityName;

	CityWeatherThread(MyReceiver receiver, String cityName) {
		this.receiver = receiver;
		this.cityName = cityName;
	}

	@Override
	public void run() {
		WeatherFetcher.fetchCity(receiver.context, cityName);
	}
}
