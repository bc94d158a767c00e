/*
 * Caches two kinds of per-city weather responses on disk and returns them either as raw JSON or as
 * parsed WeatherInfo objects. The getServer methods fetch from GroupPack at most once per two
 * hours for each area name. They write the response to a file named from the area code plus a
 * suffix, then persist the area-name-to-file map through SPUtil. The read methods reload that map
 * from SPUtil on every call and read the file it names; the async variants do this on a new thread
 * and report through the attached callback. One shared instance, built on the application context,
 * is handed out by getInstance.
 */
package com.nornenix.lifecalendar.activity.weather;

import android.content.Context;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.constant.StaticValue;
import com.nornenix.lifecalendar.model.weatherNew.WeatherInfo;
import com.nornenix.lifecalendar.net.connection.GroupPack;
import com.nornenix.lifecalendar.net.vo.IpArea;
import com.nornenix.lifecalendar.util.FileUtilsExt;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.JSONDecoder;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class WeatherDataMgrNew {
	private final String PATH = Constant.DATA_PATH + "/files/";
	// <city,cityCode+wea7dData>
	private Map<String, String> cityWea7dSkDataMap = new HashMap<String, String>();
	/**
	 * Same shape as the map above but for the other response kind: file names end in weatherData
	 * and the map is persisted under WEATHER_DATAMAP.
	 */
	private Map<String, String> cityWeatherDataMap = new HashMap<String, String>();
	/**
	 * Time in milliseconds of the last stored fetch per area name, kept only in memory, so after a
	 * restart every city fetches again on its first call.
	 */
	private Map<String, Long> cityWea7dSkQueryTimeMap = new HashMap<String, Long>();
	private Map<String, Long> cityWeatherQueryTimeMap = new HashMap<String, Long>();
	/**
	 * Exposed through its getter; deleteCity is the only place in this class that removes entries
	 * from it.
	 */
	private Map<String, String> cityWeatherForecastMap = new HashMap<String, String>();
    /**
     * Exposed through its getter and, unlike the other maps, left untouched by deleteCity.
     */
    private Map<String,String> cityForecastCacheMap = new HashMap<String, String>();
	private GroupPack mGroupPack;
	private Context mContext;
	
	/**
	 * Keyed by area name and wrapped as synchronized, so single puts and removes are atomic.
	 */
	private Map<String, IpArea> listCity = Collections.synchronizedMap(new HashMap<String, IpArea>());
	private Thread thread = null;
	private volatile boolean bThreadRun = false;
    private static WeatherDataMgrNew mgr = null;

    private WeatherLoad7dSkDataAction load7dSkAction = null;
    private WeatherLoadWeatherDataAction loadWeatherAction = null;

    /**
     * Only one listener is held, so a later attach replaces the earlier one.
     * getCityWeather7dSkObjectSync dereferences it without a null check, so attach it before
     * calling that method.
     */
    public void attach7dSkAction(WeatherLoad7dSkDataAction action){
        this.load7dSkAction = action;
    }

    public void attachWeatherAction(WeatherLoadWeatherDataAction action){
        this.loadWeatherAction = action;
    }

	private WeatherDataMgrNew(Context context){
		mContext = context;
	}

	public static WeatherDataMgrNew getInstance(Context context) {
		if(mgr == null){
			synchronized (WeatherDataMgrNew.class) {
				if (mgr == null) {
					// Keeps the application context, not the caller's context, since the instance
					// lives as long as the class.
					mgr = new WeatherDataMgrNew(context.getApplicationContext());
				}
			}
		}
		return mgr;
	}

	public void addCity(IpArea city){
		if( city == null){
			return;
		}
		// A duplicate area name keeps the first IpArea stored; a null city is ignored.
		if (!listCity.containsKey(city.getAreaName())) {
			listCity.put(city.getAreaName(), city);
		}
	}
	
	public void deleteCity(String city){
		if (listCity.containsKey(city)) {
			listCity.remove(city);
		}
		// <city,cityCode+wea7dData>
		if(cityWea7dSkDataMap.containsKey(city)){
			// Deletes the file before removing the entry, because the file name is read from the
			// entry. The map is then re-persisted so later reads that reload it from SPUtil no
			// longer see the city.
			FileUtilsExt.deleteFileWithPath(Constant.DATA_PATH + "/files/"+cityWea7dSkDataMap.get(city));
			cityWea7dSkDataMap.remove(city);
			SPUtil.putHashMap(mContext, StaticValue.WEATHER_7DSKDATAMAP,
					cityWea7dSkDataMap);
		}
		// <city,cityCode+weatherData>
		if(cityWeatherDataMap.containsKey(city)){
			FileUtilsExt.deleteFileWithPath(Constant.DATA_PATH + "/files/"+cityWeatherDataMap.get(city));
			cityWeatherDataMap.remove(city);
			SPUtil.putHashMap(mContext, StaticValue.WEATHER_DATAMAP,
					cityWeatherDataMap);
		}
		// Clearing the query times lets a re-added city fetch at once instead of waiting out the
		// two hours.
		if(cityWeatherQueryTimeMap.containsKey(city)){
			cityWeatherQueryTimeMap.remove(city);
		}
		if(cityWea7dSkQueryTimeMap.containsKey(city)){
			cityWea7dSkQueryTimeMap.remove(city);
		}
		if(cityWeatherForecastMap.containsKey(city)){
			cityWeatherForecastMap.remove(city);
		}
	}

	public interface WeatherLoad7dSkDataAction {
        public void nodifyWeatherDataSucceed(WeatherInfo weatherInfo);
        public void nodifyWeatherDataFail();
    }

    public interface WeatherLoadWeatherDataAction {
        public void nodifyWeatherDataSucceed(WeatherInfo weatherInfo);
        public void nodifyWeatherDataFail();
    }

	/**
	 * 获取当前城市的天气数据
	 * @param city
	 * @return
	 */
	public String getCityWeather7dSkData(IpArea city){
		if(city == null){
			return null;
		}
		return getCityWeather7dSkData(city.getAreaName());
	}

	/**
	 * 获取当前城市的天气数据
	 * @param city
	 * @return
	 */
	public String getCityWeather7dSkData(String city) {
		String data = null;
		if (city != null) {
			// Each read replaces the field with the persisted copy. This stays consistent because
			// both getServer methods persist the map right after every put.
			cityWea7dSkDataMap = SPUtil.getMap(mContext,
					StaticValue.WEATHER_7DSKDATAMAP);
			// Returns null unless the city is mapped and its file still exists under PATH.
			if (cityWea7dSkDataMap.containsKey(city) && FileUtilsExt.checkFilePathExists(PATH + cityWea7dSkDataMap.get(city))) {
				data = FileUtilsExt.read(mContext,
						cityWea7dSkDataMap.get(city));
			}
		}
		return data;
	}

	
	/**
	 * 获取当前城市的天气数据
	 * @param city
	 * @return
	 */
	public WeatherInfo getCityWeather7dSkObject(String city){
		WeatherInfo weatherInfo = null;
		String data = getCityWeather7dSkData(city);
		if(data != null){
			try {
				// A parse failure is logged and yields null, the same result as missing data.
				weatherInfo = JSONDecoder.jsonToObject(data,new TypeToken<WeatherInfo>() {}.getType());
			} catch (Exception e) {
				e.printStackTrace();
                LogUtil.writeLogToFile("数据解析异常  ：  " + TUtil.ExceptionToString(e),false);
			}
		}
		return weatherInfo;
	}
	
	/**
	 * Despite the name, this returns at once and runs on a new thread, so the callback is invoked
	 * on that background thread, not the caller's.
	 */
	public void getCityWeather7dSkObjectSync(final String cityName){
		new Thread(){
			public void run() {
				String data = getCityWeather7dSkData(cityName);
		        if(data != null){
		            try {
		            	WeatherInfo weatherInfo = JSONDecoder.jsonToObject(data,new TypeToken<WeatherInfo>() {}.getType());
		                // The success call sits inside the try, so an exception thrown by the
		                // listener also produces a fail callback after it.
		                load7dSkAction.nodifyWeatherDataSucceed(weatherInfo);
		            } catch (Exception e) {
		                e.printStackTrace();
                        LogUtil.writeLogToFile("数据解析异常  ：  " + TUtil.ExceptionToString(e),false);
		                load7dSkAction.nodifyWeatherDataFail();
		            }
		        }else{
		            load7dSkAction.nodifyWeatherDataFail();
		        }
			}
		}.start();
	}
	
	public WeatherInfo getCityWeatherDataObject(String city){
		WeatherInfo weatherInfo = null;
		String data = getCityWeatherData(city);
		if(data != null){
			try {
				weatherInfo = JSONDecoder.jsonToObject(data,new TypeToken<WeatherInfo>() {}.getType());
			} catch (Exception e) {
				e.printStackTrace();
                LogUtil.writeLogToFile("数据解析异常  ：  " + TUtil.ExceptionToString(e),false);
			}
		}
		return weatherInfo;
	}

    public void getCityWeatherDataObjectSync(final String cityName){
        new Thread(){
            public void run() {
                String data = getCityWeatherData(cityName);
                if(data != null){
                    try {
                        WeatherInfo weatherInfo = JSONDecoder.jsonToObject(data,new TypeToken<WeatherInfo>() {}.getType());
                        loadWeatherAction.nodifyWeatherDataSucceed(weatherInfo);
                    } catch (Exception e) {
                        // Here the fail callback runs before logging; the outcome matches the 7d
                        // variant.
                        loadWeatherAction.nodifyWeatherDataFail();
                        e.printStackTrace();
                        LogUtil.writeLogToFile("数据解析异常  ：  " + TUtil.ExceptionToString(e),false);
                    }
                }else{
                    loadWeatherAction.nodifyWeatherDataFail();
                }
            }
        }.start();
    }
	
	public String getCityWeatherData(String city){
		cityWeatherDataMap = SPUtil.getMap(mContext,
                StaticValue.WEATHER_DATAMAP);
		String data = null;
		if (cityWeatherDataMap.containsKey(city) && FileUtilsExt.checkFilePathExists(PATH + cityWeatherDataMap.get(city))) {
			data = FileUtilsExt.read(mContext,
					cityWeatherDataMap.get(city));
		}
		return data;
	}
	
	/**
	 * Returns the live map, so changes made by the caller show up here too.
	 */
	public Map<String, String> getCityWeatherForecastMap() {
		return cityWeatherForecastMap;
	}
	
	public Map<String, String> getCityForecastCacheMap() {
		return cityForecastCacheMap;
	}

    /**
     * 获取最新的天气数据
     * @param city
     */
    public WeatherInfo getServerWea7dSkData(final IpArea city){
        if( city == null){
            return null;
        }
        if(mGroupPack == null){
            mGroupPack = new GroupPack(mContext);
        }
        // Skips the fetch when the name is empty or already queried, and no time is recorded or
        // the last one is under 7,200,000 ms old. For example, a name never queried gets fetched,
        // one queried 30 minutes ago returns null, and one queried 3 hours ago gets fetched again.
        // An empty name is never fetched until a time exists for it.
        if (("".equals(city.getAreaName())
                || cityWea7dSkQueryTimeMap.containsKey(city.getAreaName()))
                && (!cityWea7dSkQueryTimeMap.containsKey(city.getAreaName())
                || System.currentTimeMillis()
                - cityWea7dSkQueryTimeMap.get(city.getAreaName()) < 2L * 60L * 60L * 1000L)) {
            // 城市名为空或已查询过，且距上次查询不足两小时
            return null;
        }
        try {
            // The literal 5 here, against 4 in getServerWeatherData, is the only difference
            // between the two requests.
            String data = mGroupPack.getWeatherData(city.getAreaCode() + "", 5, city.getParentAreaCode() + "");

            if(data != null){
                // Parsing comes before the write, so a response that fails to parse is never
                // stored and no query time is recorded; the next call retries.
                WeatherInfo weatherInfo = JSONDecoder.jsonToObject(data,
                        WeatherInfo.class);
                FileUtilsExt.write(mContext, city.getAreaCode() + "wea7dData", data);
                cityWea7dSkDataMap.put(city.getAreaName(), city.getAreaCode() + "wea7dData");
                SPUtil.putHashMap(mContext, StaticValue.WEATHER_7DSKDATAMAP,
                        cityWea7dSkDataMap);
                // The time is recorded only after a successful store, so failed or null fetches
                // are never throttled.
                cityWea7dSkQueryTimeMap
                        .put(city.getAreaName(), System.currentTimeMillis());
                mContext.sendBroadcast(new Intent(
                                "android.action.configur.weather"));
                //noti通知栏天气
                ArrayList<String> list = (ArrayList) SPUtil.readObjectExt(mContext, "select_city");
                if (list != null && list.size() != 0
                        && city.getAreaName().equals(list.get(0))) {
                    mContext.sendBroadcast(new Intent(
                                    "update_notification_weather_action"));
                }
                return weatherInfo;
            }
        }catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLogToFile("数据解析异常  ：  " + TUtil.ExceptionToString(e),false);
        }
        // Null covers the throttled case, a null response and any exception alike, so callers
        // cannot tell them apart.
        return null;
    }

    /**
     * 获取最新的天气数据
     * @param city
     */
	public WeatherInfo getServerWeatherData(final IpArea city){
		if( city == null){
			return null;
		}
		if(mGroupPack == null){
			mGroupPack = new GroupPack(mContext);
		}
		if (("".equals(city.getAreaName())
				|| cityWeatherQueryTimeMap.containsKey(city.getAreaName()))
				&& (!cityWeatherQueryTimeMap.containsKey(city.getAreaName())
				|| System.currentTimeMillis()
						- cityWeatherQueryTimeMap.get(city.getAreaName()) < 2L * 60L * 60L * 1000L)) {
			// 城市名为空或已查询过，且距上次查询不足两小时
			return null;
		}
		try {
			String data = mGroupPack.getWeatherData(city.getAreaCode() + "", 4, city.getParentAreaCode() + "");

			if(data != null){
				// Unlike the 7d method, the file is written before parsing. A parse failure leaves
				// the new file content on disk while the map and query time stay unchanged.
				FileUtilsExt.write(mContext, city.getAreaCode() + "weatherData", data);
				WeatherInfo weatherInfo = JSONDecoder.jsonToObject(data,
						WeatherInfo.class);
				cityWeatherDataMap.put(city.getAreaName(), city.getAreaCode() + "weatherData");
				SPUtil.putHashMap(mContext, StaticValue.WEATHER_DATAMAP,
						cityWeatherDataMap);
	            cityWeatherQueryTimeMap.put(city.getAreaName(), System.currentTimeMillis());
				return weatherInfo;
			}
		}catch (Exception e) {
			e.printStackTrace();
            LogUtil.writeLogToFile("数据解析异常  ：  " + TUtil.ExceptionToString(e),false);
		}
		return null;
	}
}
