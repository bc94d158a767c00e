/*
 * Receives system, push and alarm broadcasts and turns each one into work. That work can be
 * starting a service, sending another broadcast, showing a notification or opening a screen.
 * onReceive stores the context in mContext, and the private helpers, the two sendNotification
 * overloads and the handler all read that field afterwards. Reminder alarms choose a ring tone in
 * the shared RingToneUtil and set the static mIsCustomRingTone flag. They then post a notification
 * whose delete intent broadcasts "cleanNotification", which onReceive handles by stopping the
 * custom tone. Each reminder notification also starts ScreenService, and a delayed handler message
 * stops it five seconds later.
 */
package com.nornenix.lifecalendar.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.jni.calendar.LunarInfo;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.MainActivity;
import com.nornenix.lifecalendar.activity.daylife.DaylifeMyCommentListActivity;
import com.nornenix.lifecalendar.activity.premind.PublicRemindDetailActivity;
import com.nornenix.lifecalendar.activity.premind.PublicRemindRingActivity;
import com.nornenix.lifecalendar.activity.recordthing.AnniversaryShowActivity;
import com.nornenix.lifecalendar.activity.recordthing.LockSettingActivity;
import com.nornenix.lifecalendar.activity.recordthing.NoteShowActivity;
import com.nornenix.lifecalendar.activity.recordthing.ScheduleShowActivity;
import com.nornenix.lifecalendar.activity.remind.RemindShowActivity;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.database.sqlite.SQLiteJPushMsg;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.model.PublicRemindBean;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.service.LifeCalendarIntentService;
import com.nornenix.lifecalendar.service.LifeCalendarMainService;
import com.nornenix.lifecalendar.service.ScreenService;
import com.nornenix.lifecalendar.widget.service.RecordWeekUpdateService;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.RingToneUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.riliframwork.common.WeakHandler;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统信息广播接收器，接收开机、解锁、网络、日期时间改变及提醒等广播，根据广播告知服务刷新数据
 * 
 */
public class MainReceiver extends BroadcastReceiver {
	
