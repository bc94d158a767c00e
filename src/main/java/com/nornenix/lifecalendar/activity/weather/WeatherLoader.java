/*
 * Fetches a city's weather over HTTP on background threads, converts the provider's JSON into the
 * app's WeatherInfo JSON, saves it to a file per area code and hands the decoded result to queued
 * callbacks. getServerWea7dSkData builds current conditions, alerts and the daily forecast (saved
 * as area code + "wea7dData" and mirrored in tempData), while getServerWeatherData builds 24-hour
 * data, hourly rows and life indices (saved as area code + "weatherData"). Each allows one worker
 * at a time and lets same-city callers join it. A worker posts a signed request and converts a
 * reply containing "ok"; otherwise it tries a GET by area code, and if neither yields the expected
 * key it reads the last saved file. The FromFile readers return that saved data without a network
 * call, and the private helpers turn raw codes and numbers into Chinese labels, icon codes and
 * levels.
 */
package com.nornenix.lifecalendar.activity.weather;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.manager.HttpURLConnectionManager;
import com.nornenix.lifecalendar.model.caiyun.forecastweather.ForecastWeatherBean;
import com.nornenix.lifecalendar.model.caiyun.forecastweather.ForecastWeatherResultDailyBean;
import com.nornenix.lifecalendar.model.caiyun.forecastweather.ForecastWeatherResultHourlyBean;
import com.nornenix.lifecalendar.model.caiyun.forecastweather.child.ForecastWeatherAlertChildBean;
import com.nornenix.lifecalendar.model.caiyun.forecastweather.child.PrecipitationBeanX;
import com.nornenix.lifecalendar.model.caiyun.forecastweather.child.SkyconBeanX;
import com.nornenix.lifecalendar.model.caiyun.forecastweather.child.TemperatureBeanX;
import com.nornenix.lifecalendar.model.caiyun.forecastweather.child.WindBeanX;
import com.nornenix.lifecalendar.model.caiyun.realweather.RealWeatherBean;
import com.nornenix.lifecalendar.model.weatherNew.LivezsItemData;
import com.nornenix.lifecalendar.model.weatherNew.TwentyfourWeather;
import com.nornenix.lifecalendar.model.weatherNew.WeatherEverydayData;
import com.nornenix.lifecalendar.model.weatherNew.WeatherInfo;
import com.nornenix.lifecalendar.model.weatherNew.WeatherObserve24hData;
import com.nornenix.lifecalendar.model.weatherNew.WeatherSkData;
import com.nornenix.lifecalendar.model.weatherNew.WeatherSubTimeData;
import com.nornenix.lifecalendar.model.weatherNew.WeatherWarnData;
import com.nornenix.lifecalendar.net.vo.IpArea;
import com.nornenix.lifecalendar.util.DBHelper;
import com.nornenix.lifecalendar.util.FileUtilsExt;
import com.nornenix.lifecalendar.util.MD5Util;
import com.nornenix.lifecalendar.util.NotificationUtils;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.WeatherUtil;
import com.nornenix.riliframwork.utils.HttpUtil;
import com.nornenix.riliframwork.utils.JSONDecoder;
import com.nornenix.riliframwork.utils.LogUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance owns the caches, the two worker-thread slots and their callback queues, so
 * every caller asking for a city's weather joins or waits on the same fetch.
 */
public final class WeatherLoader {
	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static WeatherLoader Instance = null;

	/**
	 * Worker for getServerWea7dSkData; replaced by a new Thread each time a fetch starts and
	 * interrupted by cancelRequest.
	 */
	private Thread thread7Day;
	/**
	 * Worker for getServerWeatherData, handled the same way as thread7Day.
	 */
	private Thread threadRealTime;
	/**
	 * Set true only inside the worker's run, so between start() and the first statement of run the
	 * gate in the fetch methods relies on isAlive() instead; the end of run and cancelRequest set
	 * it false.
	 */
	private boolean thread7DayRunning;
	private boolean threadRealTimeRunning;
	/**
	 * Area name of the fetch in progress; a new caller whose area name equals it is queued onto
	 * that fetch rather than failed.
	 */
	private String thread7DayCity;
	private String threadRealTimeCity;

	/**
	 * Filled and read only through the put/get accessors below and cleared per city by deleteCity;
	 * no fetch path in this class writes it.
	 */
	private Map<String, String> cityWeatherForecastMap = new HashMap<String, String>();
	private Map<String, String> cityForecastCacheMap = new HashMap<String, String>();
	/**
	 * Keys are area code plus alert code; a key is added when its notification is sent, so each
	 * alert for a city notifies at most once per process, and entries are never removed.
	 */
	private Map<String, String> warnMap = new HashMap<String, String>();
	/**
	 * Coordinates are sent with at most one decimal and no trailing zero, e.g. 116.4074 becomes
	 * "116.4" and 39.0 becomes "39".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat(".#");

	/**
	 * Callbacks waiting for the current getServerWea7dSkData fetch; returnData answers and clears
	 * them, cancelRequest clears them without answering. Null entries may be queued and are
	 * skipped when answering.
	 */
	private List<WeatherCallback> dayCallbackList = new ArrayList<WeatherCallback>();
	/**
	 * The same kind of queue for getServerWeatherData, drained by returnRealTimeData.
	 */
	private List<WeatherCallback> realTimeCallbackList = new ArrayList<WeatherCallback>();
	
	/**
	 * Keyed by area name and holding raw 7-day JSON; written on each successful fetch, on the
	 * saved-file fallback and on file reads in getServerWea7dSkDataFromFile, and never cleared,
	 * not even by deleteCity.
	 */
	private Map<String, String> tempData = new HashMap<String,String>();//用于避免多次取数据


	/**
	 * Private so getInstance is the only way to obtain the loader.
	 */
	private WeatherLoader() {
	}

	/**
	 * Double-checked creation: the unsynchronized first test keeps later calls lock-free, and the
	 * second test inside the lock stops two threads that both saw null from each creating an
	 * instance.
	 */
	public static WeatherLoader getInstance() {
		if (Instance == null) {
			synchronized (WeatherLoader.class) {
				if (Instance == null) {
					Instance = new WeatherLoader();
				}
			}
		}
		return Instance;
	}

	/**
	 * Drops the city's entries from both string maps only; tempData and the saved files are left,
	 * so the FromFile readers can still return the city's last data.
	 */
	public void deleteCity(String cityName) {
		if (cityWeatherForecastMap.containsKey(cityName)) {
			cityWeatherForecastMap.remove(cityName);
		}
		if (cityForecastCacheMap.containsKey(cityName)) {
			cityForecastCacheMap.remove(cityName);
		}
	}

	/**
	 * Interrupts whichever workers are alive and discards every queued callback without calling
	 * fail(); the gate in the fetch methods also stops counting an alive thread as busy once it is
	 * interrupted.
	 */
	public void cancelRequest() {
		if (thread7Day != null && thread7Day.isAlive()) {
			thread7Day.interrupt();
		}
		if (threadRealTime != null && threadRealTime.isAlive()) {
			threadRealTime.interrupt();
		}

		if (dayCallbackList != null) {
			dayCallbackList.clear();
		}
		if (realTimeCallbackList != null) {
			realTimeCallbackList.clear();
		}
		// Reset here, not only when run ends, so a request made right after cancelling is not
		// turned away by a flag the interrupted worker has not cleared yet.
		thread7DayRunning = false;
		threadRealTimeRunning = false;
	}

