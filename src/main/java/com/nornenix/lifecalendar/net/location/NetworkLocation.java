/*
 * Gets a one-shot, high-accuracy position from the AMap location client and turns a successful fix
 * into the app's current city. One shared instance is created through getInstance; initLocation
 * builds the client and registers this object as its listener. locationStart then hands the stored
 * options to the client and starts it, and results arrive in onLocationChanged. That method first
 * passes every result to the optional weather listener. On a usable fix it updates the saved
 * "select_city" list, the "user_location" and "cityname" preferences and the coordinates, sends
 * refresh broadcasts, and stops the client.
 */
package com.nornenix.lifecalendar.net.location;

import android.content.Context;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.constant.StaticValue;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.ArrayList;

/**
 * 
 * 包名 com.nornenix.lifecalendar.net.location
 * 功能 :网络定位
 */
public class NetworkLocation implements AMapLocationListener {

	/**
	 * Overwritten from every result whose error code is 0, even when the later address or city
	 * checks reject that fix.
	 */
	public  String addr;
	public  String province;
	public  String city;
	public String district;

	private static NetworkLocation mInstance = null;

	//声明AMapLocationClient类对象
	private AMapLocationClient locationClient = null;
	//声明AMapLocationClientOption对象
	private AMapLocationClientOption locationOption = null;
	private Context mContext;

	private OnChangeWeatherListener mOnChangeWeatherListener;

	public void setOnChangeWeather(OnChangeWeatherListener onChangeWeatherListener) {
		mOnChangeWeatherListener = onChangeWeatherListener;
	}

	private NetworkLocation(Context context) {
		initLocation(context);
	}

	/**
	 * Only the first caller's context is ever stored; later calls return the same instance and
	 * ignore their argument.
	 */
	public static synchronized NetworkLocation getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new NetworkLocation(context);
		}
		return mInstance;
	}
	/**
	 * The client is built on the application context from AppContext, while mContext is used only
	 * for sending broadcasts. With once-location set, each start yields a single fix.
	 */
	public void initLocation(Context context) {
		mContext = context;
		//初始化client
		locationClient = new AMapLocationClient(AppContext.getInstance());
		//设置定位参数
		locationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		locationOption.setOnceLocation(true);
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置定位监听
		locationClient.setLocationListener(this);
	}

	/**
	 * Results arrive asynchronously in onLocationChanged; repeated calls re-apply the same
	 * options.
	 */
	public void locationStart() {
		if (locationClient != null) {
			// 设置定位参数
			locationClient.setLocationOption(locationOption);
			// 启动定位
			locationClient.startLocation();
		}
	}

	public void locationStop() {
		if (locationClient != null) {
			locationClient.stopLocation();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation loc) {
		// Called before the error code is checked, so the listener also receives failed fixes.
		if (mOnChangeWeatherListener != null) {
			mOnChangeWeatherListener.onChangeWeather(loc);
		}
		// 解析定位结果
		if (loc.getErrorCode() == 0) {
			province = loc.getProvince();
			city = loc.getCity();
			district = loc.getDistrict();
			addr = loc.getAddress();
			// A fix with an empty address stores nothing and does not stop the client.
			if (!StringUtil.isEmpty(addr)) {
				// 定位成功
				SPUtil.putString(AppContext.getInstance(), "longitude", loc.getLongitude() + "");
				SPUtil.putString(AppContext.getInstance(), "latitude", loc.getLatitude() + "");
				
				if (!StringUtil.isEmpty(city)) {
					if (!"".equals(city)) {
						if (city.replaceAll("市", "") != null
								&& !(city.replaceAll("市", "")).equals("")) {
							// Every "市" is stripped, so "北京市" becomes "北京"; if nothing remains,
							// the whole update is skipped and the client keeps running.
							city = city.replaceAll("市", "").trim();

							ArrayList<String> selectCities = (ArrayList<String>) SPUtil
									.readObjectExt(AppContext
											.getInstance(),
											"select_city");
							// On the first fix the city is moved to the front of the saved list,
							// or inserted there, after which the first "定位中" entry is dropped. For
							// example, ["上海","定位中"] with city "北京" becomes ["北京","上海"]. A null or
							// empty list is replaced by a new list holding only the city.
							if (SPUtil.getBoolean(AppContext
									.getInstance(),
									"fristLocation", true)) {
								boolean hascity = false;
								if (selectCities != null
										&& selectCities.size() > 0) {
									for (int i = 0; i < selectCities
											.size(); i++) {
										if (city.equals(selectCities
												.get(i))) {
											selectCities.remove(i);
											selectCities.add(0,
													city);
											hascity = true;

											break;
										}
									}
									if (!hascity) {
										selectCities.add(0, city);
										for (int i = 0; i < selectCities
												.size(); i++) {
											if (selectCities
													.get(i)
													.equals("定位中")) {
												selectCities
														.remove(i);
												break;
											}
										}
									}

								} else {
									selectCities = new ArrayList<String>();
									selectCities.add(city);
								}

							} else if (selectCities != null
									&& selectCities.size() != 0) {
								int changepositon = -1;
								for (int i = 0; i < selectCities
										.size(); i++) {
									String mcity = selectCities
											.get(i);
									if (mcity
											.equals(SPUtil
													.getString(
															AppContext
																	.getInstance(),
															"user_location",
															""))) {
										selectCities.remove(i);
										selectCities.add(i, city);
										changepositon = i;
										break;
									}
								}
								if (changepositon != -1) {
									for (int i = 0; i < selectCities
											.size(); i++) {
										String mcity = selectCities
												.get(i);
										if (mcity.equals(city)
												&& i != changepositon) {
											selectCities
													.remove(i);
											break;
										}
									}
								}
							}

							// Cleared after any accepted city, so every later fix takes the
							// replace-in-place branch.
							SPUtil.putBoolean(AppContext
									.getInstance(),
									"fristLocation", false);
							SPUtil.saveObjectExt(AppContext
									.getInstance(),
									"select_city", selectCities);

							/*-------------------保证定位信息通知天气刷新---------------------------------*/
							//发送定位信息改变的广播通知，刷新天气
							Intent intent = new Intent(
									StaticValue.WEATHER_LOCATE_ACTION);
							intent.putExtra("user_location", city);
							mContext.sendBroadcast(intent);

							/*-------------------定位成功---------------------------------*/
							SPUtil.putBoolean(AppContext
									.getInstance(),
									StaticValue.ISLOCATION,
									false);
							// Saved after the list update, so the next fix treats this city as the
							// entry to replace.
							SPUtil.putString(AppContext
									.getInstance(),
									"user_location", city);
							
							SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME,AppContext.getInstance(),"cityname",city);
							
							Intent locationIntent = new Intent(
									"android.action.configur.location");
							mContext.sendBroadcast(locationIntent);
							mContext.sendBroadcast(new Intent("android.action.widget.day.up.data"));
							
							// Reached only on the success path; failed or rejected fixes leave the
							// client running.
							locationStop();
						}
					}
				} else {
					// Reached when the address is present but the city is empty.
					LogUtil.writeLogToFile(LogUtil.getStackTraceMsg()
							+ "  定位失败", false);
				}
			} else {
				LogUtil.writeLogToFile(LogUtil.getStackTraceMsg()
						+ "  定位失败，继续定位", false);
			}
		}
	}

	public interface OnChangeWeatherListener {
		public void onChangeWeather(AMapLocation loc);
	}
}
