/*
 * Turns a location fix into saved weather. start registers this object as the location listener
 * and starts locating. onChangeWeather takes the city name from a successful fix and runs
 * fetchCity on a new thread; on success it saves the city name and fires the callback. fetchCity
 * maps the name to an area code through the local city database, downloads the JSON, and writes it
 * to preferences and WeatherCache. The volatile mStopped flag, set by stop, makes a late fix or a
 * finished download be ignored.
 */
package com.nornenix.lifecalendar.net.fetch;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.location.AMapLocation;
import com.nornenix.lifecalendar.manager.HttpURLConnectionManager;
import com.nornenix.lifecalendar.net.connection.WeatherCache;
import com.nornenix.lifecalendar.net.location.NetworkLocation;
import com.nornenix.lifecalendar.net.vo.IpArea;
import com.nornenix.lifecalendar.util.DBHelper;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StaticValue;
import com.nornenix.lifecalendar.util.weather.AirQualityInfo;
import com.nornenix.lifecalendar.util.weather.ForecastInfo;
import com.nornenix.lifecalendar.util.weather.WeatherInfo;
import com.nornenix.lifecalendar.util.weather.WeatherJsonParser;

/**
 * 先定位所在城市，再按城市编码从天气服务器取实况与7天预报，保存后回调。
 */
public class WeatherFetcher implements NetworkLocation.OnChangeWeatherListener {

	private Context mContext;
	private WeatherCallback mCallback;
	private NetworkLocation mLocation;
	/**
	 * Written on the caller's thread and read on the worker thread, hence volatile.
	 */
	private volatile boolean mStopped;

	public WeatherFetcher(Context context) {
		this.mContext = context;
	}

	public void setCallback(WeatherCallback callback) {
		this.mCallback = callback;
	}

	/** 开始定位，定位到城市后取天气 */
	public void start() {
		mStopped = false;
		mLocation = NetworkLocation.getInstance(mContext);
		mLocation.setOnChangeWeather(this);
		mLocation.locationStart();
	}

	public void stop() {
		mStopped = true;
		if (mLocation != null) {
			mLocation.locationStop();
			mLocation.setOnChangeWeather(null);
		}
	}

	@Override
	public void onChangeWeather(AMapLocation loc) {
		// Any error code other than 0, or a fix without a city, gives nothing to fetch.
		if (mStopped || loc == null || loc.getErrorCode() != 0 || loc.getCity() == null) {
			return;
		}
		// Every 市 character is removed, e.g. 北京市 becomes 北京; a name that was only 市 becomes empty
		// and is skipped below.
		final String cityName = loc.getCity().replaceAll("市", "").trim();
		if (cityName.length() == 0) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// mStopped is checked again after the download because stop may have been called
				// while it ran; the city name is stored only once weather was obtained.
				if (fetchCity(mContext, cityName) != null && !mStopped) {
					SPUtil.putString(mContext, "cityname", cityName);
					if (mCallback != null) {
						mCallback.onWeatherResult();
					}
				}
			}
		}).start();
	}

	/**
	 * 按城市名取天气：成功时保存到偏好设置（当天、空气质量、多天预报）与WeatherCache，返回服务器的JSON；
	 * 城市不在城市库或服务器无该城市天气时返回null。
	 */
	public static String fetchCity(Context context, String cityName) {
		// An unknown city name returns null before any network call.
		IpArea area = new DBHelper(context).queryId(cityName, context);
		if (area == null) {
			return null;
		}
		String json = HttpURLConnectionManager.doHttpGet(
				"http://ajax.weather-service.example/weatherapi.php?citycode=" + area.getAreaCode()
						+ "&type=5&parentCityCode=0");
		// A failed request or a reply without the weatherSkData marker counts as no weather, and
		// nothing is stored.
		if (json == null || !json.contains("weatherSkData")) {
			return null;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SPUtil.DEFAULT_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		// The same full JSON text is stored under all three keys.
		editor.putString(StaticValue.DAY_WEATHER_STRING, json);
		editor.putString(StaticValue.DAY_WEATHER_AQI_STRING, json);
		editor.putString(StaticValue.DAYS_WEATHER, json);
		// commit writes synchronously before returning; both callers shown run this method on a
		// worker thread.
		editor.commit();
		// Parse type 2 is cast to AirQualityInfo and type 1 to ForecastInfo; by this point the
		// preferences are already saved.
		WeatherCache.weather = new WeatherInfo((AirQualityInfo) WeatherJsonParser.parse(json, 2),
				(ForecastInfo) WeatherJsonParser.parse(json, 1));
		return json;
	}
}