	/**
	 * Static, so it outlives any one receiver instance: it stays true while connectivity
	 * broadcasts keep finding a network, which makes the connected-work block run only on a change
	 * from no network to some network.
	 */
	private static boolean ACTION_NET_STATUE = false;
	/**
	 * Assigned at the top of onReceive; the helpers and the delayed handler message use whatever
	 * context the latest broadcast supplied, so none of them may run before onReceive has set it.
	 */
	private Context mContext;
	//是否需要启动服务
	private boolean mNeedStartService = true;
	//是否使用自定义铃声
	public static boolean mIsCustomRingTone = false;
	/**
	 * Message 101 is posted five seconds after each notification is shown and stops the
	 * ScreenService that the notification started; any other message is ignored but still reported
	 * as handled.
	 */
	private Handler mHandler = new WeakHandler(new Handler.Callback(){

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				//关闭屏幕唤醒服务
				mContext.stopService(new Intent(mContext, ScreenService.class));
				break;

			default:
				break;
			}
			return true;
		}
		
	});

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts without an action carry nothing to dispatch on and are dropped before
		// mContext is touched.
		final String intentAction = intent.getAction();
        if (intentAction == null) {
            return;
        }
		mContext = context;
		// "cleanNotification" is the action of the delete intent attached to both notification
		// kinds, so swiping a reminder away stops a custom tone and clears the static flag that
		// recorded it.
		if(intentAction.equals("stopCustomRingTone") || intentAction.equals("cleanNotification")){
			RingToneUtil mRingToneUtil = RingToneUtil.getInstance(mContext.getApplicationContext());
			mRingToneUtil.stopCustomRingTonePlayer();
			mIsCustomRingTone = false;
			return;
		}
		//极光的信息过来了
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Both content and title are read from EXTRA_ALERT, so the keyword check below
				// runs on the alert text alone.
				String content = bundle.getString(JPushInterface.EXTRA_ALERT);
				String title = bundle.getString(JPushInterface.EXTRA_ALERT);
				//评论或赞时通知有新消息
				if (!StringUtil.isEmpty(content) && (title.contains("评论") || title.contains("赞"))) {
					Intent mymessgeadd = new Intent();
					mymessgeadd.setAction("new_daylife_message");
					mContext.sendBroadcast(mymessgeadd);
 				}
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) { //点击了通知
			// Tapping a push notification always opens the comment list; only an alert containing
			// the second keyword selects showPage 1, while every other case, including a missing
			// bundle or an empty alert, opens page 0.
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String content = bundle.getString(JPushInterface.EXTRA_ALERT);
				if (!StringUtil.isEmpty(content)) {
					if (content.contains("评论")) {
						notificationIntentTo(mContext, false);
					} else if (content.contains("赞")) {
						notificationIntentTo(mContext, true);
					} else {
						notificationIntentTo(mContext, false);
					}
				} else {
					notificationIntentTo(mContext, false);
				}
 			} else {
 				notificationIntentTo(mContext, false);
			}
			
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) { //极光透传消息--自定义消息
			Bundle bundle = intent.getExtras();
			JSONObject jsonObj;
			try {
				// The custom payload is JSON in EXTRA_EXTRA; a JSONException is printed and the
				// message is dropped without a notification.
				jsonObj = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
				if (jsonObj.has("version")) {
					String version = jsonObj.getString("version");
					//当前版本号包含推送的版本号时才处理
					String currentVersion = TUtil.getAppVersionName(mContext);
					// The pushed version only has to be a substring of the installed version name,
					// so a pushed prefix matches every version name that contains it.
					if (currentVersion.contains(version)) {
						if (jsonObj.has("title") && jsonObj.has("content")) {
							String remindTitle = jsonObj.getString("title");
							String remindContent = jsonObj.getString("content");
							String url = null;
							String title = null;
							if (jsonObj.has("url")) {
								url = jsonObj.getString("url");
							}
							if (jsonObj.has("urlTitle")) {
								title = jsonObj.getString("urlTitle");
							}
							// url and urlTitle are optional and reach goToJPUSHRemind as null when
							// the payload lacks them.
							goToJPUSHRemind(mContext, remindTitle, remindContent, url, title);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			Intent updatePersIntent = new Intent();
			updatePersIntent.setAction("android.intent.action.reported.TOKEN");
			mContext.sendBroadcast(updatePersIntent);
		} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
			//解锁屏幕，此时才去启动mainService
			if (mNeedStartService && context != null) {
				mNeedStartService = false;
				UserUtil.startMainService(context);
			}
			// The static week counter is reset before the week widget broadcast goes out with -1
			// as its data extra.
			RecordWeekUpdateService.dayWeekNumber = 100;
			if (context != null) {
				Intent intentWeek = new Intent("android.action.widget.week.up.data");
				intentWeek.putExtra("widgetWeekData", -1);
				context.sendBroadcast(intentWeek);
			}
		} else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			//手机启动时启动mainService
			mNeedStartService = false;
			UserUtil.startMainService(context);
			checkRecordRemind();
		} else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {  //网络发生改变了
			// Runs only when a network is present and the previous broadcast saw none; any
			// broadcast with no network clears the flag so the next connection triggers this block
			// again.
			if (TUtil.getNetType(mContext) != TUtil.NETWORK_NONE && !ACTION_NET_STATUE ) {
				if (mContext != null) {
					Intent netChangeIntent = new Intent("com.nornenix.lifecalendar.netchange");
					mContext.sendBroadcast(netChangeIntent);
				}
				requestWeather();
				// Both shared counters restart from zero on each new connection.
				Constant.getDeviceIdTimes = 0;
				Constant.onlineStatisticsTimes = 0;
				ACTION_NET_STATUE = true;
			} else {
				ACTION_NET_STATUE = false;
			}
		}
		// 更新的提醒，铃声模式各不同
		else if (intent.getAction().equals("com.udprv.lifecalendar.COLOK")) {
			// Alarm for a clock reminder: the tone is chosen first, the reminder is recorded in
			// the delay list, and then the notification is built with the tone flag that was just
			// set.
			RingToneUtil mRingToneUtil = RingToneUtil.getInstance(mContext.getApplicationContext());
			long mUserId = 0;
			try {
				// The stored user id keys the per-user delay list; if reading it throws, 0 is
				// used.
				mUserId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, context, "userId", 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Calendar c = Calendar.getInstance();
			LunarInfo mLunarInfo = CalendarUtil.getLunarInfoFromCalendar(c);
			Remind remind = (Remind) intent.getSerializableExtra("remind");
			int t = 0;
			t = DateUtil.getTimeValueHHMM(c);
			// The reminder fires only if its time lies within t to t + 99 inclusive, e.g. t = 830
			// accepts 830 through 929; earlier times are ignored and nothing is posted.
			int windowEnd = t + 99;
			if (remind.getRemindTime() >= t && remind.getRemindTime() <= windowEnd) {
				// The text is year-month-day with Calendar.MONTH plus one, because that field is
				// zero-based, followed by the lunar month and day from the native lunar lookup.
				String strContext = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH)
						+ " 农历" + DateUtil.getNongStrMonth(mLunarInfo.lunmonth, mLunarInfo.lunday);
				// Only types 2 and 7 pick a tone here; other types leave RingToneUtil and
				// mIsCustomRingTone exactly as the previous alarm left them.
				if (remind.getRemindType() == 2 || remind.getRemindType() == 7) {
					if (remind.getRemindParam() == null) {
						// The default is longer than one character, so it takes the map-parsing
						// branch below rather than the single-character branch.
						remind.setRemindParam("STYPE\r0\n");
					}
					String strStype = remind.getRemindParam();
					if (strStype != null) {
						// A one-character parameter is a bare style code: "0", "1" and "2" pick
						// the three bundled tones, and anything else falls back to the first.
						if (strStype.length() == 1) {
							if ("0".equals(strStype)) {
								mRingToneUtil.setSystemRingTonePlayerResourceID(R.raw.naoling);
							} else if ("1".equals(strStype)) {
								mRingToneUtil.setSystemRingTonePlayerResourceID(R.raw.niaojiao);
							} else if ("2".equals(strStype)) {
								mRingToneUtil.setSystemRingTonePlayerResourceID(R.raw.jijiao);
							} else {
								mRingToneUtil.setSystemRingTonePlayerResourceID(R.raw.naoling);
							}
							mIsCustomRingTone = false;
						} else if (strStype.length() > 1) {
							Map<String, String> mapsPrm = StringUtil.getMaps(strStype);
							if (mapsPrm != null) {
								String strStyleMode = mapsPrm.get("STYPE");
								if (strStyleMode != null) {
									// If toInt throws, the value stays -1 and the default case
									// treats the reminder as custom, reading the PATH entry.
									int nStyleMode = -1;
									try {
										nStyleMode = StringUtil.toInt(strStyleMode);
									} catch (NumberFormatException e) {
									}
									Uri strMediaUrl;
									switch (nStyleMode) {
									case 0:
										mRingToneUtil.setSystemRingTonePlayerResourceID(R.raw.naoling);
										mIsCustomRingTone = false;
										break;
									case 1:
										mRingToneUtil.setSystemRingTonePlayerResourceID(R.raw.niaojiao);
										mIsCustomRingTone = false;
										break;
									case 2:
										mRingToneUtil.setSystemRingTonePlayerResourceID(R.raw.jijiao);
										mIsCustomRingTone = false;
										break;
									default:
										// 自定义铃声
										strMediaUrl = Uri.parse(mapsPrm.get("PATH"));
										mIsCustomRingTone = true;
										mRingToneUtil.setCustomRingTonePlayerSource(strMediaUrl);
										break;
									}
								} else {
									mRingToneUtil.setSystemRingTonePlayerResourceID(R.raw.naoling);
								}
							} else {
								mRingToneUtil.setSystemRingTonePlayerResourceID(R.raw.naoling);
							}
						}
					}
				}
				// The delay list is updated before the notification, and the notification receives
				// the static flag as it stands at that moment.
				addRemind(remind, mUserId, c);
				sendNotification(remind.getRemindContext(), strContext, mContext, remind.getRemindId(), mIsCustomRingTone);
			}
		} else if (intent.getAction().equals("pr_clock")) {
			Calendar c = Calendar.getInstance();
			LunarInfo mLunarInfo = CalendarUtil.getLunarInfoFromCalendar(c);
			PublicRemindBean remind = (PublicRemindBean) intent.getSerializableExtra("remind");
			// Public reminders need an exact minute match: 14:05 gives 14 * 100 + 5 = 1405, and
			// any other stored value is ignored.
			if (remind.getMyRemindTime() == c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE)) {

				// A non-zero "exit" preference makes the full-screen ring activity open as well as
				// the notification.
				int ag = SPUtil.getInt(context, "exit", 0);
				int flags = ag;

				if (flags != 0) {
					Intent intentD = new Intent(context, PublicRemindRingActivity.class);
					intentD.putExtra("remind", remind);
					intentD.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intentD);
				}

				String strContext = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH)
						+ " 农历" + DateUtil.getNongStrMonth(mLunarInfo.lunmonth, mLunarInfo.lunday);
				// The bundled tone is set after the notification is posted, and mIsCustomRingTone
				// is left unchanged on this path.
				sendNotification(remind.getReTitle(), strContext, context, remind.getRemindId());
				RingToneUtil mRingToneUtil = RingToneUtil.getInstance(context.getApplicationContext());
				mRingToneUtil.setSystemRingTonePlayerResourceID(R.raw.naoling);
			}
		} else if (intent.getAction().equals("android.action.update.calendar")) {// 刷新记录提醒
			checkRecordRemind();
		 }
		else if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {//日期改变，本地日期需要刷新
			// A date change refreshes record reminders, clock reminders and the widgets; a time
			// change below does the same and also sets the reopen flag.
			LogUtil.e("devlog", "日期被设置-------------");
            //刷新记录提醒
			checkRecordRemind();
			//刷新时钟提醒
			createClock();
			//刷新桌面插件和状态栏通知
			updateWidget(context);
		} else if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {//时间被设置
			LogUtil.e("devlog", "时间被设置-------------");
            //刷新记录提醒
			checkRecordRemind();
			//刷新时钟提醒
			createClock();
			//刷新桌面插件和状态栏通知
			updateWidget(context);
			// This flag is set only by a manual time change, not by a date change.
			AppContext.isNeedReopen = true;
		} else if (intent.getAction().equals("android.action.update.publicremind")) {
			checkPublicRemind();
		}
	}
	
	/**
	 * Type 102 is passed to the intent service; an exception from startService is logged and
	 * swallowed, so the caller never sees the failure.
	 */
	public void requestWeather() {
		try {
			Intent intentService = new Intent(mContext, LifeCalendarIntentService.class);
			intentService.putExtra("type", 102);
			mContext.startService(intentService);
		} catch (Exception e) {
			LogUtil.e("oppo error  user 0 is restricted");
		}
	}
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a receiver context
	 * rather than from an activity.
	 */
	private void notificationIntentTo(Context context, boolean isLoveAll) {
		Intent intent = new Intent(context, DaylifeMyCommentListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("showPage", isLoveAll ? 1 : 0);
		context.startActivity(intent);
	}

	/**
	 * 显示记事通知
	 * 
	 * @param contentTitle
	 * @param content
	 * @param context
	 * @param id
	 * @param isCustomRingTone
	 */
	private void sendNotification(String contentTitle, String content,
			Context context, long id, boolean isCustomRingTone) {
		//取数据库中储存的此条记录
		SQLiteRecordThing sqLiteRecordThing = new SQLiteRecordThing(context);
		// The record is looked up by a SQL fragment built from the reminder id; with no matching
		// record the method returns, so neither a notification nor the screen service follows.
		RecordThing rThing = sqLiteRecordThing
				.getRecordThingById("and reMainId = " + id);

		if (rThing == null) {
			return;
		}
		
		//去除回车符
		int index = -1;
		// Only the first line of the stored title is used, and the contentTitle argument is always
		// replaced.
		index = rThing.getRecoarTitle().indexOf("\n");
		if (index != -1) {
			contentTitle = rThing.getRecoarTitle().substring(0, index);
		} else {
			contentTitle = rThing.getRecoarTitle();
		}
		
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The record id, cast to int, is both the PendingIntent request code and the notification
		// id, so a second alarm for the same record replaces the earlier notification.
		int requestCode = (int) rThing.getRecordId();
		CharSequence tickerText = "提醒";
		Intent notificationIntent = new Intent();

		// Using the id as the action makes intents for different records unequal, so
		// FLAG_UPDATE_CURRENT below cannot overwrite one record's extras with another's.
		notificationIntent.setAction("" + rThing.getId());
		notificationIntent.setClass(context, LockSettingActivity.class);
		notificationIntent.putExtra("id", rThing.getId());
		notificationIntent.putExtra("notify", true);
		
		//是否使用自定义铃声
		notificationIntent.putExtra("isCustomRingTone", isCustomRingTone);

		// The "state" value of 3 travels in a separate bundle merged into the extras.
		Bundle b = new Bundle();
		b.putInt("state", 3);
		notificationIntent.putExtras(b);

		String mUserName = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "username", "");
		long mUserId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
		String mPassword = SPUtil.getRecordPassword(mContext, mUserName);
		if (!StringUtil.isEmpty(mPassword)) {
			
		} else {
			
		}

      // 未加密的记录直接打开对应的详情页
      if(rThing.getnPasswordType() == 0){
		// Unlocked records open the screen that matches their type; locked records, and unlocked
		// ones of any unlisted type, keep LockSettingActivity as the target.
		switch (rThing.getRecordType()) {

		case 2:
			notificationIntent.setClass(context, NoteShowActivity.class);

			break;
		case 3:
		case 4:
			notificationIntent.setClass(context, AnniversaryShowActivity.class);
			break;
		case 5:
		case 6:
			notificationIntent.setClass(context, ScheduleShowActivity.class);
			break;
		case 7:// 提醒记录
			notificationIntent.setClass(context, RemindShowActivity.class);
			break;
		default:
			break;

		}
        }
		// FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and action and refreshes
		// its extras on each alarm.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				requestCode, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Swiping the notification away broadcasts "cleanNotification", which onReceive handles by
		// stopping a custom tone.
		PendingIntent deleteIntent = PendingIntent.getBroadcast(mContext, requestCode, 
				new Intent("cleanNotification"), 0);
		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);
		mBuilder.setContentTitle(contentTitle);
		mBuilder.setContentText(content);
		mBuilder.setSmallIcon(R.drawable.r_logo);
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setTicker(tickerText);
		mBuilder.setAutoCancel(true);
		mBuilder.setContentIntent(contentIntent);
		//通知被用户清除时发送广播，停止自定义铃声
		mBuilder.setDeleteIntent(deleteIntent);
		Notification notification = mBuilder.build();

		mNotificationManager.notify(requestCode, notification);
		// 短信发送
		if (rThing.isSendSms()) {
			if (StringUtil.isNullOrEmpty(rThing.getSmsTel())) {
			} else {
				String strContext = rThing.getRecoarContext();
				if (StringUtil.isNullOrEmpty(strContext)) {
					strContext = rThing.getRecoarTitle();
				}
				if (!StringUtil.isNullOrEmpty(strContext)) {

					sendSmsWithBody(mContext, rThing.getSmsTel(), StringUtil.htmlToTxt(strContext));
				}
			}
		}
		// 点亮Phone屏幕
		Intent startScreenIntent = new Intent(context, ScreenService.class);
		// The screen service is started for every posted record notification and stopped by
		// message 101 five seconds later.
		context.startService(startScreenIntent);
		// 5秒之后关闭Phone屏幕.
		mHandler.sendEmptyMessageDelayed(101, 1000 * 5);
	}

	/**
	 * 公共提醒通知
	 * 
	 * @param contentTitle
	 * @param content
	 * @param context
	 * @param id
	 */
	private void sendNotification(String contentTitle, String content,
			Context context, long id) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The public reminder id is used three ways: as request code, as notification id and as
		// the "reId" string extra, which is set on the intent and repeated in a bundle.
		int requestCode = (int) id;
		CharSequence tickerText = "提醒";
		Intent notificationIntent = new Intent();

		notificationIntent.setAction("" + id);
		notificationIntent.setClass(context, PublicRemindDetailActivity.class);
		notificationIntent.putExtra("reId", "" + id);
		Bundle b = new Bundle();
		b.putString("reId", "" + id);
		notificationIntent.putExtras(b);

		PendingIntent contentIntent = PendingIntent.getActivity(context,
				requestCode, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		PendingIntent deleteIntent = PendingIntent.getBroadcast(mContext, requestCode, 
				new Intent("cleanNotification"), 0);
		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);
		mBuilder.setContentTitle(contentTitle);
		mBuilder.setContentText(content);
		mBuilder.setSmallIcon(R.drawable.r_logo);
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setTicker(tickerText);
		mBuilder.setAutoCancel(true);
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setDeleteIntent(deleteIntent);
		Notification notification = mBuilder.build();

		mNotificationManager.notify(requestCode, notification);
		// 点亮Phone屏幕
		Intent startScreenIntent = new Intent(context, ScreenService.class);
		context.startService(startScreenIntent);
		// 5秒之后关闭Phone屏幕.
		mHandler.sendEmptyMessageDelayed(101, 1000 * 5);

	}

	/**
	 * open the sms app with number and body filled in
	 * 
	 * @param context
	 * @param number
	 * @param body
	 */
	public void sendSmsWithBody(Context context, String number, String body) {
		// ACTION_SENDTO with an smsto URI only opens the messaging app with the number and body
		// filled in; the user still has to send it.
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sendIntent.setData(Uri.parse("smsto:" + number));
		sendIntent.putExtra("sms_body", body);
		context.startActivity(sendIntent);
	}

	/**
	 * Type 107 asks the main service to refresh record reminders; a startService exception is
	 * logged and otherwise ignored.
	 */
	private void checkRecordRemind() {
		try {
		Intent serviceintent = new Intent(mContext, LifeCalendarMainService.class);
		serviceintent.putExtra("type", 107);// 刷新记录提醒
		mContext.startService(serviceintent);
		} catch (Exception e) {
			LogUtil.e("oppo error  user 0 is restricted");
		}
	}
	
	//检查公共提醒
	private void checkPublicRemind() {
		try {
		Intent serviceintent = new Intent(mContext, LifeCalendarMainService.class);
		serviceintent.putExtra("type", 124);
		mContext.startService(serviceintent);
		} catch (Exception e) {
			LogUtil.e("oppo error  user 0 is restricted");
		}
	}
	
	/**
	 * Type 109 asks the main service to rebuild clock reminders, with the same handling of
	 * startService failure.
	 */
	private void createClock() {
		try {
		Intent serviceintent = new Intent(mContext, LifeCalendarMainService.class);
		serviceintent.putExtra("type", 109);
		mContext.startService(serviceintent);
		} catch (Exception e) {
			LogUtil.e("oppo error  user 0 is restricted");
		}
	}
	
	/**
	 * 更新widget
	 * @param context
	 */
	public void updateWidget(Context context){
		// 更新
		context.sendBroadcast(new Intent("android.action.widget.week.up.data"));
		context.sendBroadcast(new Intent("android.action.widget.day.up.data"));
		// The first two broadcasts use the context argument, while this one relies on mContext
		// having already been set by onReceive.
		mContext.sendBroadcast(new Intent("update_notification_week_action"));
	}
	
	/**
	 * The list is stored per user as one string: a day key followed by reminder ids, all joined
	 * with underscores.
	 */
	private void addRemind(Remind remind, long userId, Calendar calendar) {
		String s = "";
		s = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "delayRemind_" + userId, "");
		if (StringUtil.isEmpty(s) || !s.contains("_")) {
			// The day key is the sum of the year, the zero-based month and the day of month, and
			// it starts a fresh list with this reminder's id.
			long time = calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH) + calendar.get(Calendar.DAY_OF_MONTH);
			String remindId = time + "_" + remind.getRemindId();
			s = remindId;
		} else {
			String[] parts = s.split("_");
			String dateStr = String.valueOf(calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH) + calendar.get(Calendar.DAY_OF_MONTH));
			String date = parts[0];
			// A stored day key that differs from today's replaces the whole list with today's key
			// and this reminder alone.
			if (!date.equals(dateStr)) {
				String remindId = String.valueOf(calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH) + calendar.get(Calendar.DAY_OF_MONTH)) + "_"
						+ remind.getRemindId();
				s = remindId;
			} else {
				boolean isHobby = false;
				// Same day: index 0 is the key, so only the later parts are compared, e.g. a list
				// with key K and ids 5 becomes K_5_7 for reminder 7 and stays K_5 if reminder 5
				// fires again.
				for (int i = 1; i < parts.length; i++) {
					if (parts[i].equals(remind.getRemindId() + "")) {
						isHobby = true;
					}
				}
				if (!isHobby) {
					s = s + "_" + remind.getRemindId();
				} 
			}
		}
		// The list is written back even when nothing changed.
		SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "delayRemind_" + userId, s);
	}
	
	 /**
	  * 发送jpush消息的消息通知
	  * @param context
	  * @param remindTitle
	  * @param remindContent
	  * @param url
	  * @param title
	  */
	private void goToJPUSHRemind(Context context, String remindTitle, String remindContent, String url, String title) {
		// Nothing happens unless both title and content are non-empty; the message is saved to the
		// database and counted as an analytics event before it is shown.
		if(!TextUtils.isEmpty(remindTitle) && !TextUtils.isEmpty(remindContent)){
			//保存到数据库
			SQLiteJPushMsg sqliteJPushMsg = new SQLiteJPushMsg(context);
			sqliteJPushMsg.insertJPushMsg(remindTitle, remindContent, url, title);
			//友盟统计
			MobclickAgent.onEvent(context, "jpush_receive_message");
			
			NotificationManager mNotManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// This notification is built from a bare Notification object with a custom RemoteViews
			// layout instead of the builder used for reminders.
			Notification mNot = new Notification();
			mNot.when = System.currentTimeMillis();
			// 通知的图标
			mNot.icon = R.drawable.logo;

			// 加载通知的布局文件
			RemoteViews remoteView = new RemoteViews(context.getPackageName(),
					R.layout.notification_holiday_layout);
			remoteView.setTextViewText(R.id.holiday_name, remindTitle);
			remoteView.setTextViewText(R.id.holiday_date, remindContent);
			mNot.contentView = remoteView;
			

			Intent intent = new Intent(context, MainActivity.class);
			intent.addCategory("android.intent.category.LAUNCHER");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			
			// A tap broadcasts to NotificationReceiver, carrying the launcher intent for
			// MainActivity together with the optional url and urlTitle, rather than opening an
			// activity directly.
			Intent click = new Intent(context, NotificationReceiver.class);
			click.setAction("com.notifications.intent.action.JPUSHClick");
			click.putExtra("realIntent", intent);
			//把url和title都传送出去
			click.putExtra("url",url);
			click.putExtra("urlTitle", title);
			// Request code 0 with FLAG_UPDATE_CURRENT, together with the fixed notification id
			// 20020, means each new push replaces the previous one and rewrites its click extras.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, click, PendingIntent.FLAG_UPDATE_CURRENT);

			mNot.contentIntent = pendingIntent;

			// 发动通知
			mNotManager
					.notify(20020, mNot);
		}
		
	}


}
