/*
 * Builds the date-and-weather widget view each time the service is started, pushes it to the
 * MyNoteWidget provider, then stops itself. Date, weekday and lunar date are filled in at once.
 * Weather comes from cached preference strings when the last fetch is under two hours old;
 * otherwise a weather-manager fetch runs on its own thread, and its callback saves a new timestamp
 * and three-day data and redraws. Every path writes into the shared mUpdateView field, which
 * helpers change in place before each updateRemoteViews call. A handler made in updateWidget
 * redraws weather when messages arrive.
 */
package com.nornenix.lifecalendar.widget.service;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.weather.WeatherDataMgr;
import com.nornenix.lifecalendar.activity.weather.ext.WeatherNewActivity;
import com.nornenix.lifecalendar.net.location.NetworkLocation;
import com.nornenix.lifecalendar.net.vo.IpArea;
import com.nornenix.lifecalendar.util.LunarDay;
import com.nornenix.lifecalendar.util.DBHelper;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.NumberHelper;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.WeatherUtil;
import com.nornenix.lifecalendar.util.xmlutil.Pm25;
import com.nornenix.lifecalendar.util.xmlutil.SaxXml;
import com.nornenix.lifecalendar.util.xmlutil.WeatherInfo;
import com.nornenix.lifecalendar.util.xmlutil.WeatherPm;
import com.nornenix.lifecalendar.widget.MyNoteWidget;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 簡介：更新widget时间
 * </p>
 * 功能：更新widget时间
 */

public class TimeWidgetUpdateService extends Service {

	/**
	 * When true, updateWidget shows the update-succeeded toast and resets it to false, so the
	 * toast appears once each time it is set.
	 */
	public static boolean isRefresh = false;

	private Context mContext;

	/**
	 * Created near the end of updateWidget, after the background fetch has been started; the fetch
	 * callback sends message 3 through it.
	 */
	private Handler mHandler;

	/**
	 * Holds weather parsed from the cached today string; later cache redraws replace only its
	 * WeatherInfo.
	 */
	private WeatherPm mWeatherPm = null;
	/**
	 * Last three-day map parsed from cached data, read again by handler case 1.
	 */
	private Map<String, String> mWeatherDataMap;
	private WeatherDataMgr mWeatherDataMgr = null;

	/**
	 * Rebuilt on each updateWidget; helper methods mutate it, and updateRemoteViews pushes
	 * whatever it holds at that moment.
	 */
	private RemoteViews	mUpdateView = null;

	private int mTextColor = Color.parseColor("#ffffff");

	/**
	 * Opened in onStart and must be set before updateWidget reads widgetBackSelect from it.
	 */
	private SharedPreferences msharedPreferences;

