/*
 * Runs as a sticky background service that keeps today's reminders, alarm clocks and public
 * reminders in memory and acts on them once a minute. Start-up copies bundled databases out of raw
 * resources on a worker thread. It then loads the lists on worker threads and registers a receiver
 * for the system minute tick and two custom actions. On each tick the receiver snapshots the
 * static reminder list, reloads everything when the date has changed, and fires broadcasts or
 * activities for entries due this minute. It also runs time-gated jobs: an hourly request, Wi-Fi
 * auto sync, and the constellation and weather notifications. onStartCommand lets callers force a
 * reload of selected lists through an integer "type" extra.
 */
package com.nornenix.lifecalendar.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.jni.calendar.LunarInfo;
import com.nornenix.lifecalendar.MyProcess;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.ConstellationsActivity;
import com.nornenix.lifecalendar.activity.clock.ClockSetRemindActivity;
import com.nornenix.lifecalendar.activity.remind.RemindOutDateActivity;
import com.nornenix.lifecalendar.activity.weather.WeatherLoader;
import com.nornenix.lifecalendar.activity.weather.WeatherNewActivity;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.constant.StaticValue;
import com.nornenix.lifecalendar.database.sqlite.SQLitePublicRemind;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.manager.CalendarDataManager;
import com.nornenix.lifecalendar.manager.ClockRemindManager;
import com.nornenix.lifecalendar.manager.ConstellationDataManager;
import com.nornenix.lifecalendar.model.ConstellationsBean;
import com.nornenix.lifecalendar.model.PublicRemindBean;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.SyncStatusInfo;
import com.nornenix.lifecalendar.model.record.Clock;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.model.weatherNew.LivezsItemData;
import com.nornenix.lifecalendar.model.weatherNew.WeatherInfo;
import com.nornenix.lifecalendar.receiver.NotificationReceiver;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.NotificationUtils;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LifeCalendarMainService extends Service {
	/**
	 * Copy of remindList taken at the start of every receiver call, so checkRemind walks this copy
	 * rather than the list that cleanAndInitRemidList clears and refills on another thread.
	 */
	private static List<Remind> mRemindList = new ArrayList<Remind>();
	/**
	 * Today's reminders whose time had not yet passed when they were loaded. It is static and
	 * rebuilt in place by cleanAndInitRemidList, and never read directly by checkRemind.
	 */
	private static List<Remind> remindList;
	/**
	 * Public reminders for today at or after the load minute. checkRemind removes each entry once
	 * it has fired, so an entry rings at most once per load.
	 */
	private static List<PublicRemindBean> pRemindList;
	private String TAG = "LifeCalendarMainService";
	/**
	 * Time of the last reminder load; the receiver compares its date with the current date to
	 * detect a day change and trigger a full reload.
	 */
	private Calendar runningCalendar = Calendar.getInstance();
	private TimeTickReceiver mTimeTickReceiver;
	private Handler handler;
	private Context mContext;
	/**
	 * User id seen by the last past-reminder check. Past reminders are collected only while it
	 * differs from the current user id, so they are gathered once per user per service instance;
	 * because it starts at 0, a user id of 0 collects none.
	 */
	private long outDateRemindUid;
    private MyBinder mBinder;

    private static final String DATABASE_PATH_IN_DATA_FOLDER = Constant.DATA_PATH+ "/databases/";
    /**
     * Folder on external storage that copyAppropriateForbiddenDbToDataDir uses when
     * TUtil.IsCanUseSdCard() is true.
     */
    public static final String DATABASE_PATH_IN_SD_CARD = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/LifeCalendar";

    /**
     * Held only for the duration of one checkRemind call and released at its end.
     */
    private PowerManager.WakeLock wakeLock = null;

    /**
     * Produces the "yyyy-MM-dd HH:mm:ss" text stored as old_synTime when an automatic Wi-Fi sync
     * is started.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    /**
     * Finds this process's name by matching its pid against the running-process list; returns null
     * when no entry matches. Used only in the start-up log line.
     */
    String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

	@Override
	public void onCreate() {
        LogUtil.e("caibaolin","--mainservice--start---"+getCurProcessName(this));
		handler = new Handler();
		outDateRemindUid = 0;
		mContext = LifeCalendarMainService.this;
        startServiceInitData();
		cleanAndInitClock();
		getDeviceUid();
        checkThreeTimes();
		if (mTimeTickReceiver == null){
			registerTimeTickReceiver();
		}
        if (mBinder == null){
            mBinder = new MyBinder();

        }

		super.onCreate();

	}

    private boolean isRecordThingSearching = false;

	/**
	 * Each call may reload lists according to the "type" extra, then repeats the statistics and
	 * device-id checks and asks widgets to refresh. START_STICKY lets the system restart the
	 * service after it is killed, and such a restart can deliver a null intent, which the null
	 * check turns into type 0.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int type = 0;
		if (intent != null){
			type = intent.getIntExtra("type",0);
			
			// 107 reloads reminders, 109 reloads clocks, 110 reloads both, and 124 reloads only
			// public reminders. 124 does its reload on the calling thread rather than a worker;
			// any other value runs only the common steps below.
			if(type == 107){
				cleanAndInitRemidListThread();
			}else if(type == 109){
				cleanAndInitClock();
			}else if(type == 110){
				cleanAndInitRemidListThread();
				cleanAndInitClock();
			} else if (type == 124) {
				initPublicRemind();
			}
		}
		checkThreeTimes();
		getDeviceUid();
		
		sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));

		return START_STICKY;
	}

    /**
     * 获取deviceid
     */
	private void getDeviceUid() {
		if(!Constant.getDeviceIdSuccess){
			if(Constant.getDeviceIdTimes<5){
				if(TUtil.getNetType(mContext) != TUtil.NETWORK_WIFI){
					try {
						Intent serverIntent = new Intent(mContext, LifeCalendarIntentService.class);
						serverIntent.putExtra("type", 101);
						mContext.startService(serverIntent);
					}catch (Exception e){
						LogUtil.e("oppo error  user 0 is restricted");
					}

				}
			}
		}
	}

	/**
	 * Worker-thread set-up: copies city.db and yiji.db into place, deletes an older city.db under
	 * StaticValue.DATABASE_PATH once, and sets the first-start flags once. Any exception ends the
	 * remaining steps, which are then logged to file.
	 */
	private void startServiceInitData(){
		new Thread(new Runnable() {
			public void run() {
				try {
					copyCityDbToDataDir();
                    copyAppropriateForbiddenDbToDataDir();

					String deleteSdcardData = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME,mContext,"deletesdcarddata",null);
					// The "delete1" marker is written only after the delete succeeds, so a failure
					// here is retried on the next start.
					if (deleteSdcardData ==null || !"delete1".equals(deleteSdcardData)) {
						try {
							String databaseFilename = StaticValue.DATABASE_PATH+"/city.db";
							File dir = new File(StaticValue.DATABASE_PATH);
							// Only the last directory level is created; deleting a file that does
							// not exist just returns false.
							if (!dir.exists())
								dir.mkdir();
							File file = new File(databaseFilename);
							file.delete();
							SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME,mContext,"deletesdcarddata","delete1");
						}catch (Exception e){
							e.printStackTrace();
						}
					}

					boolean isFirst_start = SPUtil.getBoolean(SPUtil.DEFAULT_PREFERENCES_NAME,mContext,"isFirst_start",false);
					// Runs only on the very first start: it marks that start and switches
					// open_switch on. Later starts leave whatever value the user has set.
					if (!isFirst_start){
						SPUtil.putBoolean(SPUtil.DEFAULT_PREFERENCES_NAME,mContext,"isFirst_start",true);
						SPUtil.putBoolean(SPUtil.DEFAULT_PREFERENCES_NAME,mContext,"open_switch",true);
					}
				} catch (Exception e) {
					e.printStackTrace();
                    LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
				}
			}
		}).start();
	}
	
    /**
     * Re-copies city.db whenever the stored "citydb_versions" is missing or differs from the app's
     * version name. In either case the existing file is deleted and the new version recorded, and
     * then any absent file is copied from R.raw.city.
     */
    public void copyCityDbToDataDir() {
		File dbDir = new File(DATABASE_PATH_IN_DATA_FOLDER);

		InputStream is = null;
		FileOutputStream os = null;
		if (!dbDir.exists()) {
			dbDir.mkdir();
		}
		try {
            File file = new File(DATABASE_PATH_IN_DATA_FOLDER + "/city.db");
            if (SPUtil.getString(mContext,"citydb_versions") == null || !SPUtil.getString(mContext,"citydb_versions").equals(TUtil.getAppVersionName(mContext))) {
                if (file.exists()) {
                    file.delete();
                }
                SPUtil.putString(mContext,"citydb_versions",TUtil.getAppVersionName(mContext));
            }
			// After an unchanged version this is false, and the existing copy is kept as it is.
			if (!file.exists()) {
				is = getResources().openRawResource(R.raw.city);
				os = new FileOutputStream(file);

				byte[] buffer = new byte[1024];
				int count = 0;

				// read returns -1 at end of stream (or 0), which ends the loop; each pass writes
				// only the count bytes actually read from the 1 KB buffer.
				while ((count = is.read(buffer)) > 0) {
					os.write(buffer, 0, count);
				}
			}
		} catch(Exception e){
			e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
		} finally {
			// Each stream is closed in its own try, so a failure closing the input still lets the
			// output be closed.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
                    LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
				}
			}
		}
	}

    /**
     * Places yiji.db either in the external-storage folder or in the app's databases folder. An
     * existing file larger than 2000 bytes is kept; a smaller one is treated as incomplete,
     * deleted and copied again.
     */
    public void copyAppropriateForbiddenDbToDataDir() {
        String appropriateForbiddenDBPath = DATABASE_PATH_IN_DATA_FOLDER;
        if (TUtil.IsCanUseSdCard()){
            appropriateForbiddenDBPath = DATABASE_PATH_IN_SD_CARD;
        }
        File dbDir = new File(appropriateForbiddenDBPath);
        InputStream is = null;
        FileOutputStream os = null;
        if (!dbDir.exists()) {
            // mkdir creates only the final level, so the parent of the chosen folder must already
            // exist.
            dbDir.mkdir();
        }
        try {
            File file = new File(appropriateForbiddenDBPath + "/yiji.db");
            if (file.exists()){
                if (file.length()>2000){
                    // Returning inside try still runs the finally block, where both streams are
                    // still null and are skipped.
                    return;
                } else {
                    file.delete();
                }
            }
            is = getResources().openRawResource(R.raw.yiji);
            os = new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            int count = 0;

            while ((count = is.read(buffer)) > 0) {
                os.write(buffer, 0, count);
            }
        } catch(Exception e){
            // A copy that failed part way is removed, so the next start copies it again.
            new File(appropriateForbiddenDBPath + "/yiji.db").delete();
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
                }
            }
        }
    }

	
	
	/**
	 * Starts an automatic sync (type 106) when the interval has elapsed, the user is logged in
	 * (userId > 0) and the network is Wi-Fi. The interval is "wifi_auto_sync" in minutes, default
	 * 60: 60 * 60 * 1000 = 3,600,000 ms. A value of 0 or below turns it off.
	 */
	private void checkWifiAutoSync(){
		long nowTime = Calendar.getInstance().getTimeInMillis();
		long lastAutoSyncInWifiTime = SPUtil.getLong(SPUtil.DEFAULT_PREFERENCES_NAME,this,"lastAutoSyncInWifiTime",0);
		int userId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME,this,"userId",0);
		
		//用户设置自动数据
		Constant.autoSyncInWifi = SPUtil.getLong(SPUtil.DEFAULT_PREFERENCES_NAME,this,"wifi_auto_sync", 60);
		//自动同步的间隔时间
		long autoSyncTime = 60 * Constant.autoSyncInWifi * 1000;
		
		LogUtil.e("autoSync","autoSyncInWifi---"+Constant.autoSyncInWifi+"--lastAutoSyncInWifiTime--"+lastAutoSyncInWifiTime+"---nowTime---"+nowTime+" ---autoSyncTime--- "+autoSyncTime+" ---end--- "+(nowTime-lastAutoSyncInWifiTime));
		
		//如果用户没有设置不自动同步时，并已经登录、网络连接且同步时间间隔大于时，同步
		if(Constant.autoSyncInWifi > 0 && userId > 0 && TUtil.getNetType(mContext) == TUtil.NETWORK_WIFI && ((nowTime - lastAutoSyncInWifiTime) >= autoSyncTime || (nowTime-lastAutoSyncInWifiTime)<0)){
			String oldSynTime = sdf.format(new Date());
			SPUtil.putString(mContext,"old_synTime",oldSynTime);
			// The timestamp is saved before the start attempt, so if startService throws, the next
			// attempt waits a full interval.
			SPUtil.putLong(SPUtil.DEFAULT_PREFERENCES_NAME,this,"lastAutoSyncInWifiTime",nowTime);
			try {
				Intent autoSyncIntent = new Intent(mContext, LifeCalendarIntentService.class);
				autoSyncIntent.putExtra("type", 106);
				getApplicationContext().startService(autoSyncIntent);
			} catch (Exception e) {
				LogUtil.e("oppo error  user 0 is restricted");
			}

		}
	}

	/**
	 * Called by the receiver on the tick at minute 0 of each hour; it sends type 108 to
	 * LifeCalendarIntentService and only logs a start failure.
	 */
	private void createIntegerTime() {
		try {
			Intent intent = new Intent(mContext, LifeCalendarIntentService.class);
			intent.putExtra("type", 108);
			getApplicationContext().startService(intent);
		}catch (Exception e){
			LogUtil.e("oppo error  user 0 is restricted");
		}
	}


	@Override
	public void onDestroy() {
		// Unregisters the receiver before super.onDestroy so the receiver registration does not
		// outlive the service.
		unRegisterTimeTickReceiver();
		super.onDestroy();
	}

	/**
	 * Both clock formats resolve to the same times: 7:35 AM shows today's weather and 9:35 PM
	 * shows tomorrow's. For example, a 12-hour device at 9:35 PM has HOUR 9 and AM_PM PM, so
	 * showType becomes 2. Any other minute leaves showType at -1 and does nothing.
	 */
	private void checkNeedShowWeatherInfo() {
		Calendar calendar = Calendar.getInstance();
		boolean is24Hour = DateFormat.is24HourFormat(mContext);
		int showType = -1;
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int hour12 = calendar.get(Calendar.HOUR);
		int minute = calendar.get(Calendar.MINUTE);
		if ((is24Hour && hour == 7 || !is24Hour && hour12 == 7 && calendar.get(Calendar.AM_PM)==Calendar.AM )) {
			if (minute == 35){
				showType = 1;
			}
		} else if ((is24Hour && hour == 21 || !is24Hour && hour12 == 9 && calendar.get(Calendar.AM_PM)== Calendar.PM)) {
			if (minute == 35){
				showType = 2;
			}
		}
		
		if (showType == 1) {
			getWeatherData(true);
		} else if (showType == 2) {
			getWeatherData(false);
		}
	}

	/**
	 * Builds the weather notification for the first selected city from two WeatherInfo objects
	 * obtained through WeatherLoader. It does nothing when there is no city or when the data fails
	 * the freshness test below.
	 */
	private void getWeatherData(boolean isToday) {
		String city = getCityName();
		if (!StringUtil.isNullOrEmpty(city)){
			String colorId = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME,mContext,"notificationTextColorId","#888888");
			int nTextColor = Color.parseColor(colorId);
			WeatherInfo weatherEverydayData = WeatherLoader.getInstance().getServerWea7dSkDataFromFile(mContext,city);
			WeatherInfo weatherForecastData = WeatherLoader.getInstance().getServerWeatherForecastDataFromFile(mContext,city);
			Calendar now = Calendar.getInstance();
			// Gives "M月d日" without zero padding; for month 3, day 5 it yields "3月5日", which the
			// live-data date must contain.
			String nowDate = (now.get(Calendar.MONTH) + 1)+"月"+now.get(Calendar.DAY_OF_MONTH)+"日";
			
			// The notification is sent only with at least two daily entries (index 1 is read for
			// tomorrow) and live data dated today; otherwise the method returns.
			if (weatherEverydayData != null && weatherEverydayData.getWea7dData() != null && weatherEverydayData.getWea7dData().size()>1
					&& weatherEverydayData.getWeatherSkData() != null && !StringUtil.isNullOrEmpty(weatherEverydayData.getWeatherSkData().getDate())
					&& weatherEverydayData.getWeatherSkData().getDate().contains(nowDate)){
			}else {
				return;
			}
			
			Intent notificationIntent = new Intent(mContext, WeatherNewActivity.class);
			notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);
			notificationIntent.putExtra("notification_city_name", city);
			RemoteViews warnViews = new RemoteViews(AppContext.getInstance().getPackageName(), R.layout.notification_holiday_layout);
			warnViews.setTextViewText(R.id.holiday_name, "人生日历");
			warnViews.setTextColor(R.id.holiday_name, nTextColor);
			String text ="";
			// Today's text reads index 0 of the daily list and the AQI from the live data.
			// Tomorrow's text reads index 1 and appends a pollution number only when the matching
			// item's number is above 0.
			if (isToday) {
				text = city + "：今天白天到夜间，" + weatherEverydayData.getWea7dData().get(0).getWea() + "  ，温度为" + weatherEverydayData.getWea7dData().get(0).getTemNInt() +
						"℃到" + weatherEverydayData.getWea7dData().get(0).getTemDInt() + "℃，" + weatherEverydayData.getWea7dData().get(0).getWinD() + weatherEverydayData.getWea7dData().get(0).getWinPowerD() + "，空气污染指数:" + weatherEverydayData.getWeatherSkData().getAqi();
				if (weatherForecastData != null && weatherForecastData.getLivezsData() != null && weatherForecastData.getLivezsData().size() > 0) {
					LivezsItemData levelData = null;
					LivezsItemData advice = null;
					List<LivezsItemData> list = weatherForecastData.getLivezsData().get(0);
					// Items are picked by image file name; when several match, the last one wins.
					for (LivezsItemData item : list) {
						if (item.getImg().equals("kqwykszs.png")) {
							levelData = item;
						} else if (item.getImg().equals("cyzs.png")) {
							advice = item;
						}
					}
					if (levelData != null) {
						String lelvel = levelData.getName();
						text += "，" + lelvel.replace("指数", "等级") + ":" + levelData.getLevel();
					}

					if (advice != null) {
						String adviceStr = advice.getName();
						text += "，" + adviceStr.replace("指数", "建议") + "：" + advice.getText();
					}
				}
			} else{
				text = city + "：明天白天到夜间，" + weatherEverydayData.getWea7dData().get(1).getWea() + "，温度为" +
						weatherEverydayData.getWea7dData().get(1).getTemNInt() + "℃到" + weatherEverydayData.getWea7dData().get(1).getTemDInt() +
						"℃，" + weatherEverydayData.getWea7dData().get(1).getWinD() + weatherEverydayData.getWea7dData().get(1).getWinPowerD();
				// Tomorrow needs at least two index groups, because group 1 is read.
				if (weatherForecastData != null && weatherForecastData.getLivezsData() != null && weatherForecastData.getLivezsData().size() > 1) {
					LivezsItemData levelData = null;
					LivezsItemData advice = null;
					List<LivezsItemData> list = weatherForecastData.getLivezsData().get(1);
					for (LivezsItemData item : list) {
						if (item.getImg().equals("kqwykszs.png")) {
							levelData = item;
						} else if (item.getImg().equals("cyzs.png")) {
							advice = item;
						}
					}
					if (levelData != null) {
						if (levelData.getNumber() > 0)
							text += "，空气污染指数:" + (int) levelData.getNumber();

						String lelvel = levelData.getName();
						text += "，" + lelvel.replace("指数", "等级") + ":" + levelData.getLevel();
					}

					if (advice != null) {
						String adviceStr = advice.getName();
						text += "，" + adviceStr.replace("指数", "建议") + "：" + advice.getText();
					}
				}
			}
			warnViews.setTextViewText(R.id.holiday_date, text);
			warnViews.setTextColor(R.id.holiday_date, nTextColor);
			NotificationUtils.sendNotification(AppContext.getInstance(), R.drawable.notification_logo, warnViews, 200002, notificationIntent, true);
		}
	}

	/**
	 * Returns the first entry of the city list stored under "select_city", or null when the list
	 * is absent or empty.
	 */
	private String getCityName() {
		String city_name=null;
		ArrayList<String> selectCities = (ArrayList<String>) SPUtil.readObjectExt(mContext,"select_city");
		if (selectCities!=null && selectCities.size()!=0){
			city_name = selectCities.get(0);
		}
		return city_name;
	}
	
	/**
	 * Fires only on the 18:40 tick (6:40 PM on 12-hour devices) and always asks for type "day".
	 */
	private void checkNeedShowConstellationNotification() {
        Calendar calendar = Calendar.getInstance();
        boolean is24Hour = DateFormat.is24HourFormat(mContext);
        if ((is24Hour && calendar.get(Calendar.HOUR_OF_DAY) == 18 || !is24Hour && calendar.get(Calendar.HOUR) == 6 && calendar.get(Calendar.AM_PM) == Calendar.PM)) {
            if (calendar.get(Calendar.MINUTE) == 40){
                getConstellationDataSync("day");
            }
        }
    }
	
	/**
	 * The constellation comes from "current_constellation", defaulting to one computed from
	 * today's month and day. The type "day1" moves the requested date forward one day, formatted
	 * yyyy-MM-dd.
	 */
	private void getConstellationDataSync(final String type){
		String colorId = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME,mContext,"notificationTextColorId","#888888");
		final int anotherColor = Color.parseColor(colorId);
		Calendar calendar = Calendar.getInstance();
		final String current_Constellation = SPUtil.getString(mContext,"current_constellation",ConstellationsActivity.getConstellation(calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH)));
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		if (type.equals("day1")){
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		Date currentDate = calendar.getTime();
		String date = sdf.format(currentDate);
		ConstellationDataManager.getInstance().getConstellationDataSync(date, current_Constellation, type, new ConstellationDataManager.ConstellationResult() {
			@Override
			public void ConstellationResult(final ConstellationsBean constellationsBean, final String retype) {
				if (constellationsBean != null
						&& constellationsBean.getData() != null
						&& constellationsBean.getData().getContents() != null){
					Intent notificationIntent = new Intent(mContext, NotificationReceiver.class);
					notificationIntent.setAction("com.nornenix.lifecalendar.constellation");
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);

					RemoteViews warnViews = new RemoteViews(AppContext.getInstance().getPackageName(), R.layout.notification_holiday_layout);
					warnViews.setTextViewText(R.id.holiday_name, "人生日历");
					warnViews.setTextViewText(R.id.holiday_date, "今日爱情运势："+constellationsBean.getData().getContents().getLove()+ "\t财富运势："+constellationsBean.getData().getContents().getCareer());
					warnViews.setTextColor(R.id.holiday_name, anotherColor);
					warnViews.setTextColor(R.id.holiday_date, anotherColor);
					NotificationUtils.sendNotification(AppContext.getInstance(), R.drawable.notification_logo, warnViews, ConstellationsActivity.NOTIFY_ID, notificationIntent, false);
				}
			}

			@Override
			public void FailResult(String reason) {

			}
		});
		
	}

	/**
	 * Any existing receiver is unregistered first, so at most one is ever registered.
	 * ACTION_TIME_TICK is delivered only to receivers registered at runtime like this one, once
	 * per minute.
	 */
	private void registerTimeTickReceiver() {
		LogUtil.i(TAG, "registerTimeTickReceiver");
		if (mTimeTickReceiver != null) {
			unregisterReceiver(mTimeTickReceiver);
			mTimeTickReceiver = null;
		}
		mTimeTickReceiver = new TimeTickReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction("android.action.aniversary.remind.activity");
		filter.addAction("android.action.update.recordThing");
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(mTimeTickReceiver, filter);
	}

	/**
	 * The snapshot is always taken first. The record-update action then only schedules a reminder
	 * reload, while the other two actions run the full per-minute routine.
	 */
	private class TimeTickReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			mRemindList.clear();
			if(remindList != null){
				mRemindList.addAll(remindList);
			}
			if("android.action.update.recordThing".equals(intent.getAction())){
				cleanAndInitRemidListThread();
			}else{
				Calendar calendar = Calendar.getInstance();
				if (calendar.get(Calendar.MINUTE) == 0) {
					createIntegerTime();
				}

				// The stop broadcasts go out on every tick, before any new reminder for this
				// minute is sent.
				sendBroadcast(new Intent("stopCustomRingTone"));
				sendBroadcast(new Intent("com.nornenix.lifecalendar.ACTION.NOTE_REMIND_CLOSE"));

				// The reload runs on worker threads, so checkRemind below still uses the snapshot
				// from the previous day's list on this tick.
				if (DateUtil.getDateValue(runningCalendar) != DateUtil.getDateValue(Calendar.getInstance())) {
					cleanAndInitRemidListThread();
					cleanAndInitClock();
				}
				checkRemind();
				checkClock();
				checkWifiAutoSync();
				// "enable_push_notification" defaults to true and gates only the constellation and
				// weather notifications.
				boolean enablePushNotification = SPUtil.getBoolean(mContext,"enable_push_notification",true);
				if (enablePushNotification){
					checkNeedShowConstellationNotification();
					checkNeedShowWeatherInfo();
				}
			}
		}
	}

	private void unRegisterTimeTickReceiver() {
		LogUtil.i(TAG, "unRegisterTimeTickReceiver");
		// Locks on the class object, so it serialises with any other code that locks
		// LifeCalendarMainService.class.
		synchronized (LifeCalendarMainService.class){
			if (mTimeTickReceiver != null) {
				unregisterReceiver(mTimeTickReceiver);
				mTimeTickReceiver = null;
			}
		}
	}

	/**
	 * While Constant.onlineStatisticsTimes is below 3 and any network is up, asks
	 * LifeCalendarIntentService for type 112. This is called on create and on every start command.
	 */
	private void checkThreeTimes() {
		if (Constant.onlineStatisticsTimes < 3 &&  TUtil.getNetType(mContext) != TUtil.NETWORK_NONE) {
			try {
				Intent ThreeTimesIntent = new Intent(mContext, LifeCalendarIntentService.class);
				ThreeTimesIntent.putExtra("type", 112);
				getApplicationContext().startService(ThreeTimesIntent);
			} catch (Exception e) {
				LogUtil.writeLogToFile("start LifeCalendarIntentService error:" + e.getLocalizedMessage(), true);
			}
		}
	}

	private void cleanAndInitRemidListThread() {
		// Each call starts a new thread. Because cleanAndInitRemidList is synchronized,
		// overlapping reloads on this instance run one after another.
		new Thread() {
			public void run() {
				isRecordThingSearching = true;
				cleanAndInitRemidList();
			};
		}.start();
	}

	/**
	 * Collects every reminder that applies today, by type, into todayReminds. It then splits them
	 * into the future ones (remindList) and past ones (checked for a past-reminder notification),
	 * and finally reloads the public reminders.
	 */
	private synchronized void cleanAndInitRemidList() {
		LogUtil.e("aaaaa", "==================== cleanAndInitRemidListThread begin");
		Calendar calendar = Calendar.getInstance();
		runningCalendar = calendar;
		LunarInfo lunarInfo = CalendarUtil.getLunarInfoFromCalendar(calendar);
		SQLiteRecordThing sqLiteRecordThing = new SQLiteRecordThing(mContext);
		long userId = 0;
		try {
			userId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		sqLiteRecordThing.getRecordThingByWhere(" and comid = 3 and (userId=0 or userId=" + userId + ")");

		String tmpMonthPre = "";
		// Zero-pads lunar and solar month and day to two digits; lunar month 3, day 7 gives
		// "0307".
		if (lunarInfo.lunmonth < 10) {
			tmpMonthPre = "0";
		}
		String tmpDayPre = "";
		if (lunarInfo.lunday < 10) {
			tmpDayPre = "0";
		}

		String tmpMonthPreS = "";
		if (lunarInfo.month < 10) {
			tmpMonthPreS = "0";
		}
		String tmpDayPreS = "";
		if (lunarInfo.day < 10) {
			tmpDayPreS = "0";
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		// Packs the solar date as year*10000 + month*100 + day; for month 3, day 7 the last four
		// digits are 0307.
		int date = year * 10000 + month * 100 + day;
		DBApi dbApi = new DBApi(mContext);
		List<Remind> todayReminds = new ArrayList<Remind>();
		// Type 1 (one-off) matches either the packed solar date or "-" followed by the lunar year
		// and the padded lunar month and day.
		List<Remind> oneOffReminds = dbApi.selectCollectByWhereRemind(" and remindIs = 1 and remindDateType = 1 and (remindDateView = " + date
				+ " or remindDateView = -" + lunarInfo.lunyear + tmpMonthPre + lunarInfo.lunmonth + tmpDayPre + lunarInfo.lunday + ") and (userId=0 or userId=" + userId + ")");
		if (oneOffReminds != null) {
			todayReminds = oneOffReminds;
		}
		// Type 5 (yearly) matches by suffix: a solar view ending in the padded MMDD, or a lunar
		// view starting with "-" and ending in the padded lunar MMDD.
		List<Remind> yearlyReminds = dbApi.selectCollectByWhereRemind(" and remindIs = 1 and remindDateType = 5" + " and  (remindDateView like '%" + tmpMonthPreS
				+ lunarInfo.month + tmpDayPreS + lunarInfo.day + "'or remindDateView like '-%" + tmpMonthPre + lunarInfo.lunmonth + tmpDayPre + lunarInfo.lunday
				+ "') and (userId=0 or userId=" + userId + ")");
		if (yearlyReminds != null) {
			todayReminds.addAll(yearlyReminds);
		}
		// Range rule used by this and the following queries: start ≤ date ≤ end, or start ≤ date
		// with end 0, or both 0 (unbounded), or start 0 with end ≥ date.
		List<Remind> inRangeReminds = dbApi.selectCollectByWhereRemind(" and remindIs = 1 and (remindDateType = 3 or remindDateType = 4) and (userId=0 or userId=" + userId
				+ ") and ((nStartDate <= " + date + " and " + date + " <= nEndDate) or (nStartDate <= " + date + " and nEndDate =0) or (nStartDate=0 and nEndDate=0) or (nStartDate=0 and nEndDate>="
				+ date + "))");
		for (Remind r : inRangeReminds) {
			switch (r.getRemindDateType()) {
			case 3:
				// weekly: bit 0 is Monday, bit 6 is Sunday
				int week = calendar.get(Calendar.DAY_OF_WEEK);
				// DAY_OF_WEEK gives Sunday as 1, which is remapped to 8 so the shift is 6;
				// Wednesday is 4, so the shift is 2.
				if (week == 1) {
					week = 8;
				}
				if ((r.getRemindDateView() & (1 << (week - 2))) != 0) {
					todayReminds.add(r);
				}
				break;
			case 4:
				// monthly: bit n is day n + 1
				day = calendar.get(Calendar.DAY_OF_MONTH);
				// Day 31 uses bit 30, which still fits in a positive int mask.
				if ((r.getRemindDateView() & (1 << (day - 1))) != 0) {
					todayReminds.add(r);
				}
				break;
			}
		}

		// Type 2 needs only the range test, so it applies every day within its range.
		inRangeReminds = dbApi.selectCollectByWhereRemind(" and remindIs = 1 and remindDateType = 2 and (userId=0 or userId=" + userId + ") and ((nStartDate <= " + date
				+ " and " + date + " <= nEndDate) or (nStartDate <= " + date + " and nEndDate =0) or (nStartDate=0 and nEndDate=0) or (nStartDate=0 and nEndDate>=" + date + "))");
		if (inRangeReminds != null) {
			todayReminds.addAll(inRangeReminds);
		}
		// Type 7 is added only when CalendarDataManager reports today as a workday.
		if(CalendarDataManager.getInstance(mContext).getWorkDay()){
			inRangeReminds = dbApi.selectCollectByWhereRemind(" and remindIs = 1 and remindDateType = 7 and (userId=0 or userId=" + userId + ") and ((nStartDate <= " + date
					+ " and " + date + " <= nEndDate) or (nStartDate <= " + date + " and nEndDate =0) or (nStartDate=0 and nEndDate=0) or (nStartDate=0 and nEndDate>=" + date + "))");
			if (inRangeReminds != null) {
				todayReminds.addAll(inRangeReminds);
			}
		}
		
		List<Remind> moreday_remind = new ArrayList<>();//多日提醒
		inRangeReminds = dbApi.selectCollectByWhereRemind(" and remindIs = 1 and remindDateType = 6" + " and (userId=0 or userId=" + userId
				+ ") and ((nStartDate <= " + date + " and " + date + " <= nEndDate) or (nStartDate <= " + date
				+ " and nEndDate =0) or (nStartDate=0 and nEndDate=0) or (nStartDate=0 and nEndDate>=" + date + "))");
		String current_date = new SimpleDateFormat("yyyyMMdd",Locale.CHINA).format(new Date());
		// moreDayParam holds "|"-separated "date=..." parts, where the date is yyyyMMdd. The break
		// stops after the first match, so a reminder is added at most once.
		for (int i=0; i<inRangeReminds.size(); i++){
			Remind mRemind = inRangeReminds.get(i);
			String[] strList;
			if (!StringUtil.isNullOrEmpty(mRemind.getMoreDayParam())){
				strList = mRemind.getMoreDayParam().split("\\|");
				for (String str : strList){
					String remind_date = str.split("=")[0];
					if (remind_date.equals(current_date)){
						moreday_remind.add(mRemind);
						break;
					}
				}
			}
		}
		
		if (moreday_remind != null) {
			todayReminds.addAll(moreday_remind);
		}
		
		// The static list is reused and cleared rather than replaced.
		if(remindList == null){
			remindList = new ArrayList<Remind>();
		}else{
			remindList.clear();
		}
		
		//搜索出需要弹出提醒的数据
		List<RecordThing> allRemindList = new ArrayList<RecordThing>();
		for (Remind r : todayReminds) {
			// Reminders without a record for this user, or whose record is marked as sync-deleted,
			// are dropped entirely.
			RecordThing rThing = sqLiteRecordThing.getRecordThingById(" and reMainId=" + r.getRemindId() + " and (userId=0 or userId=" + userId + ")");
			if (rThing == null || rThing.getSynSynStatus() == SyncStatusInfo.DATA_SYNC_DELETE)
				continue;
			
			if (outDateRemindUid != userId) {
				rThing.setRemind(r);
				allRemindList.add(rThing);
			}
			// Times use the hour*10000 + minute*100 scale; at 14:05 the bound is 140500, so a
			// reminder for 14:05 is still kept as upcoming. remove does nothing when the record
			// was not added above.
			if (r.getRemindTime() >= calendar.get(Calendar.HOUR_OF_DAY) * 10000 + calendar.get(Calendar.MINUTE) * 100) {
				allRemindList.remove(rThing);
				remindList.add(r);
				LogUtil.e("aaaa", "========== add remind : " + r.getRemindTime());
			}
		}
		//检查找出需要显示的过期提醒
		checkAndShowOutDateRemind(allRemindList, calendar, userId);
		
		initPublicRemind();
		isRecordThingSearching = false;
		LogUtil.e("aaaaa", "==================== cleanAndInitRemidListThread end");
	}
	
	/**
	 * Time here is HHMM (14:05 → 1405). remindType 0 applies every day, and type 1 applies only
	 * when nDate equals today's packed date; reminders already removed with del = 1 are skipped.
	 */
	private void initPublicRemind() {
		Calendar calendar = Calendar.getInstance();
		int userId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
		SQLitePublicRemind sqLitePublicRemind = new SQLitePublicRemind();
		if(pRemindList == null){
			pRemindList = new ArrayList<>();
		}else{
			pRemindList.clear();
		}

		int date = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
		int time = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
		List<PublicRemindBean> list = sqLitePublicRemind.queryEntityByWhere(" and remindId != 0 and del != 1 and (userId = 0 or userId="
				+ userId + ") and (remindType = 0 or (remindType = 1 and nDate = " + date + ")) and myRemindTime >=" + time);
		if (list != null && list.size() > 0){
			pRemindList.addAll(list);
		}
	}

	private void checkRemind(){
		// A partial wake lock keeps the CPU running while the checks and posts below are made.
		acquireWakeLock();
		Calendar calendar = Calendar.getInstance();
		if (mRemindList != null && mRemindList.size() > 0) {
			int size = mRemindList.size();
			for (int i = 0; i < size; i++) {
				// Size is captured before the loop, so this guards against the snapshot shrinking
				// while it is being walked.
				if(i >= mRemindList.size()){
					return;
				}

				final Remind remind = mRemindList.get(i);
				int thisMinuteStart = DateUtil.getTimeValueHHMM(calendar);
				// The window runs from DateUtil.getTimeValueHHMM(calendar) up to 99 above it.
				// Remind times elsewhere in this class use the hour*10000 + minute*100 scale, e.g.
				// 140500 to 140599.
				int thisMinuteEnd = thisMinuteStart + 99;
				LogUtil.e("aaaa", "========== check remind : " + remind.getRemindTime() + " start:" + thisMinuteStart + " end:" + thisMinuteEnd);
				if (remind.getRemindTime() >= thisMinuteStart && remind.getRemindTime() <= thisMinuteEnd) {
					// Posted to the handler created in onCreate, so the broadcast is sent from
					// that thread's looper.
					handler.post(new Runnable() {
						@Override
						public void run() {
							LogUtil.e("aaaa", "========== send remind broad  : " + remind.getRemindTime());
							try {
								Intent clockIntent = new Intent("com.udprv.lifecalendar.COLOK");
								clockIntent.putExtra("remind", remind);
								mContext.sendBroadcast(clockIntent);
							} catch (Exception e) {
								e.printStackTrace();
								LogUtil.e("aaaa", "========== send remind broad  : " + remind.getRemindTime());
							}
						}
					});
				}
				
			}
		}

		//检验公共提醒
		if (pRemindList != null && pRemindList.size() > 0){
			List<PublicRemindBean> pRlist = new ArrayList<>();
			int time = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
			for (final PublicRemindBean r : pRemindList) {
				LogUtil.e("aaaa", "========== check pRemind : " + r.getMyRemindTime());
				// Public reminders need an exact HHMM match. They are removed after the loop,
				// which avoids modifying pRemindList while iterating over it.
				if (r.getMyRemindTime() == time) {
					pRlist.add(r);
					handler.post(new Runnable() {
						@Override
						public void run() {
							LogUtil.e("ring", "========== ring pRemind : " + r.getReTitle());
							Intent clockIntent = new Intent("pr_clock");
							clockIntent.putExtra("remind", r);
							sendBroadcast(clockIntent);
						}
					});
				}
			}
			if (pRlist.size() > 0)
				pRemindList.removeAll(pRlist);
		}
        releaseWakeLock();
	}

    /**
     * Creates and acquires the lock only when none is held, so nested calls do not stack locks;
     * ON_AFTER_RELEASE is combined with the partial lock.
     */
    private void acquireWakeLock() {
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        if (null != wakeLock) {
            wakeLock.release();
            wakeLock = null;
        }
    }

	/**
	 * Stores "delayRemind_<userId>" as a day key followed by "_"-joined ids. A key that differs
	 * from today's starts a fresh list, and reminders whose remind id is listed are skipped.
	 * Others with a time before now on the HHMMSS scale (14:05:30 → 140530) are notified, and
	 * their record ids are appended.
	 */
	private void checkAndShowOutDateRemind(List<RecordThing> allRemindList,Calendar calendar,long userId) {
		List<RecordThing> unRemindList = new ArrayList<RecordThing>();
		String delayRemind = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME,mContext,"delayRemind_"+userId,"");
		//延迟的过期提醒列表
		List<String> delayRemindList = new ArrayList<String>();
		if (!StringUtil.isEmpty(delayRemind)){
			if (delayRemind.contains("_")){
				String[] delayDays = delayRemind.split("_");
				String delayDay = delayRemind.split("_")[0];
				// The day key is the numeric sum of YEAR, zero-based MONTH and DAY_OF_MONTH, not
				// their concatenation; MONTH 2 and day 7 add 9 to the year.
				if (!delayDay.equals(String.valueOf(calendar.get(Calendar.YEAR)+calendar.get(Calendar.MONTH)+calendar.get(Calendar.DAY_OF_MONTH)))){
					delayRemindList = null;
					delayRemind = String.valueOf(calendar.get(Calendar.YEAR)+calendar.get(Calendar.MONTH)+calendar.get(Calendar.DAY_OF_MONTH));
				} else {
					for (int i=1; i<delayDays.length; i++){
						delayRemindList.add(delayDays[i]);
					}
				}
			} else {
				delayRemindList = null;
				delayRemind = String.valueOf(calendar.get(Calendar.YEAR)+calendar.get(Calendar.MONTH)+calendar.get(Calendar.DAY_OF_MONTH));
			}
		} else {
			delayRemindList = null;
			delayRemind = String.valueOf(calendar.get(Calendar.YEAR)+calendar.get(Calendar.MONTH)+calendar.get(Calendar.DAY_OF_MONTH));
		}
		for (int i = 0; i < allRemindList.size(); i++) {
			if ((delayRemindList == null || !delayRemindList.contains(String.valueOf(allRemindList.get(i).getRemind().getRemindId())))
					&& allRemindList.get(i).getRemind().getRemindTime() < calendar.get(Calendar.HOUR_OF_DAY) * 10000 + calendar.get(Calendar.MINUTE)* 100+calendar.get(Calendar.SECOND)) {
				unRemindList.add(allRemindList.get(i));
			}
		}

		if (unRemindList != null && unRemindList.size() > 0) {
			for(int i=0; i< unRemindList.size(); i++){
				delayRemind = delayRemind+"_"+unRemindList.get(i).getRecordId();
			}
			SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME,mContext,"delayRemind_"+userId,delayRemind);
			sendOutDateNotification(mContext, unRemindList);
		}
		// Recording the user id stops later reloads in this instance from collecting past
		// reminders for the same user again.
		outDateRemindUid = userId;
	}
	
	/**
	 * Shows nothing unless "outdate_remind" is true (default false). The notification uses id 0;
	 * tapping it opens RemindOutDateActivity with the record list as a Serializable extra, and
	 * dismissing it broadcasts "cleanNotification".
	 */
	private void sendOutDateNotification(Context context, List<RecordThing> recordList) {
		boolean isOutdateRemind = SPUtil.getBoolean(SPUtil.DEFAULT_PREFERENCES_NAME,mContext,"outdate_remind",false);
		if (isOutdateRemind){
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			CharSequence tickerText = "过期提醒";
			
			Intent notificationIntent = new Intent();
			notificationIntent.setClass(context, RemindOutDateActivity.class);
			notificationIntent.putExtra("recordList", (Serializable)recordList);
			// FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with request
			// code 0, so the activity receives the latest list.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			Intent dismissIntent = new Intent("cleanNotification");
			PendingIntent deleteIntent = PendingIntent.getBroadcast(mContext,0,dismissIntent,0);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
			mBuilder.setContentTitle("过期提醒");
			mBuilder.setContentText("你有"+recordList.size()+"条过期提醒");
			mBuilder.setSmallIcon(R.drawable.r_logo);
			mBuilder.setWhen(System.currentTimeMillis());
			mBuilder.setTicker(tickerText);
			mBuilder.setAutoCancel(true);
			mBuilder.setDefaults(Notification.DEFAULT_SOUND);
			mBuilder.setContentIntent(contentIntent);
			mBuilder.setDeleteIntent(deleteIntent);
			mNotificationManager.notify(0, mBuilder.build());
			
		}
	}

	/**
	 * Today's clocks returned by ClockRemindManager for the current HHMM; a matched entry is
	 * removed after it fires.
	 */
	private List<Clock> clockList;
	/**
	 * Maps an HHMM key string to a clock id string; loaded from the "delayClock" preference.
	 */
	private HashMap<String,String> delayedclockMap;
	/**
	 * Both fields are assigned on a new thread and read from the receiver, so checkClock sees the
	 * old values until the thread finishes.
	 */
	private void cleanAndInitClock() {
		new Thread() {
			public void run() {
				Calendar calendar = Calendar.getInstance();
				ClockRemindManager clockRemind = new ClockRemindManager();
				clockList = clockRemind.getClockList(mContext, calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE));
				delayedclockMap = (HashMap<String, String>) SPUtil.getMap(mContext.getApplicationContext(),"delayClock");
			};
		}.start();
	}

	private void checkClock() {
		Calendar calendar = Calendar.getInstance();
		if (clockList != null && clockList.size() > 0) {
			int position = -1;
			for (int i = 0; i < clockList.size(); i++) {
				// typeValue packs HHMM, so 730 means 7:30.
				int hour = clockList.get(i).getTypeValue() / 100;
				int minute = clockList.get(i).getTypeValue() % 100;
				if (calendar.get(Calendar.HOUR_OF_DAY) == hour && calendar.get(Calendar.MINUTE) == minute) {
					LogUtil.i(TAG, "checkClock success");
					position = i;
					Intent clockIntent = new Intent(mContext, ClockSetRemindActivity.class);
					clockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					clockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					clockIntent.putExtra("clock_id", clockList.get(i).getId());
					mContext.startActivity(clockIntent);

				}
			}
			// position holds the last matching index; removal happens after the loop so it does
			// not shift indices still being visited.
			if (position != -1) {
				clockList.remove(position);
			}
		}
		
		/************添加延迟提醒提醒处理**********************/
		if(delayedclockMap != null && delayedclockMap.size() > 0){
			int time = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
			// Keys are unpadded ints turned to text, so 7:05 looks up "705".
			if(delayedclockMap.containsKey(String.valueOf(time))){
				Intent clockIntent = new Intent(mContext, ClockSetRemindActivity.class);
				clockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				clockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Integer.valueOf throws NumberFormatException if the stored id is not numeric.
				clockIntent.putExtra("clock_id", Integer.valueOf(delayedclockMap.get(String.valueOf(time))));
				mContext.startActivity(clockIntent);
				
				delayedclockMap.remove(String.valueOf(time));
				// The stored map is rewritten with the remaining in-memory entries, so the other
				// delayed clocks survive a reload.
				SPUtil.putHashMap(mContext,"delayClock", delayedclockMap);
			}
		}

	}

    /**
     * Answers getProcessName with a fixed string; an instance is created in onCreate.
     */
    private class MyBinder extends MyProcess.Stub {

        @Override
        public String getProcessName() throws RemoteException {
            return "mainprogress";
        }
    }

}
