/*
 * Posts two ongoing notifications in response to app broadcasts and system time changes: a weather
 * notification, id 10000, built from cached forecast data, and a week-view notification, id 20000,
 * whose taps come back to this receiver. onReceive stores the context and NotificationManager in
 * fields first, and every other method reads those fields, so they work only after onReceive has
 * set them within the same broadcast. The city comes from the "cityname" preference, or else from
 * the first saved city. Click actions cancel a notification and open an activity or a web page.
 */
package com.nornenix.lifecalendar.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.ConstellationsActivity;
import com.nornenix.lifecalendar.activity.MainActivity;
import com.nornenix.lifecalendar.activity.WebViewActivity;
import com.nornenix.lifecalendar.activity.WebViewNoTitleActivity;
import com.nornenix.lifecalendar.activity.weather.WeatherLoader;
import com.nornenix.lifecalendar.activity.weather.WeatherNewActivity;
import com.nornenix.lifecalendar.constant.StaticValue;
import com.nornenix.lifecalendar.manager.WeekRemoteViewsBuilder;
import com.nornenix.lifecalendar.model.weatherNew.WeatherEverydayData;
import com.nornenix.lifecalendar.model.weatherNew.WeatherInfo;
import com.nornenix.lifecalendar.service.LifeCalendarIntentService;
import com.nornenix.lifecalendar.util.NotificationDayIocnHelp;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.WeatherUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class NotificationReceiver extends BroadcastReceiver {

	private NotificationManager nm;

	/**
	 * Message code the handler reacts to; such a message must carry the city name String in obj.
	 */
	private final int WEATHER_QUERY_SUCCEED = 1010;
	private Context mContext;
	/**
	 * Last weather loaded from cache, shared between sendWeatherNotification and the handler.
	 */
	private WeatherInfo mWeatherInfo = null;

	/**
	 * On WEATHER_QUERY_SUCCEED it repeats the completeness checks of sendWeatherNotification, then
	 * rebuilds the weather notification using msg.obj as the city name.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 判断发送消息
			switch (msg.what) {
			case WEATHER_QUERY_SUCCEED:
				if (mWeatherInfo != null
						&& mWeatherInfo.getWeatherSkData() != null
						&& mWeatherInfo.getWea7dData() != null
						&& mWeatherInfo.getWea7dData().size() > 0) {
					updateNotification(mWeatherInfo, (String) msg.obj);
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;

		nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Returns null when the preference was never written, and then the first saved city is
		// used instead.
		String tmpCityName = SPUtil.getString(
				SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "cityname", null);

		String action = intent.getAction();
		LogUtil.e("action", "接收到广播" + action+"->"+tmpCityName);
		if (tmpCityName == null) {
			tmpCityName = getCityName();
		}
		if (StaticValue.WEATHER_LOCATE_ACTION.equals(action)) {
			sendWeatherNotification(tmpCityName);
		} else if ("enter_main_action".equals(action)) {
			// Starts a background fetch, then redraws both notifications at once from whatever the
			// cache already holds.
			requestWeather();
			sendWeekNotification();
			sendWeatherNotification(tmpCityName);
		} else if ("update_notification_action".equals(action)) {
			sendWeatherNotification(tmpCityName);
			LogUtil.e("json", "更新天气通知栏");

		} else if ("update_notification_week_action".equals(action)) {
			sendWeekNotification();
		} else if ("update_notification_arrange_action".equals(action)) {
			arrangeTimeUpdateWeekNotification();
		} else if (action.equals(Intent.ACTION_TIME_CHANGED)) {
			sendWeatherNotification(tmpCityName);
			sendWeekNotification();
		} else if (action.equals("com.notifications.intent.action.ButtonClick")) {
			NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			// Cancels 20010 before the launch, not the 20000 week notification.
			nm.cancel(20010);
			// The wrapped intent is started only if it resolves to an activity of this package.
			Intent mainActivity = ownActivityIntent((Intent) intent.getParcelableExtra("realIntent"));
			if (mainActivity != null) {
				mContext.startActivity(mainActivity);
				// Sent only after the activity start, with skipFragment 0.
				mContext.sendBroadcast(new Intent("android.action.update.mainactivity.fragment").putExtra("skipFragment", 0));
			}
		} else if (action.equals("com.notifications.intent.action.JPUSHClick")) {
			NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(20020);
			MobclickAgent.onEvent(mContext, "jpush_notification_onclick");
			Intent mainActivity = ownActivityIntent((Intent) intent.getParcelableExtra("realIntent"));

			String url = intent.getStringExtra("url");
			String urlTitle = intent.getStringExtra("urlTitle");
			// An empty url opens the vetted main intent; otherwise a web page opens, and a
			// non-empty title picks the activity that shows a title bar.
			if (TextUtils.isEmpty(url)) {
				if (mainActivity != null) {
					mContext.startActivity(mainActivity);
					mContext.sendBroadcast(new Intent("android.action.update.mainactivity.fragment").putExtra("skipFragment", 0));
				}
			} else {
				Intent webIntent;
				if(!TextUtils.isEmpty(urlTitle)){
					webIntent = new Intent(mContext,WebViewActivity.class);
				}else {
					webIntent = new Intent(mContext,WebViewNoTitleActivity.class);
				}
				// Needed because a receiver context is not an activity and cannot start one in its
				// own task.
				webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				webIntent.putExtra("title", urlTitle);
				webIntent.putExtra("url", url);
				webIntent.putExtra("isAuto", true);
				mContext.startActivity(webIntent);
			}
		} else if (action.equals("lifecalendar_update_notification_weather_action")) {
			// Uses the saved-city list directly, ignoring the "cityname" preference.
			sendWeatherNotification(getCityName());
		} else if(action.equals("com.nornenix.lifecalendar.constellation")){
			Intent constellationIntent= new Intent(mContext, ConstellationsActivity.class);
			constellationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(constellationIntent);
		}
	}



	/**
	 * Returns null for a null intent, for one that resolves to no activity, or for one that
	 * resolves outside this package. Otherwise it pins the resolved component so later resolution
	 * cannot change the target.
	 */
	private Intent ownActivityIntent(Intent target) {
		if (target == null) {
			return null;
		}
		ComponentName component = target.resolveActivity(mContext.getPackageManager());
		if (component == null || !mContext.getPackageName().equals(component.getPackageName())) {
			return null;
		}
		target.setComponent(component);
		// Clears only the read and write URI grant bits and keeps all other flags, so the started
		// activity gets no URI grants through this intent.
		target.setFlags(target.getFlags()
				& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
		return target;
	}

	public void requestWeather() {
		try{
			Intent serverIntent = new Intent(mContext,
					LifeCalendarIntentService.class);
			// The service reads this type value. Exceptions from startService are caught and only
			// logged, so onReceive still goes on to post both notifications.
			serverIntent.putExtra("type", 102);
			mContext.startService(serverIntent);
		}catch (Exception e){
			LogUtil.e("oppo error  user 0 is restricted");
		}

	}

	public void arrangeTimeUpdateWeekNotification() {
		sendWeekNotification();
	}

	/**
	 * Reads the stored "select_city" list and returns its first entry, or null when the list is
	 * absent or empty.
	 */
	public String getCityName() {
		@SuppressWarnings("unchecked")
		ArrayList<String> selectCities = (ArrayList<String>) SPUtil
				.readObjectExt(mContext, "select_city");
		String city_name = null;
		if (selectCities != null && selectCities.size() != 0) {
			city_name = selectCities.get(0);
		}
		return city_name;
	}

	public void sendWeatherNotification(String cityName) {
		// The toggle defaults to enabled. Nothing is posted for a null or empty city or for
		// incomplete cache data, and no network request is made here.
		boolean state_Weather = SPUtil.getBoolean(mContext,
				"enable_weather_notification", true);
		// 从缓存获得天气信息
		if (state_Weather && !StringUtil.isNullOrEmpty(cityName)) {
			mWeatherInfo = WeatherLoader.getInstance()
					.getServerWea7dSkDataFromFile(mContext, cityName);

			if (mWeatherInfo != null && mWeatherInfo.getWeatherSkData() != null
					&& mWeatherInfo.getWea7dData() != null && mWeatherInfo.getWea7dData().size() > 0) {
				updateNotification(mWeatherInfo, cityName);
			}
		}
	}

	private void updateNotification(WeatherInfo weatherInfo, String cityName) {
		Notification notification = new Notification();
		notification.when = System.currentTimeMillis();
		// Ongoing, so the user cannot swipe it away.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		// The stored value must be a string Color.parseColor accepts; "#888888" is used when none
		// is saved.
		String colorId = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME,
				mContext, "notificationTextColorId", "#888888");
		int textColor = Color.parseColor(colorId);
		// The views field must be set before setUIColor, which styles this same instance.
		views = new RemoteViews(mContext.getPackageName(),R.layout.weather_notification);
		setUIColor(textColor);

		views.setTextViewText(R.id.describe, weatherInfo.getWeatherSkData()
				.getTemp());
		views.setTextViewText(R.id.city, weatherInfo.getWeatherSkData().getCityName());

		// Night low comes before day high, e.g. weather text "Cloudy", low 12, high 20 gives
		// "Cloudy 12-20℃".
		views.setTextViewText(R.id.weather_temperature, weatherInfo
				.getWeatherSkData().getWeather()
				+ " "
				+ ((WeatherEverydayData) weatherInfo.getWea7dData().get(0)).getTemNInt()
				+ "-"
				+ ((WeatherEverydayData) weatherInfo.getWea7dData().get(0)).getTemDInt() + "℃");

		String nStr = CalendarUtil.getCurrentDay(Calendar.getInstance());
		// Everything from 周 on is the weekday. The text before it, minus the one character just
		// before 周, is the lunar day: for "ABCD 周三", index 5 gives weekday "周三" and lunar day
		// "ABCD". Without 周, both views keep their layout text.
		int index = nStr.indexOf("周");
		if (-1 != index) {
			String weekDay = nStr.substring(index);
			views.setTextViewText(R.id.weekday, weekDay);

			nStr = nStr.substring(0, index - 1);
			views.setTextViewText(R.id.lunarday, nStr);

		}
		int weath_icon = WeatherUtil.getWeaICon(
				weatherInfo.getWeatherSkData().getWeathercode(),
				3);
		views.setImageViewResource(R.id.weather_icon, weath_icon);// 天气图标
		// The same icon serves as the status-bar icon and the in-view image.
		notification.icon = weath_icon;
		notification.contentView = views;

		Intent intent = new Intent(mContext, WeatherNewActivity.class);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.putExtra("notification_city_name", cityName);
		// Request code 0 with FLAG_UPDATE_CURRENT makes each repost replace the extras, so a tap
		// opens the latest city.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		// 保证这个通知消息能显示出来
		nm.notify(10000, notification);
	}

	/**
	 * Shared between updateNotification and setUIColor; replaced on every weather update.
	 */
	private RemoteViews views;
	private void setUIColor(int color){
		views.setTextColor(R.id.describe, color);
		views.setTextColor(R.id.tv_centigrade, color);
		views.setTextColor(R.id.city, color);
		views.setTextColor(R.id.weather_temperature, color);
		views.setTextColor(R.id.weekday, color);
		views.setTextColor(R.id.lunarday, color);
	}

	public void sendWeekNotification() {
		// Defaults to enabled; when disabled, nothing is posted and any existing week notification
		// stays.
		boolean state = SPUtil.getBoolean(mContext,
				"enable_week_notification", true);
		if (state) {
			// 获得日历
			int dayNum = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

			LogUtil.e("json", "-------更新周视图"+dayNum);
			
			Notification notification = new Notification();
			notification.when = System.currentTimeMillis();
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			
			LogUtil.e("json", "==="+NotificationDayIocnHelp.getDayIconByDay(dayNum));
			// The small icon changes with the day of the month, e.g. on the 15th it is
			// getDayIconByDay(15), so the notification must be reposted after the date changes.
			notification.icon = NotificationDayIocnHelp.getDayIconByDay(dayNum);
			notification.contentView = WeekRemoteViewsBuilder.getInstance().createWeekRemoteViews(mContext);
			Intent intent = new Intent(mContext, MainActivity.class);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// A tap is routed back to this receiver with the ButtonClick action. The real
			// MainActivity intent rides along as "realIntent", which onReceive vets and starts.
			Intent clickIntent=new Intent(mContext,NotificationReceiver.class);
			clickIntent.setAction("com.notifications.intent.action.ButtonClick");
			clickIntent.putExtra("realIntent", intent);
			// This is a broadcast PendingIntent, so it does not collide with the weather
			// notification's activity PendingIntent even though both use request code 0.
			PendingIntent contentIntent = PendingIntent.getBroadcast(mContext, 0,
					clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			notification.contentIntent = contentIntent;
			// 保证这个通知消息能显示出来
			nm.notify(20000, notification);
		}
	}
}
