/*
 * A bare signal with no data, invoked on the fetcher's worker thread.
 */
package com.nornenix.lifecalendar.net.fetch;

/**
 * WeatherFetcher取到天气后回调
 */
public interface WeatherCallback {
	void onWeatherResult();
}