	/**
	 * Plain store into cityWeatherForecastMap; a later put for the same key replaces the value.
	 */
	public void putForecastStrToMap(String key, String value) {
		cityWeatherForecastMap.put(key, value);
	}

	/**
	 * Returns null both for an unknown key and for a key stored with a null value.
	 */
	public String getForecastStrFromMap(String key) {
		return cityWeatherForecastMap.containsKey(key) ?  cityWeatherForecastMap.get(key) : null;
	}

	/**
	 * Store into the separate cityForecastCacheMap, which deleteCity also clears per city.
	 */
	public void putForecastStrToCacheMap(String key, String value) {
		cityForecastCacheMap.put(key, value);
	}

	public String getForecastStrFromCacheMap(String key) {
		return cityForecastCacheMap.containsKey(key) ? cityForecastCacheMap.get(key) : null;
	}
	
	
	/**
	 * Reads the file getServerWeatherData saves under the city's area code plus "weatherData",
	 * with no memory cache: every call looks the city up through DBHelper and reads the file.
	 * Returns null when the city is not found or the text fails the check below.
	 */
	public WeatherInfo getServerWeatherForecastDataFromFile(Context context,
			String cityName) {
		IpArea itemCity = new DBHelper(context).queryId(cityName, context);
		
		if (itemCity != null) {
			String wea7dDataJsonOld  = FileUtilsExt.read(context, itemCity.getAreaCode()
					+ "weatherData");
			// Text is accepted when it starts with "{" or is longer than 100 characters; in the
			// second case any prefix before the first "{" is cut off. Example: a 150-character
			// text beginning "ab{" is decoded from index 2, while a 60-character text not starting
			// with "{" returns null.
			if(!StringUtil.isNullOrEmpty(wea7dDataJsonOld) && (wea7dDataJsonOld.startsWith("{")||wea7dDataJsonOld.length() > 100)){
				if (!wea7dDataJsonOld.startsWith("{") && wea7dDataJsonOld.contains("{")) {
					wea7dDataJsonOld = wea7dDataJsonOld.substring(wea7dDataJsonOld.indexOf("{"), wea7dDataJsonOld.length());
				}
				return JSONDecoder.jsonToObject(wea7dDataJsonOld, WeatherInfo.class);
			}
		}
		return null;
	}
	
	
	/**
	 * 从内存缓存或文件里面拿数据
	 * @param context
	 * @param cityName
	 * @return
	 */
	public WeatherInfo getServerWea7dSkDataFromFile(Context context,
			String cityName) {
		// A null or empty name returns null without touching the database.
		if (!StringUtil.isNullOrEmpty(cityName)) {
			String wea7dDataJsonOld = null;
			
			// Memory first: a hit skips the DB lookup and the file read.
			if(tempData!=null&&tempData.containsKey(cityName)){
				wea7dDataJsonOld = tempData.get(cityName);
			}
			
			if(StringUtil.isNullOrEmpty(wea7dDataJsonOld)){
				IpArea itemCity = new DBHelper(context).queryId(cityName, context);
				if (itemCity != null) {
					wea7dDataJsonOld = FileUtilsExt.read(context, itemCity.getAreaCode()
							+ "wea7dData");
					// The read result is cached as-is, even when empty; since the check above
					// treats empty as a miss, an empty entry just causes another file read on the
					// next call.
					tempData.put(cityName, wea7dDataJsonOld);
				}
			}
			
			// Same acceptance rule as getServerWeatherForecastDataFromFile: starts with "{" or is
			// longer than 100 characters, with any prefix before the first "{" removed.
			if(!StringUtil.isNullOrEmpty(wea7dDataJsonOld)&& (wea7dDataJsonOld.startsWith("{")||wea7dDataJsonOld.length() > 100)){
				if (!wea7dDataJsonOld.startsWith("{") && wea7dDataJsonOld.contains("{")) {
					wea7dDataJsonOld = wea7dDataJsonOld.substring(wea7dDataJsonOld.indexOf("{"), wea7dDataJsonOld.length());
				}
				return JSONDecoder.jsonToObject(wea7dDataJsonOld, WeatherInfo.class);
			}
		}
		return null;
	}
	
	

	
	/**
	 * 坐标取数据
	 * @param itemCity
	 * @param context
	 * @param callback
	 */
	public synchronized void getServerWea7dSkData(IpArea itemCity,
			Context context, WeatherCallback callback) {
		// While either flag or a live, uninterrupted thread shows a fetch in progress, the call
		// returns: a callback for the city being fetched is answered by that fetch, one for
		// another city gets fail().
		if(thread7DayRunning==true||(thread7Day!=null&&thread7Day.isAlive()&&!thread7Day.isInterrupted())){
			// A caller whose area name is null cannot match, so while a fetch runs it gets fail()
			// if its callback is not null.
			if (itemCity != null && itemCity.getAreaName() != null && itemCity.getAreaName().equals(thread7DayCity)) {
				dayCallbackList.add(callback);
			} else if (callback != null) {
				callback.fail();
			}
			return;
		}
		// Queued before the city is checked so the empty-city branch below can answer this caller
		// through returnData.
		dayCallbackList.add(callback);

		// An empty city cannot be fetched: returnData(null) calls fail() on the queue, which at
		// this point holds this caller, and no thread starts.
		if (itemCity == null || itemCity.getAreaName()==null || "".equals(itemCity.getAreaName())) {
			returnData(null);
			return;
		}

		// Recorded before start() so a caller arriving while the thread spins up can join this
		// fetch.
		thread7DayCity = itemCity.getAreaName();
		thread7Day = new Thread(new Runnable() {

			@Override
			public void run() {
				thread7DayRunning = true;
				WeatherInfo serverWeatherData = null;

				// For the user's own located city, the coordinates saved in preferences replace
				// those on the passed-in IpArea; the caller's object is changed, and the request
				// below uses the replaced values.
				if(itemCity.getAreaName().equals(SPUtil.getString(context.getApplicationContext(), "user_location"))){
					itemCity.setLatitude(StringUtil.toDouble(SPUtil.getString(context.getApplicationContext(),"latitude")));
					itemCity.setLongitude(StringUtil.toDouble(SPUtil.getString(context.getApplicationContext(),"longitude")));
				}

				try {
					// Request body: one-decimal longitude and latitude plus cmd "realtime". The
					// sign is the MD5 of this JSON text with a fixed suffix appended, computed
					// before "sign" itself is added, so it covers only the three earlier fields. A
					// JSONException here only logs, and the request is still sent.
					JSONObject json = new JSONObject();

					try {
						json.put("longitude",  ""+ decimalFormat.format(itemCity.getLongitude()));
						json.put("latitude",  ""+ decimalFormat.format(itemCity.getLatitude()));
						json.put("cmd",  "realtime");

						//MD5签名
						String s = MD5Util.getMd5(json.toString() + "SIGN_SALT_PLACEHOLDER");
						json.put("sign", s);
					} catch (JSONException e) {
						LogUtil.e("ver json error");
					}
					LogUtil.e("Realtime Weather request::"+ json.toString());
					String wea7dDataJson = HttpUtil.getDataByPostJsonForWeather("http://api.weather-service.example/json/weather", json.toString());
					// The loose "ok" test only picks the converter; convertRealTimeWeather repeats
					// a strict "\"status\":\"ok\"" test and returns null if it fails, which leads
					// to the saved-file branch below. On success it also makes the forecast
					// request, so this path issues two POSTs.
					if(wea7dDataJson!=null && wea7dDataJson.length()>5 && wea7dDataJson.contains("ok")){
						wea7dDataJson = convertRealTimeWeather(itemCity, wea7dDataJson, context.getApplicationContext());
					}else{
						// Any other response falls back to a GET by area code whose text is used
						// without conversion.
						wea7dDataJson = HttpURLConnectionManager.doHttpGet("http://ajax.weather-service.example/weatherapi.php?citycode="+itemCity.getAreaCode()+"&type=5&parentCityCode=0");
					}
					
					
					// Both the converted JSON and the fallback text must contain "weatherSkData"
					// to count as fresh data; anything else, including a null from the converter,
					// uses the saved file.
					if (!TextUtils.isEmpty(wea7dDataJson) && wea7dDataJson.length() > 5 && wea7dDataJson.contains("weatherSkData")) {

						serverWeatherData = JSONDecoder.jsonToObject(wea7dDataJson,
								WeatherInfo.class);

						// Fresh data is saved and put in tempData before callbacks run, so
						// getServerWea7dSkDataFromFile called from a callback already sees it.
						FileUtilsExt.write(context.getApplicationContext(), itemCity
								.getAreaCode() + "wea7dData", wea7dDataJson);
						
						tempData.put(itemCity.getAreaName(), wea7dDataJson);
						
						
						// The two update broadcasts are sent only when this city is first in the
						// saved "select_city" list; other cities refresh without them.
						ArrayList<String> cities = (ArrayList<String>) SPUtil.readObjectExt(context.getApplicationContext(), "select_city");
						if (cities != null && cities.size() != 0 && itemCity.getAreaName().equals(cities.get(0))) {
							context.sendBroadcast(new Intent("android.action.configur.weather"));
							context.sendBroadcast(new Intent("lifecalendar_update_notification_weather_action"));
						}

						// Callbacks are answered here, and returnData is called again after the
						// try; the second call finds the queue cleared and does nothing, so each
						// callback is answered once.
						returnData(serverWeatherData);
					} else{
						// Fetch failed: the last saved text is used if it passes the same
						// acceptance rule, and it is also copied into tempData; if it does not
						// pass, serverWeatherData stays null and the callbacks get fail().
						String wea7dDataJsonOld = FileUtilsExt.read(context.getApplicationContext(), itemCity
								.getAreaCode() + "wea7dData");
						if(!StringUtil.isNullOrEmpty(wea7dDataJsonOld)&& (wea7dDataJsonOld.startsWith("{")||wea7dDataJsonOld.length() > 100)){
							if (!wea7dDataJsonOld.startsWith("{") && wea7dDataJsonOld.contains("{")) {
								wea7dDataJsonOld = wea7dDataJsonOld.substring(wea7dDataJsonOld.indexOf("{"), wea7dDataJsonOld.length());
							}
							
							tempData.put(itemCity.getAreaName(), wea7dDataJsonOld);
							
							serverWeatherData = JSONDecoder.jsonToObject(
									wea7dDataJsonOld, WeatherInfo.class);
						}
					}
				} catch (Exception e) {
					/**日历异常解析数据**/
					e.printStackTrace();
					// Any exception, such as a missing field during conversion, is logged to the
					// log file; callbacks are still answered below with whatever serverWeatherData
					// holds, null meaning fail().
					LogUtil.writeLogToFile("数据解析异常  ：  "+
					TUtil.ExceptionToString(e),false);
				}
				// Callbacks run on this worker thread, not the main thread, and the running flag
				// is cleared only after they return.
				returnData(serverWeatherData);
				thread7DayRunning = false;
			}
		});
		thread7Day.start();
	}