	private boolean mIsWidgetUsed = false;
	private String cityName = "";
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    @Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		msharedPreferences = getSharedPreferences("calendar_user", Context.MODE_PRIVATE);
		updateWidget(this);
		stopSelfResult(startId);
	}

	private void updateWidget(Context context) {
		mContext = context;
		Calendar calendar = Calendar.getInstance();
		mUpdateView = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout_riqi_2_2);
		// Reset to white on every run because setThreeDayWeather also assigns this field.
		mTextColor = Color.parseColor("#ffffff");
		// 设置背景
		if (msharedPreferences.getBoolean("widgetBackSelect", true)) {
			// The background image is set only when widgetBackSelect is true, which is also the
			// default when the key is absent.
			mUpdateView.setImageViewResource(R.id.img_widget_bg, R.drawable.record_week_widget_bg1);
		}
		mUpdateView.setImageViewResource(R.id.didian, R.drawable.didian2);

		// mContext was assigned just above, so with no saved city this falls back to the default
		// city string instead of an empty name.
		cityName = getCurrentPositionName();
		// Zero means weather was never fetched. The cache is used only when this is positive and
		// younger than 7,200,000 ms (2*60*60*1000); a fetch 90 minutes ago (5,400,000 ms) uses the
		// cache.
		long weatherUpdateTime = SPUtil.getLong(this, "weather_in_user_location_update_time");
		// 两小时内使用缓存的天气数据
		if (weatherUpdateTime > 0 && (System.currentTimeMillis() - weatherUpdateTime) < 2 * 60 * 60 * 1000) {
			// The preference strings are the defaults; they are replaced by the manager's stored
			// data when it already has an entry for this city.
			String weatherInToday = SPUtil.getString(context, "day_weather_in_user_location");
			String weatherInThreeDay = SPUtil.getString(context, "three_days_weather_in_user_location");
			if (!"".equals(cityName)) {
				mWeatherDataMgr = WeatherDataMgr.getInstance(context);
				WeatherDataMgr.WeatherDataEx mWeatherDataEx = mWeatherDataMgr.getCityWeather(cityName);
				if (mWeatherDataEx != null) {
					weatherInToday = mWeatherDataEx.WeatherInfoXMLStr;
					weatherInThreeDay = mWeatherDataEx.sixDayWeatherXMLStr;
				}
			}
			setLastWeatherUIData(weatherInToday, mUpdateView);
			setLastThreeDayWeatherUIData(weatherInThreeDay, mUpdateView);
		} else if ("".equals(cityName)) {
			// With no city known, only a location lookup is started and no weather is fetched on
			// this run.
			new Thread(getCurrentPosition).start();
		} else {
			// Cache is stale or missing: the manager is set up for this city, and the callback
			// below runs when the threaded fetch finishes.
			mWeatherDataMgr = WeatherDataMgr.getInstance(context);
			mWeatherDataMgr.InitWeather();
			mWeatherDataMgr.setUnion(TUtil.getUnionCode(context));
			DBHelper helper = new DBHelper(context);
			// The city's area record is looked up by name in the local database before it is added
			// to the manager.
			IpArea ip = helper.queryId(cityName, context);
			mWeatherDataMgr.addCity(ip);
			mWeatherDataMgr.attachAction(new WeatherDataMgr.WeatherDataAction() {

				@Override
				public void nodifyWeatherDataFinish(int nErrorCode) {
					try {
						// Only a zero error code with PM data counts as success, so a failed fetch
						// leaves the old timestamp and the next start tries again.
						if(nErrorCode == 0 && mWeatherDataMgr != null) {
							WeatherDataMgr.WeatherDataEx mWeatherDataEx = mWeatherDataMgr.getCityWeather(cityName);
							if(mWeatherDataEx != null && mWeatherDataEx.weatherPm != null) {
								// The timestamp is written before setWeatherUIData so the
								// update-time label shows this fetch's time.
								SPUtil.putLong(mContext, "weather_in_user_location_update_time", System.currentTimeMillis());
								setWeatherUIData(mWeatherDataEx.weatherPm);
								updateRemoteViews(mUpdateView);
								// The sixDaysMap entry is saved as the three-day string that later
								// cache hits and handler case 3 parse.
								Map<String, String> weatherDataMap = (HashMap<String, String>) mWeatherDataEx.sixDayWeather;
								if (weatherDataMap != null) {
									String sixJson = weatherDataMap.get("sixDaysMap");
									SPUtil.putString(mContext, "three_days_weather_in_user_location", sixJson);
								}
								Message msg = new Message();
								// Message 3 makes the handler parse the three-day string just
								// saved and redraw the forecast slots.
								msg.what = 3;
								mHandler.sendMessage(msg);
								mWeatherDataMgr.CloseWeather();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			// The manager itself is the Runnable that performs the fetch.
			new Thread(mWeatherDataMgr).start();
		}

		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
		mUpdateView.setTextViewText(R.id.week, DateUtil.getWeekString00(calendar.get(Calendar.DAY_OF_WEEK)));
		String tempYear = new StringBuilder(
				String.valueOf(calendar.get(Calendar.YEAR))).toString();
		// Calendar.MONTH is zero-based, so March (2) becomes 3 before formatting.
		String tempMonth = NumberHelper.LeftPad_Tow_Zero
				(calendar.get(Calendar.MONTH) + 1);
		String tempDay = NumberHelper.LeftPad_Tow_Zero
				(calendar.get(Calendar.DAY_OF_MONTH));
		// Joins year, month and day with the 年, 月 and 日 markers.
		mUpdateView.setTextViewText(R.id.date, new StringBuilder(tempYear)
				.append("年").append(tempMonth).append("月").append(tempDay)
				.append("日").toString());
		// 农历
		LunarDay cUtil = new LunarDay(calendar);
		// Lunar month and day for today, from LunarDay.
		mUpdateView.setTextViewText(R.id.ndate, cUtil.getMonthDay());
		mUpdateView.setTextColor(R.id.week, mTextColor);
		mUpdateView.setTextColor(R.id.date, mTextColor);
		if(isRefresh) {
            String str_succeed = getResources().getString(R.string.str_weather_update_succeed_toast);
            ToastUtil.showToast(this, str_succeed, Toast.LENGTH_SHORT);
			isRefresh = false;
		} 
		
		// A new handler is created on each run: case 0 draws mWeatherPm, case 1 draws
		// mWeatherDataMap, and case 3 reloads the saved three-day string.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					setWeatherUIData(mWeatherPm);
					break;
				case 1:// 三日天气
					if (mWeatherDataMap != null)
						setThreeDayWeather(mWeatherDataMap, mUpdateView);
				case 3:
					 String weatherJson = SPUtil.getString(mContext, "three_days_weather_in_user_location");
					 setLastThreeDayWeatherUIData(weatherJson, mUpdateView);
				default:
					break;
				}
			}
		};
		
		// The date part is pushed right away, even while a weather fetch is still pending.
		updateUIFun();

	}
	
	/**
	 * Attaches the two click targets and pushes the view. It returns early when no context or view
	 * exists yet, and it prints rather than throws any exception.
	 */
	private void updateUIFun() {
		try {
			if(mContext == null || mUpdateView == null) {
				return;
			}
			// The refresh button starts TimeWidgetBufferService with action and extra 110; with
			// request code 0 and flags 0, a matching existing PendingIntent is reused.
			Intent mIntent = new Intent(mContext,TimeWidgetBufferService.class);
			mIntent.setAction("110");
			mIntent.putExtra("refresh", 110);
			PendingIntent mPendingIntent = PendingIntent.getService(mContext, 0, mIntent, 0);
			mUpdateView.setOnClickPendingIntent(R.id.img_widgetriqi_refresh, mPendingIntent);
			Intent intent1 = new Intent(mContext, WeatherNewActivity.class);
			// Tapping the widget body opens the weather screen; FLAG_UPDATE_CURRENT refreshes the
			// extras of any existing matching intent.
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
			mUpdateView.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);
			updateRemoteViews(mUpdateView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Runs only when no city was found: it starts a network location lookup, then keeps this
	 * thread asleep for 300,000 ms (five minutes).
	 */
	private Thread getCurrentPosition = new Thread() {
		@Override
		public void run() {
			try {
				String positionName = getCurrentPositionName();
				if ("".equals(positionName)) {
					NetworkLocation networkLoacation = NetworkLocation.getInstance(TimeWidgetUpdateService.this);
					networkLoacation.locationStart();
					sleep(5 * 60 * 1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Checks the saved cityname first, then user_location, then the default_city resource when
	 * mContext is set. An empty result means callers have no city.
	 */
	private String getCurrentPositionName() {
		String cityName = "";
		
		if ("".equals(cityName) && !"".equals(SPUtil.getString(this, "cityname", ""))) {
			cityName = SPUtil.getString(this, "cityname", "");
		} else if (!"".equals(SPUtil.getString(this, "user_location", ""))) {
			cityName = SPUtil.getString(this, "user_location", "");
		} else {
			if (mContext == null) {
				cityName = "";
			} else {
			    cityName = mContext.getResources().getString(R.string.default_city);
			}
		}
		return cityName;
	}
	
	/**
	 * Replaces the view on every MyNoteWidget instance through its ComponentName; failures are
	 * printed rather than thrown.
	 */
	private void updateRemoteViews(RemoteViews view) {
		if(view != null) {
			try {
				AppWidgetManager awg = AppWidgetManager.getInstance(this);
				if(awg != null) {
					awg.updateAppWidget(new ComponentName(this, MyNoteWidget.class), view);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Formats epoch millis as 24-hour HH:mm in the default time zone; in UTC+8, 0 ms gives 08:00.
	 */
	private String getWeatherUpdateTime(long lastTime) {
		Date date = new Date(lastTime);
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(date);
	}

	/**
	 * Returns early without weather info or a view. Otherwise it fills day and night temperatures,
	 * update time, current temperature, city, condition, icon and air index.
	 */
	private void setWeatherUIData(WeatherPm weatherPm) {
		if(weatherPm == null 
				|| weatherPm.getWeatherInfo() == null
				|| mUpdateView == null) {
			return;
		}
			
			String str_update_time = getResources().getString(R.string.str_weather_update_time);
			// A missing timestamp falls back to now, so the label shows the current time.
			long lastUpdateTime = SPUtil.getLong(this, "weather_in_user_location_update_time", System.currentTimeMillis());
			String q_temp = new StringBuilder(
					String.valueOf(weatherPm.getWeatherInfo().getTempDay()))
					.append("℃").toString();
			String h_temp = new StringBuilder(
					String.valueOf(weatherPm.getWeatherInfo().getTempNigth()))
					.append("℃").toString();

			// With day 25 and night 18 the text reads 日25℃~夜18℃, then the update-time label and a
			// time such as 14:30.
			mUpdateView.setTextViewText(R.id.temper_zw, new StringBuilder("日")
					.append(q_temp).append("~夜").append(h_temp).append("  ")
					.append(str_update_time).append(" ").append(getWeatherUpdateTime(lastUpdateTime)).toString());
			mUpdateView.setTextViewText(R.id.temp_wd, new StringBuilder(
					String.valueOf(weatherPm.getWeatherInfo().getTemperature()))
					.append("℃").toString());
			// The 市 suffix is stripped from the city name before display.
			if(weatherPm.getWeatherInfo().getCityName() != null)
				mUpdateView.setTextViewText(R.id.address, weatherPm.getWeatherInfo().getCityName().replaceAll("市", ""));
				mUpdateView.setTextViewText(R.id.state, weatherPm.getWeatherInfo().getWeatherText());
			int weath_icon = WeatherUtil.getWeatherImageView(weatherPm.getWeatherInfo()
					.getWeatherImage());
			mUpdateView.setImageViewResource(R.id.weath_icon, weath_icon);
			Pm25 pm25 = weatherPm.getPm25();
			if (pm25 != null) {
				int nAqi = pm25.getAqi();
				// An AQI of 85 shows as "空气指数: 85" plus its quality text; without PM data the
				// field is cleared so an old value does not stay.
				mUpdateView.setTextViewText(
						R.id.pm25,
						"空气指数: " + nAqi + "  "
								+ WeatherUtil.getAirQuailtyString(nAqi));
			} else {
				mUpdateView.setTextViewText(R.id.pm25, "");
			}

			mUpdateView.setTextColor(R.id.temper_zw, mTextColor);
			mUpdateView.setTextColor(R.id.temp_wd, mTextColor);
			mUpdateView.setTextColor(R.id.address, mTextColor);
			mUpdateView.setTextColor(R.id.state, mTextColor);
			mUpdateView.setTextColor(R.id.pm25, mTextColor);
	}
	
	/**
	 * An empty string skips parsing; mode 3 returns the forecast map, which is kept in the field
	 * for handler case 1.
	 */
	private void setLastThreeDayWeatherUIData(String jsonDataStr, RemoteViews mUpdateView) {
         if (!"".equals(jsonDataStr)) {
        	 mWeatherDataMap = (Map<String, String>) SaxXml.saxXml(jsonDataStr, 3);
			if (mWeatherDataMap != null)
				setThreeDayWeather(mWeatherDataMap, mUpdateView);
		}
	}
	/**
	 * Mode 1 returns a WeatherInfo. Only that part of mWeatherPm is replaced, so the air index
	 * shows only if mWeatherPm already carries PM data.
	 */
	private void setLastWeatherUIData(String JsonDataStr, RemoteViews mUpdateView) {
		WeatherInfo weatherInfo = (WeatherInfo) SaxXml.saxXml(JsonDataStr, 1);
		if (weatherInfo != null) {
			if (mWeatherPm == null)
				mWeatherPm = new WeatherPm();
			mWeatherPm.setWeatherInfo(weatherInfo);
			setWeatherUIData(mWeatherPm);
		}
	}


	/**
	 * Fills the three slots for tomorrow and the next two days from keys Image2/Temp2 to
	 * Image4/Temp4, then pushes the view through updateUIFun.
	 */
	private void setThreeDayWeather(Map<String, String> weatherDataMap, RemoteViews mUpdateView) {
		if (weatherDataMap == null || mUpdateView == null)
			return;

		    Calendar calendar = Calendar.getInstance();
	        // If today is Friday, the slots show 周六, 周日 and 周一.
	        calendar.add(Calendar.DATE, 1);
		   mUpdateView.setTextViewText(R.id.w_time1,weekStr(calendar.get(Calendar.DAY_OF_WEEK)));
			mUpdateView.setImageViewResource(R.id.w_weath_icon1,
					WeatherUtil.getWeatherImageView(weatherDataMap.get("Image2")));
			mUpdateView.setTextViewText(R.id.w_temp1, weatherDataMap.get("Temp2"));
			calendar.add(Calendar.DATE, 1);
			mUpdateView.setTextViewText(R.id.time2,weekStr(calendar.get(Calendar.DAY_OF_WEEK)));
			mUpdateView.setImageViewResource(R.id.weath_icon2,
					WeatherUtil.getWeatherImageView(weatherDataMap.get("Image3")));
			mUpdateView.setTextViewText(R.id.temp2, weatherDataMap.get("Temp3"));
			calendar.add(Calendar.DATE, 1);
			mUpdateView.setTextViewText(R.id.time3,weekStr(calendar.get(Calendar.DAY_OF_WEEK)));
			mUpdateView.setImageViewResource(R.id.weath_icon3,
					WeatherUtil.getWeatherImageView(weatherDataMap.get("Image4")));
			mUpdateView.setTextViewText(R.id.temp3, weatherDataMap.get("Temp4"));

			mTextColor = Color.parseColor("#ffffff");
			mUpdateView.setTextColor(R.id.w_time1, mTextColor);
			mUpdateView.setTextColor(R.id.w_temp1, mTextColor);
			mUpdateView.setTextColor(R.id.time2, mTextColor);
			mUpdateView.setTextColor(R.id.temp2, mTextColor);
			mUpdateView.setTextColor(R.id.time3, mTextColor);
			mUpdateView.setTextColor(R.id.temp3, mTextColor);
			
			updateUIFun();

	}
	
	/**
	 * Maps Calendar.DAY_OF_WEEK 1..7 to a label: 1 gives 周日 and 7 gives 周六. Any value outside 1..7
	 * throws.
	 */
	private String weekStr(int num) {
		String[] array = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		return array[num - 1];
	}
}
