/*
 * Gathers shared string keys, action names, ports and a storage path as public non-final statics;
 * each is set once at class load, and any code may read or reassign it.
 */
package com.nornenix.lifecalendar.constant;

import android.os.Environment;

public class StaticValue {
	public static String ISLOCATION = "isLocation";
	public static String WEATHER_LOCATE_ACTION = "com.nornenix.lifecalenader.action.weather.locate";

	public static String WEATHER_LOCATE_ACTION_MANAGER = "com.nornenix.action.weather.locate_manager";
	
	public static int ID = 8;
	
	/**
	 * Resolved when the class first loads, so it follows the external storage root as it was at
	 * that moment.
	 */
	public static String DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LifeCalendar";
	
	public static short PORT_B = 2303;
	public static short PORT_C = 2302;
	public static short PORT_D = 2310;

	/**
	 * 微信登陆的标记字符串
	 */
	public static String WEIXIN_STATE = "wechat_sdk_lifecalendar";

	/**
	 * 天气缓存文件名表（城市名 -> 文件名）在偏好设置中的键：实况与7天、逐小时与生活指数
	 */
	public static String WEATHER_7DSKDATAMAP = "weather_7dsk_data_map";
	public static String WEATHER_DATAMAP = "weather_data_map";
	
}