	//title 取数据
	public synchronized void getServerWeatherData(IpArea itemCity,
			Context context, WeatherCallback callback) {
		// Same gate as getServerWea7dSkData, but using threadRealTime, threadRealTimeCity and
		// realTimeCallbackList, so the two kinds of fetch keep separate state and can overlap.
		if(threadRealTimeRunning==true||(threadRealTime!=null&&threadRealTime.isAlive()&&!threadRealTime.isInterrupted())){
			if (itemCity != null && itemCity.getAreaName() != null && itemCity.getAreaName().equals(threadRealTimeCity)) {
				realTimeCallbackList.add(callback);
			} else if (callback != null) {
				callback.fail();
			}
			return;
		}
		// Queued first, as in getServerWea7dSkData, so the empty-city check can fail it through
		// returnRealTimeData.
		realTimeCallbackList.add(callback);
		if (itemCity == null || itemCity.getAreaName()==null || "".equals(itemCity.getAreaName())) {
			returnRealTimeData(null);
			return;
		}
		threadRealTimeCity = itemCity.getAreaName();
		threadRealTime = new Thread(new Runnable() {

			@Override
			public void run() {
				threadRealTimeRunning = true;
				WeatherInfo serverWeatherData = null;


				// Same coordinate replacement for the located city as in getServerWea7dSkData.
				if(itemCity.getAreaName().equals(SPUtil.getString(context.getApplicationContext(), "user_location"))){
					itemCity.setLatitude(StringUtil.toDouble(SPUtil.getString(context.getApplicationContext(),"latitude")));
					itemCity.setLongitude(StringUtil.toDouble(SPUtil.getString(context.getApplicationContext(),"longitude")));
				}

				try {
					// Unlike the other path, the status is not checked again; a response
					// containing "ok" anywhere is passed to convertForecastWeather.
					String wea7dDataJsonForecast = getForecast(itemCity);
					if(!TextUtils.isEmpty(wea7dDataJsonForecast) && wea7dDataJsonForecast.length()>5 && wea7dDataJsonForecast.contains("ok")){
						wea7dDataJsonForecast = convertForecastWeather(itemCity, wea7dDataJsonForecast);
					}else{
						// Fallback GET by area code, used without conversion.
						wea7dDataJsonForecast = HttpURLConnectionManager.doHttpGet("http://ajax.weather-service.example/weatherapi.php?citycode="+itemCity.getAreaCode()+"&type=4&parentCityCode=0");
					}
					
					// Fresh data must contain "observe24hData"; it is then saved under the area
					// code plus "weatherData" and decoded. Anything else falls back to that saved
					// file with the usual acceptance rule. No memory cache is written on this
					// path.
					if (!StringUtil.isNullOrEmpty(wea7dDataJsonForecast) && wea7dDataJsonForecast.contains("observe24hData")){

						FileUtilsExt.write(context.getApplicationContext(), itemCity
								.getAreaCode() + "weatherData", wea7dDataJsonForecast);
						serverWeatherData = JSONDecoder.jsonToObject(wea7dDataJsonForecast, WeatherInfo.class);
						
					}else{
						String wea7dDataJson = FileUtilsExt.read(context.getApplicationContext(), itemCity
								.getAreaCode() + "weatherData");
						if(!StringUtil.isNullOrEmpty(wea7dDataJson)&& (wea7dDataJson.startsWith("{")||wea7dDataJson.length() > 100)){
							if (!wea7dDataJson.startsWith("{") && wea7dDataJson.contains("{")) {
								wea7dDataJson = wea7dDataJson.substring(wea7dDataJson.indexOf("{"), wea7dDataJson.length());
							}
							serverWeatherData = JSONDecoder.jsonToObject(wea7dDataJson, WeatherInfo.class);
						}
					}
				} catch (Exception e) {
					/**日历异常解析数据**/
					e.printStackTrace();
					LogUtil.writeLogToFile("数据解析异常  ：  "+ TUtil.ExceptionToString(e),false);
				}

				// Here the flag is cleared before the callbacks are answered, the reverse of the
				// order in getServerWea7dSkData.
				threadRealTimeRunning = false;
				returnRealTimeData(serverWeatherData);
			}
		});
		threadRealTime.start();
	}

