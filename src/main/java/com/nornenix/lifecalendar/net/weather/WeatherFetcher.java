/*
 * Subclass that only adds fetch, which calls start, with no callback set.
 */
package com.nornenix.lifecalendar.net.weather;

import android.content.Context;

/**
 * 后台定位所在城市并取其天气（不需回调）。
 */
public class WeatherFetcher extends com.nornenix.lifecalendar.net.fetch.WeatherFetcher {

	public WeatherFetcher(Context context) {
		super(context);
	}

	public void fetch() {
		start();
	}
}
