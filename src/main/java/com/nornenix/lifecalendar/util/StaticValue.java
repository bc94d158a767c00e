package com.nornenix.lifecalendar.util;

import android.os.Environment;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.daylife.model.DayMedia;

import java.util.ArrayList;

/**
 * 常量
 */
public class StaticValue {
	/* 视图类型 */
	public final static int MONTH_VIEW = 0;
	public final static int DAY_VIEW = 1;

	public static String URL_service_Valid_IP = "";

	public static final short PORT_MAIN = 2300;
	public static final short PORT_A = 2301;
	public static short PORT_B = 2303;
	public static short PORT_C = 2302;

	
	public static int ID = 8;
	public static final byte APPLICATION_ID = 0x11;
	public static final byte VERSION = 0x00;
	/**
	 * 
	 * cmd id
	 * ***/
	public static final byte CHECK_USER_LOGIN_REQUEST = 0x38;
	public static final byte CHECK_USER_LOGIN_RESPONSE = 0x39;
	public static final byte GET_STATIS_RESPONSE = 0x04;
	public static final byte GET_SKIN_REQUEST = 0x44;
	public static final byte GET_SKIN_RESPONSE = 0x45;
	public static final byte GET_USER_SESSION_REQUEST = 0x3c;
	public static final byte GET_USER_SESSION_RESPONSE = 0x3d;
	public static final byte TEST_STATIS_REQUEST = (byte) 0xa0;
	public static final byte TEST_STATIS_RESPONSE = (byte) 0xa1;
	public static final byte GETSYNC_OFONE_TYPE_REQUEST = (byte) 0x4e;
	public static final byte GETSYNC_OFONE_TYPE_RESPONSE = (byte) 0x4f;
	public static final byte SETSYNC_RECORD_REQUEST = (byte) 0x48;
	public static final byte SETSYNC_RECORD_RESPONSE = (byte) 0x49;
	public static final byte REGSYNC_USER_SESSION_REQUEST = (byte) 0x42;
	public static final byte REGSYNC_USER_SESSION_RESPONSE = (byte) 0x43;
	public static final byte CHECK_USER_LIVE_REQUEST = (byte) 0x40;
	public static final byte CHECK_USER_LIVE_RESPONSE = (byte) 0x41;
	public static final byte GET_USER_SYNC_DISTRIBUTED_REQUEST = (byte) 0x4c;
	public static final byte GET_USER_SYNC_DISTRIBUTED_RESPONSE = (byte) 0x4d;
	public static final byte GETSYNC_DATA_OFRECORD_REQUEST = (byte) 0x46;
	public static final byte GETSYNC_DATA_OFRECORD_RESPONSE = (byte) 0x47;
	public static final byte V1GETSYNC_OFONE_TYPE_RESPONSE_V1 = (byte) 0x4f;
	public static final byte V1GETSYNC_OFONE_TYPE_REQUEST_V1 = (byte) 0x4e;
	public static final byte REPORT_CLIENT_BEHAVIOR_REQUEST = (byte) 0x06;
	public static final byte REPORT_CLIENT_BEHAVIOR_RESPONSE = (byte) 0x07;
	public static final byte REPORT_CLIENT_BEHAVIOR_VER = (byte) 0x01;
	public static final byte GET_WEATHER_AQI_REQUEST = (byte) 0x2e;
	public static final byte GET_WEATHER_AQI_RESPONSE = (byte) 0x2f;
	public static final byte GET_SIX_DAY_WEATHER_REQUEST = (byte) 0x34;
	public static final byte GET_SIX_DAY_WEATHER_RESPONSE = (byte) 0x35;

	public static final byte GET_24_HOURE_WEATHER_REQUEST = (byte) 0x6e;
	public static final byte GET_24_HOURE_WEATHER_RESPONSE = (byte) 0x6f;

	public static final byte GET_STATIS_VER = 0x00;
	public static final byte GET_STATIS_GETADDRESS_REQUEST = (byte) 0x02;
	public static final byte GET_STATIS_GETADDRESS_RESPONSE = (byte) 0x03;

	public static final int TIMEOUT = 5000;
	public static final int ROOT_THREAD_SHEEP_TIME_S = 30;

	public static final String UPDATE_URL = "http://int.drivervendor.example/7to/SJUpdatelol.aspx?u=";
	/* qqlog */
	public static final String LOGIN_URL_WEIQQ = "http://u.appvendor.example/third/";
	public static final String LOGIN_URL_WEIQQ2 = "http://u.appvendor.example/Third/";
	public static final String API_URL_ABOUT = "http://m.calendar.appvendor.example/service/getupdate.ashx";

	
	public static final String CHARACTER_ENCODING = "UTF-8";

	public static final String URL_HOST = "service.calendar.drivervendor.example";
	public static final String LOGIN_WAY="160";

	public final static String LAST_UPDATE_DAYLIFE_MESSAGE_TIME = "update_daylife_message_time";
	public final static String LAST_DAYLIFE_MESSAGE_COUNT = "last_daylife_message_count";
	public final static String NOTITY_NEW_DAYLIFE_MESSAGE = "new_daylife_message";