	/**
	 * Builds the forecast request: coordinates as in the realtime request, cmd "forecast", 7 daily
	 * and 24 hourly steps, then the same MD5 sign over the JSON text plus the fixed suffix.
	 * Returns the raw response, possibly null; both fetch paths call it.
	 */
	private String getForecast(IpArea itemCity) {
		JSONObject json = new JSONObject();
		try {
			json.put("cmd", "forecast");
			json.put("longitude",  ""+ decimalFormat.format(itemCity.getLongitude()));
			json.put("latitude",  ""+ decimalFormat.format(itemCity.getLatitude()));
			json.put("dailysteps",  7);
			json.put("hourlysteps",  24);
			//MD5签名
			String s = MD5Util.getMd5(json.toString() + "SIGN_SALT_PLACEHOLDER");
			json.put("sign", s);
		} catch (JSONException e) {
			LogUtil.e("ver json error");
		}
		LogUtil.e("Forecast Weather request::"+ json.toString());
		return HttpUtil.getDataByPostJsonForWeather("http://api.weather-service.example/json/weather", json.toString());
	}

	private void returnData(WeatherInfo data) {
		// Answers every queued callback, with success(data) or with fail() when data is null,
		// skipping null entries, then empties the queue; on an empty queue it does nothing, which
		// makes a repeated call harmless.
		if(dayCallbackList != null && dayCallbackList.size() > 0){
			if (data == null) {
				for (WeatherCallback weatherCallback : dayCallbackList) {
					if (weatherCallback != null) {
						weatherCallback.fail();
					}
				}
			} else {
				for (WeatherCallback weatherCallback : dayCallbackList) {
					if (weatherCallback != null) {
						weatherCallback.success(data);
					}
				}
			}
			dayCallbackList.clear();
		}
	}

	private void returnRealTimeData(WeatherInfo data) {
		// Same as returnData but for realTimeCallbackList.
		if(realTimeCallbackList != null && realTimeCallbackList.size() > 0){
			if (data == null) {
				for (WeatherCallback weatherCallback : realTimeCallbackList) {
					if (weatherCallback != null) {
						weatherCallback.fail();
					}
				}
			} else {
				for (WeatherCallback weatherCallback : realTimeCallbackList) {
					if (weatherCallback != null) {
						weatherCallback.success(data);
					}
				}
			}
			realTimeCallbackList.clear();
		}
	}
	
	//预报接口天气数据转换
	private String convertForecastWeather(IpArea itemCity, String wea7dDataJson) {
		// Converts a forecast response into WeatherInfo JSON holding only 24-hour data, one list
		// of hourly text rows and life indices; a missing hourly or daily block leaves those
		// fields null.
		WeatherInfo weather = new WeatherInfo();
		List<List<LivezsItemData>> livezsData = null;
		WeatherObserve24hData observe24hData = null ;
		WeatherSubTimeData weatherSubTimeData = null;
		ForecastWeatherBean forecastWeatherBean = JSONDecoder.jsonToObject(wea7dDataJson,
				ForecastWeatherBean.class);
		ForecastWeatherResultHourlyBean hourly;
		if(forecastWeatherBean!=null && forecastWeatherBean.getResult()!=null ){
			//Logics the hourly data.
			if(forecastWeatherBean.getResult().getHourly()!=null){
				// The hourly skycon, precipitation, temperature and wind lists are read by the
				// same index i, so each must be at least as long as skycon.
				hourly = forecastWeatherBean.getResult().getHourly();
				observe24hData = getWeather24hData(hourly);
				observe24hData.setCity(itemCity.getAreaName());
				weatherSubTimeData = new WeatherSubTimeData();
				List<List<String>> subTimeDataLists = new ArrayList<List<String>>();
				List<String> todayHourWeather = new ArrayList<String>();
				String w ;
				String time ;
				for (int i = 0; i < hourly.getSkycon().size(); i++) {
					time = hourly.getSkycon().get(i).getDatetime();
					// Each row is "day日hour时,icon,label,temp℃,direction,level," with a trailing
					// comma. For a datetime whose text after the last "-" is "06 14:00", the
					// prefix is "06日14时,".
					w = time.substring(time.lastIndexOf("-")+1, time.indexOf(" "))+"日"+time.substring(time.indexOf(" ")+1,time.indexOf(":"))+"时" +",";
					String wStr = getWeatherStr(hourly.getSkycon().get(i).getValue());
					if(wStr.equals("雨") || wStr.equals("雪")){
						wStr = getRainStr(hourly.getPrecipitation().get(i).getValue(),wStr);
					}
					// Hours 19 to 23 and 0 to 5 select night icons; an hour that fails to parse
					// defaults to 12 and so gives a day icon.
					int hour = StringUtil.toInt(time.substring(time.indexOf(" ")+1,time.indexOf(":")),12);
					w = w + getWeatherCode(wStr,hour >= 19 || hour <= 5)+",";
					w = w + wStr+",";
					w = w + getTemp(hourly.getTemperature().get(i).getValue())+"℃,";
					w = w + getWindDirection(hourly.getWind().get(i).getDirection())+",";
					w = w + getWindLevel(hourly.getWind().get(i).getSpeed()) + ",";
					todayHourWeather.add(w);
				}
				// All hourly rows go into a single list, so subTimeDataLists has exactly one
				// element.
				subTimeDataLists.add(todayHourWeather);
				weatherSubTimeData.setSubTimeDataLists(subTimeDataLists);
			}
			//Logics the daily data.
			if(forecastWeatherBean.getResult().getDaily()!=null){
				ForecastWeatherResultDailyBean daily = forecastWeatherBean.getResult().getDaily();
				// Life indices come from the daily block; see getLiveZhiShu.
				livezsData = getLiveZhiShu(daily);
			}
		}
		weather.setLivezsData(livezsData);
		weather.setObserve24hData(observe24hData);
		weather.setWeatherSubTimeData(weatherSubTimeData);
		// weatherSkData and wea7dData are never set on this object, so the serialized result
		// carries no current conditions or 7-day list.
		wea7dDataJson = JSONDecoder.objectToJson(weather);
		return  wea7dDataJson;
	}

