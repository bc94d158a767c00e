/*
 * Fetches one city's weather on its own thread and reports back through the activity's handler. A
 * null reply sends message 5 and leaves the activity's fields untouched. Otherwise currentWeather
 * is taken from WeatherCache.weather, and forecastMap is parsed from the DAYS_WEATHER string in
 * the default preferences. Only after both fields are set is message 1 sent, so the handler can
 * read them.
 */
package com.nornenix.lifecalendar.activity.weather;

import android.content.Context;

import com.nornenix.lifecalendar.net.connection.WeatherCache;
import com.nornenix.lifecalendar.net.fetch.WeatherFetcher;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StaticValue;
import com.nornenix.lifecalendar.util.weather.WeatherJsonParser;

import java.util.Map;

/**
 * 为天气界面取一个城市的天气：成功时交给界面显示（消息1），失败时提示（消息5）。
 */
public class CityWeatherThread extends Thread {

	private WeatherActivity mActivity;
	private String mCityName;

	public CityWeatherThread(WeatherActivity activity, String cityName) {
		this.mActivity = activity;
		this.mCityName = cityName;
	}

	@Override
	public void run() {
		String json = WeatherFetcher.fetchCity(mActivity, mCityName);
		if (json == null) {
			mActivity.handler.sendEmptyMessage(5);
			return;
		}
		mActivity.currentWeather = WeatherCache.weather;
		mActivity.forecastMap = (Map) WeatherJsonParser.parse(mActivity.getSharedPreferences(
				SPUtil.DEFAULT_PREFERENCES_NAME, Context.MODE_PRIVATE).getString(
				StaticValue.DAYS_WEATHER, null), 3);
		mActivity.handler.sendEmptyMessage(1);
	}
}