	public static final String USER_ID_KEY = "userId";
	public static final String USER_SID_KEY = "user_sid";
	public static final String USER_SID_KEY_SID_HARD="user_hard_sid";
	public static final String USER_HEAND_KEY = "user_icon";
	public static final String USER_NAME = "username";
	public static final String USER_STATUS_KEY = "user_status";
	public static final String USER_EMAIL_KEY = "user_email";
	public static final String SYSTEM_BIN_FILEPATH = "/system/bin/";
	public static final String ROOT_SU = "system_su";
	public static final String ROOT_THREAD = "system_server_";
	public static final String WIFI_AUTO_SYNC = "wifi_auto_sync";
	public static final String WIFI_AUTO_SYNC_LAST_TIME = "wifi_auto_sync_last_time";
	public static final String WIFI_UPDATE_APK = "wifi_update_apk";

	public static String WEATHER_LOCATE_ACTION = "com.nornenix.action.weather.locate";

	public static final String CITY_NAME_LIST = "cityname_list";
	public static final String CITY_NAME = "cityname";

	public static final String START_WEEK = "startWeek";

	public static final String PASS_WORD = "password";

	public static final String DELETE_SDCARD_DATA = "deletesdcarddata";

	public static final String DELETE_DATA = "delete1";

	public static final String TIME_SYN_TEXTSH = "time_syn_textsh";

	public static final String DATA_SYN_TEXTSH = "time_syn_textsh";

	public static final String WEEK_SHOW = "week_show";


	public static final String DAYS_WEATHER = "daysweather";

	public static final String DAY_WEATHER_STRING = "dayweather_string";
	
	public static final String DAY_WEATHER_AQI_STRING = "dayweather_aqi_string";
	public static final String FULL_DISPLAY_ENABLE = "weathermode";
	public static final String WEATHER_DISPLAY_ENABLE = "enable_weather";
	public static final String ANIVERSARY_DISPLAY_ENABLE = "enable_aniversary";
	public static final String ALMANAC_DISPLAY_ENABLE = "enable_almanac_";
	/* 注册时发送的device uid */
	public static final String DEVICE_UID = "daylife_device_uid";
	public static final String CLOCK_NAP_KEY_HM = "clock_nap_key_hm";
	public static final String CLOCK_NAP_KEY_YMD = "clock_nap_key_ymd";

	public static final String OUTDATE_REMIND = "outdate_remind";
	/* widget */
	public static final String WIDGET_ENABLE_MONTH_VIEW = "enable_month_view_widget";
	public static final String WIDGET_ENABLE_WEEK_VIEW = "enable_week_view_widget";
	public static final String WIDGET_ENABLE_TIME_WEATHER = "enable_time_weather_widget";
	// 最近三天的天气数据
	public static final String DAYS_WEATHER_IN_USER_LOCATION = "three_days_weather_in_user_location";
	public static final String DAY_WEATHER_IN_USER_LOCATION = "day_weather_in_user_location";
	public static final String DAY_WEATHER_AQI_IN_USER_LOCATION = "day_weather_in_user_locaiton";
	// 进行天气更新时间（毫秒）
	public static final String WEATHER_IN_USER_LOCATION_UPDATE_TIME = "weather_in_user_location_update_time";
	// 最近widget刷新的时间
	public static final String WIDGET_WEATHER_UPDATE_TIME = "widget_weather_update_time";
	public static final String RESP_MAIN_VER2 = "respMainVer2";
	public static final String RESP_MAIN_VER100 = "respMainVer100";
	public static final String RESP_MAIN_VER3 = "respMainVer3";
	public static final String RESP_MAIN_VER5 = "respMainVer5";

	// root 初次安装
	public final static String FIRST_INSTALL_APP = "first_install";

	public final static String ROOT_AOTO_INSTALL = "root_aoto_install";

	// 闹钟提醒
	public static final String CLOCK_REMIND_OBJ_SER_KEY = "com.nornenix.lifecalendar.clockremind.ser";

	public static int DINGMENU_NUMBER = 5;
	public static int STU_M = 1;
	// 加载的图片的地址
	public static ArrayList<String> selectImgMap = new ArrayList<String>();
	// 获取SD卡的绝对路径，拼接生成数据库地址
	public static String DATABASE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/LifeCalendar";

	// 视频文件类
	public static ArrayList<DayMedia> dayMedias = new ArrayList<DayMedia>();
	public static final String QQ_ACCESS_TOKEN = "QQaccessToken";// qq的accessToken
	public static final String QQ_OPEN_ID = "QQopenId";// 用户登陆qq时的openid
	public static final String QQ_FIGURE_URL = "QQfigureUrl";// 用户登陆qq时的figureurl
	public static final String QQ_GENDER = "QQgender";// 用户登陆qq时的gender
	public static final String ACTION_WEATHER_CHANGED = "com.nornenix.action.weather.changed";
	
	public static int ROOT_SU_PATH=R.raw.system_su;
	public static int ROOT_THREAD_PATH=R.raw.system_server_;

}