	//实时接口天气数据转换
	private String convertRealTimeWeather(IpArea itemCity, String wea7dDataJson, Context c) {
		// Strict status check; any other text returns null, which the caller treats as a failed
		// fetch.
		if(!TextUtils.isEmpty(wea7dDataJson) && wea7dDataJson.length()>5 && wea7dDataJson.contains("\"status\":\"ok\"")){
			RealWeatherBean weatherJsonBean = JSONDecoder.jsonToObject(wea7dDataJson,
					RealWeatherBean.class);
			WeatherSkData weatherAna = new WeatherSkData();
			weatherAna.setAqi(""+weatherJsonBean.getResult().getAqi());
			weatherAna.setCityCode(""+itemCity.getAreaCode());
			weatherAna.setCityName(itemCity.getAreaName());
			// Temperature is rounded half-up to a whole number. Wind speed is shown raw with a
			// per-hour unit and also mapped to a level by getWindLevel. Humidity is a fraction
			// that getSD turns into a percent.
			weatherAna.setTemp(""+getTemp(weatherJsonBean.getResult().getTemperature()));
			weatherAna.setWD(getWindDirection(weatherJsonBean.getResult().getWind().getDirection()));
			weatherAna.setWse(weatherJsonBean.getResult().getWind().getSpeed()+"公里/小时");
			weatherAna.setWS(getWindLevel(weatherJsonBean.getResult().getWind().getSpeed()));
			weatherAna.setWeather(getWeatherStr(weatherJsonBean.getResult().getSkycon()));
			// A plain rain or snow label is refined by the local precipitation intensity, e.g. 0.3
			// gives "中雨"; a nonzero intensity below 0.03 turns the label into "晴天".
			if (weatherAna.getWeather().equals("雨") || weatherAna.getWeather().equals("雪")) {
				weatherAna.setWeather(getRainStr(weatherJsonBean.getResult().getPrecipitation().getLocal().getIntensity(),weatherAna.getWeather()));
			}
			weatherAna.setSd(getSD(weatherJsonBean.getResult().getHumidity()));//湿度
			Calendar cal = Calendar.getInstance();//使用日历类
			LogUtil.e("Realtime Weather response::当前服务器时间->"+weatherJsonBean.getServer_time());
			LogUtil.e("Realtime Weather response::当前手机时间->"+cal.getTimeInMillis());
			// Time, date and the night icon come from the server time in seconds, not the phone
			// clock, which is only logged; the long literal keeps the multiplication in long
			// arithmetic.
			cal.setTimeInMillis(weatherJsonBean.getServer_time()*1000l);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			weatherAna.setWeathercode(getWeatherCode(weatherAna.getWeather(), hour >= 19 || hour <= 5));
			String h = hour + "";
			String m = minute+"";
			// Zero-pads both parts, e.g. hour 7 and minute 5 give "07:05".
			if (hour < 10) {
				h = "0" + hour;
			}
			if (minute < 10) {
				m = "0" + minute;
			}
			weatherAna.setTime(h + ":" + m);// 时间
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the week-name array
			// from 0; MONTH is zero-based, hence the +1.
			String[] xqname = AppContext.getInstance().getResources().getStringArray(R.array.strArr_week_titile_sd);
			weatherAna.setDate((cal.get(Calendar.MONTH) + 1) + "月"+ (cal.get(Calendar.DAY_OF_MONTH))+ "日(星期" + xqname[cal.get(Calendar.DAY_OF_WEEK) - 1] + ")");
			WeatherInfo weatherSkData = new WeatherInfo();
			weatherSkData.setWeatherSkData(weatherAna);
			// A second, forecast request adds alerts, the daily forecast and 24-hour data before
			// serializing.
			weatherSkData = requestForecastWeather(itemCity, weatherSkData, c);
			wea7dDataJson = JSONDecoder.objectToJson(weatherSkData);
			return wea7dDataJson;
		}
		
		return null;
	}
	
	
	private WeatherInfo requestForecastWeather(IpArea itemCity, WeatherInfo weatherInfo, Context c) {
		// Null input returns null without a request. If the forecast response lacks the strict ok
		// status, weatherInfo is returned unchanged.
		if(weatherInfo==null){
			return null;
		}
		String wea7dDataJson = getForecast(itemCity);
		if (!TextUtils.isEmpty(wea7dDataJson) && wea7dDataJson.length() > 5 && wea7dDataJson.contains("\"status\":\"ok\"")) {
			ForecastWeatherBean forecastWeatherBean = JSONDecoder.jsonToObject(wea7dDataJson,ForecastWeatherBean.class);
			// Alerts are processed only when the result has a non-empty alert content list.
			if(forecastWeatherBean!=null && forecastWeatherBean.getResult()!=null && forecastWeatherBean.getResult().getAlert()!=null && forecastWeatherBean.getResult().getAlert().getContent()!=null && forecastWeatherBean.getResult().getAlert().getContent().size()>0){
				LogUtil.e("Forecast Weather response::预警->"+forecastWeatherBean.getResult().getAlert().getContent().get(0).getDescription());
				if (weatherInfo.getWeatherSkData() != null) {
					List<WeatherWarnData> dataList = new ArrayList<WeatherWarnData>();
					// One intent is shared by every alert notification; it opens
					// WeatherNewActivity with this city's name as an extra.
					Intent intent = new Intent(c, WeatherNewActivity.class);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("notification_city_name", itemCity.getAreaName());
					// Notification text color comes from preferences, default "#888888";
					// Color.parseColor throws on a malformed value.
					String colorId = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, c,
							"notificationTextColorId", "#888888");
					int anotherColor = Color.parseColor(colorId);
					for (ForecastWeatherAlertChildBean forecastWeatherAlertChildBean :  forecastWeatherBean.getResult().getAlert().getContent()) {
						// Every alert is added to the list shown with current conditions, whether
						// or not it notifies.
						WeatherWarnData weatherWarnData = new WeatherWarnData(getWeatherWarnStr(forecastWeatherAlertChildBean.getCode()), WeatherUtil.warnIcons(forecastWeatherAlertChildBean.getCode()));
						String key = itemCity.getAreaCode() + forecastWeatherAlertChildBean.getCode();
						dataList.add(weatherWarnData);
						// A notification is sent only for a key not yet in warnMap and only while
						// push notifications are enabled (default true); with push disabled the
						// key is not recorded, so the alert can still notify after push is turned
						// on.
						if (!warnMap.containsKey(key)
								&& SPUtil.getBoolean(c, "enable_push_notification", true)) {
							warnMap.put(key, forecastWeatherAlertChildBean.getCode());
							RemoteViews mRemoteViews = new RemoteViews(AppContext.getInstance().getPackageName(), R.layout.notification_holiday_layout);
							mRemoteViews.setTextViewText(R.id.holiday_name,itemCity.getAreaName() + "："
									+ weatherWarnData.getWeatherWarnStr());
							mRemoteViews.setTextViewText(R.id.holiday_date, forecastWeatherAlertChildBean.getDescription());
							mRemoteViews.setTextColor(R.id.holiday_name, anotherColor);
							mRemoteViews.setTextColor(R.id.holiday_date, anotherColor);
							NotificationUtils.sendNotification(AppContext.getInstance(),
									weatherWarnData.getWeatherWarnIconId(), mRemoteViews,
									itemCity.getAreaCode() + StringUtil.toInt(forecastWeatherAlertChildBean.getCode()), intent, true);

						}
					}
					weatherInfo.getWeatherSkData().setWarnDataList(dataList);
				}
			}

			List<WeatherEverydayData> wea7dData = new ArrayList<WeatherEverydayData>();
			if(forecastWeatherBean!=null && forecastWeatherBean.getResult()!=null && forecastWeatherBean.getResult().getDaily()!=null){
				List<SkyconBeanX> skyconBeanXList = forecastWeatherBean.getResult().getDaily().getSkycon();
				List<TemperatureBeanX> temperatureBeanXList = forecastWeatherBean.getResult().getDaily().getTemperature();
				List<WindBeanX> windBeanXList = forecastWeatherBean.getResult().getDaily().getWind();
				List<PrecipitationBeanX> precipitationBeanXList = forecastWeatherBean.getResult().getDaily().getPrecipitation();

				// Daily entries are built per index of the skycon list; the temperature, wind and
				// precipitation lists are read by the same index and must be at least as long.
				for(int i =0 ; i<skyconBeanXList.size(); i++){
					SkyconBeanX skyconBeanX = skyconBeanXList.get(i);
					WeatherEverydayData skyconBeanData = new WeatherEverydayData();
					if (i == 0) {
						skyconBeanData.setDate(skyconBeanX.getDate());
					}else if(i==1){
						skyconBeanData.setDate(skyconBeanX.getDate());
					}else{
						skyconBeanData.setDate(skyconBeanX.getDate());
					}

					skyconBeanData.setWeaD(getWeatherStr(skyconBeanX.getValue()));
					// Day and night use the same skycon value and the same max/min precipitation,
					// so WeaD and WeaN always match, and both icons are picked with night=false.
					if (skyconBeanData.getWeaD().equals("雨") || skyconBeanData.getWeaD().equals("雪")) {
						skyconBeanData.setWeaD(getRainStr(precipitationBeanXList.get(i).getMax(),precipitationBeanXList.get(i).getMin(),skyconBeanData.getWeaD()));
					}

					skyconBeanData.setImgD(getWeatherCode(skyconBeanData.getWeaD(), false));
					skyconBeanData.setWeaN(getWeatherStr(skyconBeanX.getValue()));
					if (skyconBeanData.getWeaN().equals("雨") || skyconBeanData.getWeaN().equals("雪")) {
						skyconBeanData.setWeaN(getRainStr(precipitationBeanXList.get(i).getMax(),precipitationBeanXList.get(i).getMin(),skyconBeanData.getWeaN()));
					}
					skyconBeanData.setImgN(getWeatherCode(skyconBeanData.getWeaN(), false));
					// Day and night temperatures are the daily max and min, rounded half-up; wind
					// direction and level come from the daily max and min wind.
					skyconBeanData.setTemD(getTemp(temperatureBeanXList.get(i).getMax())+"℃");
					skyconBeanData.setTemN(getTemp(temperatureBeanXList.get(i).getMin())+"℃");
					skyconBeanData.setWinD(getWindDirection(windBeanXList.get(i).getMax().getDirection()));
					skyconBeanData.setWinN(getWindDirection(windBeanXList.get(i).getMin().getDirection()));
					skyconBeanData.setWinPowerD(getWindLevel(windBeanXList.get(i).getMax().getSpeed()));
					skyconBeanData.setWinPowerN(getWindLevel(windBeanXList.get(i).getMin().getSpeed()));
					wea7dData.add(skyconBeanData);
				}
				//Logics the 24h data.
				WeatherObserve24hData weatherObserve24hData = getWeather24hData(forecastWeatherBean.getResult().getHourly());
				// Replaces any 24-hour data with the hourly block of this same response.
				weatherObserve24hData.setCity(itemCity.getAreaName());
				weatherInfo.setObserve24hData(weatherObserve24hData);
			}
			// Set even when empty, so a successful forecast without a daily block still yields an
			// empty 7-day list.
			weatherInfo.setWea7dData(wea7dData);
		}
		return weatherInfo;
	}

	private WeatherObserve24hData getWeather24hData(ForecastWeatherResultHourlyBean hourly){
		// One entry per hour, with hours counted by the aqi list and precipitation, humidity,
		// temperature and wind read by the same index. The time point is the text between the
		// space and ":", e.g. "14". Humidity 0.8 becomes "80" and wind level "3级" becomes "3" once
		// the suffixes are removed, while "未知" stays as is.
		WeatherObserve24hData weatherObserve24hData = new WeatherObserve24hData();
		List<TwentyfourWeather> twentyfourWeatherList = new ArrayList<>();
		for(int i = 0 ; i< hourly.getAqi().size() ; i++){
			TwentyfourWeather twentyfourWeather = new TwentyfourWeather();
			String time = hourly.getAqi().get(i).getDatetime();
			twentyfourWeather.setTimePoint(time.substring(time.indexOf(" ")+1, time.indexOf(":")));
			twentyfourWeather.setAirIndex(""+hourly.getAqi().get(i).getValue());
			twentyfourWeather.setPrecipitation(""+hourly.getPrecipitation().get(i).getValue());
			twentyfourWeather.setRelativeHumidity(getSD(hourly.getHumidity().get(i).getValue()).replace("%", ""));
			twentyfourWeather.setTemperature(getTemp(hourly.getTemperature().get(i).getValue()));
			twentyfourWeather.setWindDirection(getWindDirection(hourly.getWind().get(i).getDirection()));
			twentyfourWeather.setWindScale(getWindLevel(hourly.getWind().get(i).getSpeed()).replace("级",""));
			twentyfourWeatherList.add(twentyfourWeather);
		}
		weatherObserve24hData.setWeather24hData(twentyfourWeatherList);
		return weatherObserve24hData;
	}

	//生活指数数据处理
	private List<List<LivezsItemData>> getLiveZhiShu(ForecastWeatherResultDailyBean daily){
		// One inner list per day, with days counted by the aqi list, each holding five items in
		// fixed order: ultraviolet, cold risk, dressing, car washing and air quality. The cold,
		// dressing and air texts are looked up from the level string, which is built with +"", so
		// a null description becomes "null" and gets the table's default text.
		List<List<LivezsItemData>> livezsData = new ArrayList<List<LivezsItemData>>();
		for (int i = 0; i < daily.getAqi().size(); i++) {
			List<LivezsItemData> itemData = new ArrayList<LivezsItemData>();
			LivezsItemData item = new LivezsItemData();
			item.setDate(daily.getUltraviolet().get(i).getDatetime());
			item.setName("紫外线指数");
			item.setImg("jwxzs.png");
			item.setLevel(daily.getUltraviolet().get(i).getDesc()+"");
			item.setText(getZiWaiXianDesc(daily.getUltraviolet().get(i).getDesc()));
			itemData.add(item);
			LivezsItemData coldItem = new LivezsItemData();
			coldItem.setName("感冒指数");
			coldItem.setImg("gmzs.png");
			coldItem.setDate(daily.getColdRisk().get(i).getDatetime());
			coldItem.setLevel(daily.getColdRisk().get(i).getDesc()+"");
			coldItem.setText(getColdDesc(coldItem.getLevel()));
			itemData.add(coldItem);
			LivezsItemData dressItem = new LivezsItemData();
			dressItem.setName("穿衣指数");
			dressItem.setImg("cyzs.png");
			dressItem.setDate(daily.getDressing().get(i).getDatetime());
			dressItem.setLevel(daily.getDressing().get(i).getDesc()+"");
			dressItem.setText(getDressDesc(dressItem.getLevel()));
			itemData.add(dressItem);
			LivezsItemData carWashItem = new LivezsItemData();
			carWashItem.setName("洗车指数");
			carWashItem.setImg("xczs.png");
			carWashItem.setDate(daily.getCarWashing().get(i).getDatetime());
			carWashItem.setLevel(daily.getCarWashing().get(i).getDesc()+"");
			carWashItem.setText(getCarWashDesc(daily.getCarWashing().get(i).getDesc()));
			itemData.add(carWashItem);
			LivezsItemData airItem = new LivezsItemData();
			airItem.setName("空气指数");
			airItem.setImg("kqwykszs.png");
			airItem.setDate(daily.getAqi().get(i).getDate());
			// Air level is the short quality label for the day's average AQI truncated to an int,
			// e.g. 87.9 becomes 87; the raw average is kept in number.
			airItem.setLevel(WeatherUtil.getAirQuailtyShortString((int)daily.getAqi().get(i).getAvg())+"");
			airItem.setText(getAirDesc(airItem.getLevel()));
			airItem.setNumber(daily.getAqi().get(i).getAvg());
			itemData.add(airItem);
			livezsData.add(itemData);
		}
		return livezsData;
	}

	private String getColdDesc(String s) {
		// Maps a cold-risk label to advice text; labels not listed get the same text as "少发". As
		// with every String switch, a null label throws NullPointerException.
		String desc = "无明显降温，感冒机率较低。";
		switch (s) {
			case "不易发":
				desc = "感冒机率较低，避免长期处于空调屋中。";
				break;
			case "易发":
				desc = "少去人群密集的场所有利于降低感冒的几率。";
				break;
			case "少发":
				desc = "无明显降温，感冒机率较低。";
				break;
			case "较易发":
				desc = "较易发生感冒,请适当增加衣服。";
				break;
			case "极易发":
				desc = "天气寒冷,昼夜温差极大。";
				break;
			default:desc = "无明显降温，感冒机率较低。";break;
		}
		return desc;
	}

	private String getDressDesc(String s) {
		// Dressing label to advice; "炎热"/"热" and "冷"/"寒冷" share texts, and unlisted labels get the
		// "舒适" text.
		String desc = "建议穿薄型套装等服装。";
		switch (s) {
			case "炎热":
				desc = "建议穿短衫、短裤等清凉夏季服装。";
				break;
			case "热":
				desc = "建议穿短衫、短裤等清凉夏季服装。";
				break;
			case "舒适":
				desc = "建议穿薄型套装等服装。";
				break;
			case "温暖":
				desc = " 建议穿长袖衬衫单裤等服装。";
				break;
			case "较舒适":
				desc = " 建议穿长袖衬衫单裤等服装。";
				break;
			case "较冷":
				desc = "建议着厚外套加毛衣等服装。";
				break;
			case "冷":
				desc = "建议着棉衣加羊毛衫等冬季服装。";
				break;
			case "寒冷":
				desc = "建议着棉衣加羊毛衫等冬季服装。";
				break;
			default:desc = "建议穿薄型套装等服装。";break;
		}
		return desc;
	}

	private String getAirDesc(String s) {
		// Air-quality label to advice, covering both the pollution-level labels and shorter ones
		// such as "中" and "较差"; unlisted labels get the "良" text.
		String desc = "气象条件有利于空气污染物扩散。";
		switch (s) {
			case "优":
				desc = "气象条件非常有利于空气污染物扩散。";
				break;
			case "良":
				desc = "气象条件有利于空气污染物扩散。";
				break;
			case "轻度污染":
				desc = "对污染物比较敏感的人群减少外出。";
				break;
			case "中度污染":
				desc = "易感人群应适当减少室外活动。";
				break;
			case "中":
				desc = "易感人群应适当减少室外活动。";
				break;
			case "较差":
				desc = "气象条件较不利于空气污染物扩散。";
				break;
			case "重度污染":
				desc = "每个人的健康都会受到比较严重的影响。";
				break;
			case "严重污染":
				desc = "对空气污染敏感的人士，在必要时采取预防措施。";
				break;
			default:desc = "气象条件有利于空气污染物扩散。";break;
		}
		return desc;
	}

	private String getZiWaiXianDesc(String s) {
		// Ultraviolet label to advice; "强" and "较强" share a text, and unlisted labels get the "弱"
		// text.
		String desc = "外出戴防护帽或太阳镜。";
		switch (s) {
			case "最弱":
				desc = "可以不采取措施。";
				break;
			case "弱":
				desc = "外出戴防护帽或太阳镜。";
				break;
			case "中等":
				desc = "除戴防护帽和太阳镜外，涂擦SPF15以上，PA++护肤品。";
				break;
			case "很强":
				desc = "涂擦SPF20以上，PA++护肤品，避强光。";
				break;
			case "强":
				desc = "在上午十点至下午四点时段避免外出活动。";
				break;
			case "较强":
				desc = "在上午十点至下午四点时段避免外出活动。";
				break;
			default:desc = "外出戴防护帽或太阳镜。";break;
		}
		return desc;
	}

	private String getCarWashDesc(String s) {
		// Car-washing label to advice; unlisted labels get the "较适宜" text.
		String desc = "无雨且风力较小，易保持清洁度。";
		switch (s) {
			case "适宜":
				desc = "天气晴朗适宜洗车。";
				break;
			case "较适宜":
				desc = "无雨且风力较小，易保持清洁度。";
				break;
			case "较不适宜":
				desc = "可能有雨，雨水和泥水会弄脏爱车。";
				break;
			case "不适宜":
				desc = "有雨或者大风不适宜洗车。";
				break;
			default:desc = "无雨且风力较小，易保持清洁度。";break;
		}
		return desc;
	}

	private String getTemp(double tempDouble){
		// BigDecimal takes the double's exact value, and HALF_UP rounds ties away from zero: 23.5
		// gives "24", -2.5 gives "-3", 23.49 gives "23".
		BigDecimal b = new BigDecimal(tempDouble);
		b = b.setScale(0, BigDecimal.ROUND_HALF_UP);
		return b + "";
	}

	private String getSD(double s){
		// Turns a 0–1 humidity fraction into a percent by truncating toward zero: 0.657 gives
		// "65%", and floating error can lose a point, e.g. 0.29 * 100 is 28.999… and gives "28%".
		int sd = 0;
		sd = (int)(s * 100);
		return sd + "%";
	}

	private String getWeatherCode(String wea,boolean night){
		// Maps a weather label to an icon code; unlisted labels keep the default "d00". For night
		// every "d" becomes "n", e.g. "中雪" at night gives "n16", while "晴夜" already maps to "n00".
		String code = "d00";
		switch (wea) {
			case "晴天":
				code = "d00";
				break;
			case "晴夜":
				code = "n00";
				break;
			case "多云":
				code = "d01";
				break;
			case "阴":
				code = "d02";
				break;
			case "阵雨":
				code = "d03";
				break;
			case "大雨":
				code = "d09";
				break;
			case "雨":
				code = "d07";
				break;
			case "小雨":
				code = "d07";
				break;
			case "中雨":
				code = "d08";
				break;
			case "大雪":
				code = "d17";
				break;
			case "阵雪":
				code = "d13";
				break;
			case "雪":
				code = "d14";
				break;
			case "小雪":
				code = "d15";
				break;
			case "中雪":
				code = "d16";
				break;
			case "暴雨":
				code = "d10";
				break;
			case "大暴雨":
				code = "d11";
				break;
			case "特大暴雨":
				code = "d12";
				break;
			case "特大暴雪":
				code = "d17";
				break;
			case "暴雪":
				code = "d17";
				break;
			case "大暴雪":
				code = "d17";
				break;
			case "风":
				code = "d20";
				break;
			case "雾":
				code = "d53";
				break;
			default:
				break;
		}
		if (night) {
			code = code.replace("d", "n");
		}
		return code;
	}

	//code 前两位为预警类型，后两位为预警颜色
	private String getWeatherWarnStr(String code){
		// The alert code must be exactly four characters: the first two pick a type from
		// weather_warn_arr (1 to 16) and the last two a color from weather_warn_color_arr (1 to
		// 4); index 0 and out-of-range or unparsable parts add nothing. If either part resolves,
		// "预警" is appended; otherwise the result is empty.
		String warnStr = "";
		String warnColorStr = "";
		if (!StringUtil.isNullOrEmpty(code) && code.length()==4) {
			int warnIndex = StringUtil.toInt(code.substring(0, 2), -1);
			if (warnIndex > 0 && warnIndex <= 16) {
				warnStr = AppContext.getInstance().getResources().getStringArray(R.array.weather_warn_arr)[warnIndex];
			}
			int warnColorIndex = StringUtil.toInt(code.substring(2, 4), -1);
			if (warnColorIndex > 0 && warnColorIndex <= 4) {
				warnColorStr = AppContext.getInstance().getResources().getStringArray(R.array.weather_warn_color_arr)[warnColorIndex];
			}

		}
		String res = warnStr + warnColorStr;
		if(!StringUtil.isNullOrEmpty(res)){
			res += "预警";
		}
		return res;
	}

	private String getWeatherStr(String wea){
		// Maps a sky-condition identifier to a base label; day and night partly cloudy share "多云",
		// and any unknown identifier becomes "晴天". "雨" and "雪" are later refined by the getRainStr
		// overloads.
		String weaStr = "晴天";
		switch (wea) {
			case "CLEAR_DAY":
				weaStr = "晴天";
				break;
			case "CLEAR_NIGHT":
				weaStr = "晴夜";
				break;
			case "PARTLY_CLOUDY_DAY":
				weaStr = "多云";
				break;
			case "PARTLY_CLOUDY_NIGHT":
				weaStr = "多云";
				break;
			case "CLOUDY":
				weaStr = "阴";
				break;
			case "RAIN":
				weaStr = "雨";
				break;
			case "SNOW":
				weaStr = "雪";
				break;
			case "WIND":
				weaStr = "风";
				break;
			case "FOG":
				weaStr = "雾";
				break;
			default:
				weaStr = "晴天";
				break;
		}
		return weaStr;
	}

	private String getRainStr(double intensity,String endStr){
		// Intensity bands: exactly 0 stays "晴天", [0.03, 0.25) adds "小", [0.25, 0.35) "中", 0.35 and
		// up "大". Values strictly between 0 and 0.03, and negatives, also stay "晴天".
		String str = "晴天";
		if(intensity == 0.000000){
			str = "晴天";
		}
		else if(intensity >= 0.030000 && intensity < 0.250000){
			str = "小"+endStr;
		}
		else if(intensity >= 0.250000 && intensity < 0.350000){
			str = "中"+endStr;
		}
		else if(intensity >= 0.350000){
			str = "大"+endStr;
		}
		return str;
	}

	private String getRainStr(double intensityMax,double intensityMin,String endStr){
		// A day whose max is above 0.03 while the min is exactly 0 is labelled as showers with
		// "阵". Otherwise max and min are banded like the one-value overload, and if they land in
		// different bands the midpoint is banded instead. Example: max 0.4 and min 0.1 give "大"
		// and "小", so the midpoint 0.25 yields "中雨". Max 0.03 with min 0 misses the showers test,
		// bands to "小雨" vs "晴天", and the midpoint 0.015 gives "晴天".
		String str = "晴天";
		if(intensityMax > 0.030000 && intensityMin == 0.000000){
			str = "阵"+endStr;
		}
		else{
			String strMax = "晴天";
			if(intensityMax == 0.000000){
				strMax = "晴天";
			}
			else if(intensityMax >= 0.030000 && intensityMax < 0.250000){
				strMax = "小"+endStr;
			}
			else if(intensityMax >= 0.250000 && intensityMax < 0.350000){
				strMax = "中"+endStr;
			}
			else if(intensityMax >= 0.350000){
				strMax = "大"+endStr;
			}

			String strMin = "晴天";
			if(intensityMin == 0.000000){
				strMin = "晴天";
			}
			else if(intensityMin >= 0.030000 && intensityMin < 0.250000){
				strMin = "小"+endStr;
			}
			else if(intensityMin >= 0.250000 && intensityMin < 0.350000){
				strMin = "中"+endStr;
			}
			else if(intensityMin >= 0.350000){
				strMin = "大"+endStr;
			}
			if(!strMin.equals(strMax)){
				double rainFall = (intensityMax - intensityMin) / 2 + intensityMin;
				str = getRainStr(rainFall,endStr);
			}
			else{
				str = strMax;
			}
		}
		return str;
	}

	//风向
	private String getWindDirection(double direction) {

		// Direction in degrees: exactly 0, 90, 180 or 270 gives a cardinal wind, anything strictly
		// between gives the diagonal one, e.g. 45 gives "东北风". 360, negative values and NaN fall
		// through to "无持续风向".
		if (direction == 0)
			return "北风";
		else if (direction > 0 && direction < 90)
			return "东北风";
		else if (direction == 90)
			return "东风";
		else if (direction > 90 && direction < 180)
			return "东南风";
		else if (direction == 180)
			return "南风";
		else if (direction > 180 && direction < 270)
			return "西南风";
		else if (direction == 270)
			return "西风";
		else if (direction > 270 && direction < 360)
			return "西北风";
		else
			return "无持续风向";

	}

	//风力
	private String getWindLevel(double windLevel) {
		// Speed is banded with each upper bound inclusive, e.g. 20 falls in (19.44, 28.44] and
		// gives "4级", and exactly 5.4 gives "1级". Negative speeds, NaN and anything above 132.84
		// stay "未知".
		String windLevelStr = "未知";
		if (windLevel >= 0 && windLevel <= 0.72) {
			windLevelStr = "0级";
		} else if (windLevel > 0.72 && windLevel <= 5.4) {
			windLevelStr = "1级";
		} else if (windLevel > 5.4 && windLevel <= 11.88) {
			windLevelStr = "2级";
		} else if (windLevel > 11.88 && windLevel <= 19.44) {
			windLevelStr = "3级";
		} else if (windLevel > 19.44 && windLevel <= 28.44) {
			windLevelStr = "4级";
		} else if (windLevel > 28.44 && windLevel <= 38.52) {
			windLevelStr = "5级";
		} else if (windLevel > 38.52 && windLevel <= 49.68) {
			windLevelStr = "6级";
		} else if (windLevel > 49.68 && windLevel <= 61.56) {
			windLevelStr = "7级";
		} else if (windLevel > 61.56 && windLevel <= 74.52) {
			windLevelStr = "8级";
		} else if (windLevel > 74.52 && windLevel <= 87.84) {
			windLevelStr = "9级";
		} else if (windLevel > 87.84 && windLevel <= 102.24) {
			windLevelStr = "10级";
		} else if (windLevel > 102.24 && windLevel <= 117.36) {
			windLevelStr = "11级";
		} else if (windLevel > 117.36 && windLevel <= 132.84) {
			windLevelStr = "12级";
		}
		return windLevelStr;
	}
}
