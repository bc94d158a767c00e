/*
 * Handles broadcasts for screen unlock, boot, connectivity changes, the per-minute time tick and
 * date changes. It starts the app's services, refreshes widgets, triggers time and weather sync,
 * and fires reminders. Most of the work happens on TIME_TICK. It plays an hourly chime and runs
 * background tasks on minute schedules. It then gathers today's reminders from AlarmDao by date,
 * weekday, day of month, cycle and period rules. When a reminder matches the current minute,
 * showRecordNotification posts a notification and a sound plays, or the phone vibrates if music
 * volume is zero. The fields preferences, context, remindDao and mediaPlayer are reset or reused
 * on every onReceive, while connectionState and serviceStarted only carry over between broadcasts
 * delivered to the same instance.
 */
package com.nornenix.lifecalendar.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.recordthing.AnniversaryShowActivity;
import com.nornenix.lifecalendar.activity.holidayremind.HolidayRemindActivity;
import com.nornenix.lifecalendar.activity.remind.TimeSignalClockItemVo;
import com.nornenix.lifecalendar.activity.recordthing.NoteShowActivity;
import com.nornenix.lifecalendar.log.Logger;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.database.sqlite.dao.AlarmDao;
import com.nornenix.lifecalendar.util.CalendarDate;
import com.nornenix.lifecalendar.util.ConnectivityUtil;
import com.nornenix.lifecalendar.util.DateFormatUtil;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.PrefsStore;
import com.nornenix.lifecalendar.util.UpdateInstaller;
import com.nornenix.lifecalendar.util.Vibrate;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.net.NetworkInitializer;
import com.nornenix.lifecalendar.net.weather.WeatherFetcher;
import com.nornenix.lifecalendar.net.connection.TimeSyncClient;
import com.nornenix.lifecalendar.service.LifeCalendarMainService;
import com.nornenix.lifecalendar.widget.service.CountdownWidgetUpdateService;
import com.nornenix.lifecalendar.widget.service.DayLabelWidgetUpdateService;
import com.nornenix.lifecalendar.widget.service.RecordWeekUpdateService;
import com.nornenix.lifecalendar.service.widget.TimeWidgetUpdateService;
import com.nornenix.lifecalendar.widget.service.WidgetMonthUpdateService;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MyReceiver extends BroadcastReceiver {

	Context context;
	/**
	 * Parses "yyyyMMdd HHmmss" strings built from the int date and time encodings. It is used only
	 * for periods of a day or longer.
	 */
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyyMMdd HHmmss");

	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	/**
	 * Created lazily on the first TIME_TICK and reused after that.
	 */
	private AlarmDao remindDao = null;

	private final String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";

	private final String timeSetAction = "android.intent.action.TIME_SET";

	private final String bootCompletedAction = "android.intent.action.BOOT_COMPLETED";

	/**
	 * Edge flag for connectivity. 0 means no network was seen last; 1 means online work has
	 * already run for the current connection.
	 */
	int connectionState = 0;

	private MediaPlayer mediaPlayer = null;

	AudioManager audioManager = null;

	private Thread cityThread = null;

	private WeatherFetcher cityLocator = null;

	/**
	 * Starts true so the first USER_PRESENT starts LifeCalendarMainService; later ones skip it.
	 */
	private boolean serviceStarted = true;

	private Runnable syncTask = new TimeSyncTask(this);
	private Runnable timeTask = new TimeTickTask(this);

	/**
	 * Fallback when a custom ringtone URI cannot be set or prepared. It releases the
	 * half-initialized player first, then loads the built-in alarm sound.
	 */
	private void useDefaultRingtone() {
		mediaPlayer.release();
		mediaPlayer = MediaPlayer.create(context, R.raw.naoling);
	}

	/**
	 * Looks up a resource ID by name and type in this app's own package, for example name "bs_08"
	 * and type "raw". Resources.getIdentifier returns 0 when nothing matches.
	 */
	private static int getResourceId(Context context, String name,
			String type) {
		String packageName = context.getPackageName();
		return context.getResources().getIdentifier(name,
				type, packageName);
	}

	/**
	 * Loads preferences lazily because this method can be reached before onReceive has set them.
	 * With no stored "cityname", it asks WeatherFetcher to fetch; otherwise it starts a
	 * CityWeatherThread for the saved city.
	 */
	private void refreshCity() {
		if (preferences == null) {
			preferences = context.getSharedPreferences("calendar_user",
					Context.MODE_PRIVATE);
			preferencesEditor = preferences.edit();
		}

		String cityName = preferences.getString("cityname", null);
		if (cityName == null) {
			cityLocator = new WeatherFetcher(context);
			cityLocator.fetch();
		} else {
			new CityWeatherThread(this, cityName).start();
		}
	}

	/**
	 * Builds the notification from the RecordThing linked to the remind by reMainId. No
	 * notification is shown if no such record exists.
	 */
	private static void showRecordNotification(String text, Context context,
			long remindId) {
		SQLiteRecordThing recordThingDb = new SQLiteRecordThing(
				context);
		RecordThing recordThing = recordThingDb
				.getRecordThingById(" and reMainId = " + remindId);
		if (recordThing != null) {
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			long when = System.currentTimeMillis();
			String title = recordThing.getRecoarContext();
			// Only the first line of the record text becomes the title. For example,
			// "Meeting\nRoom 4" gives "Meeting".
			if (title.indexOf("\n") != -1)
				title = title
						.substring(0, title.indexOf("\n"));
			Notification notification = new Notification(R.drawable.r_logo,
					"提醒", when);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			Intent intent = new Intent();

			if (recordThing.getRecordType() == 2)
				intent.setClass(context, NoteShowActivity.class);
			else {
				intent.setClass(context, AnniversaryShowActivity.class);
			}

			// Setting the record ID as the action makes each record's Intent distinct, so
			// PendingIntent.getActivity with request code 0 does not reuse the same PendingIntent
			// for different records.
			intent.setAction(recordThing.getRecordId() + "");
			intent.putExtra("id", recordThing.getId());
			notification.setLatestEventInfo(context,
					title, text, PendingIntent
							.getActivity(context, 0,
									intent, 0));

			// Notification ID 1 is fixed, so each new reminder notification replaces the previous
			// one.
			notificationManager.notify(1,
					notification);
		}
	}

	@Override
	public void onReceive(Context receivedContext, Intent intent) {
		// Preferences and context are refreshed on every broadcast, because the helper methods
		// read them from fields.
		preferences = receivedContext.getSharedPreferences("calendar_user",
				Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		context = receivedContext;
		if (intent.getAction().equals("android.intent.action.USER_PRESENT")) {
			if (serviceStarted) {
				serviceStarted = false;
				receivedContext.startService(new Intent(receivedContext,
						LifeCalendarMainService.class));

			}
			// This value is set before the service starts so RecordWeekUpdateService sees it when
			// the "-1" action is handled.
			RecordWeekUpdateService.dayWeekNumber = 100;
			Intent recordWeekIntent = new Intent(receivedContext, RecordWeekUpdateService.class);
			recordWeekIntent.setAction("-1");
			receivedContext.startService(recordWeekIntent);
			receivedContext.startService(new Intent(receivedContext, DayLabelWidgetUpdateService.class));
			receivedContext.startService(new Intent(receivedContext, CountdownWidgetUpdateService.class));

		} else if (intent.getAction().equals(bootCompletedAction)) {
			serviceStarted = false;
			receivedContext.startService(new Intent(receivedContext,
					LifeCalendarMainService.class));
		} else if (intent.getAction().equals(connectivityAction)) {
			ConnectivityManager cm = (ConnectivityManager) receivedContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// No active network resets the edge flag, so the next connection counts as a new one.
			if (cm.getActiveNetworkInfo() == null) {
				connectionState = 0;
			} else {
				// The work below runs only on the change from offline to online. Further
				// connectivity broadcasts while already online do nothing.
				if (connectionState == 0) {
					connectionState = 1;
					refreshCity();
					new NetworkChangeThread(
							MyReceiver.this).start();
					boolean wifiUpDate = preferences.getBoolean("wifi_update_apk",
							true);
					boolean rootAutoInstall = preferences.getBoolean("root_aoto_install",
							true);
					if (wifiUpDate) {
						UpdateInstaller.checkUpdate(this.context,
								rootAutoInstall);
						new NetworkInitializer().init(18, receivedContext);
					}
					// The same key is read with default 5 here, 1 further down and 5 again near
					// the end. With the key unset, this check never matches 2.
					int synType = preferences.getInt("time_syn_textsh",5);
					int netType = ConnectivityUtil.getNetworkType(this.context);
					if (netType ==TUtil.NETWORK_WIFI && synType==2) {
						TimeSyncClient.syncTime(this.context);
					}
				}
			}
		} else if (intent.getAction().equals("android.intent.action.TIME_TICK")) {
			Calendar calendar = Calendar.getInstance();

			boolean baoshiOpen = preferences.getBoolean("nornenix_lifecalendar_baoshi",true);
			Intent intentMinit = new Intent();
			intentMinit.setAction("update_notification_arrange_action");
			receivedContext.sendBroadcast(intentMinit);
			Logger.debug("json","===报时开关==="+baoshiOpen);
			if(baoshiOpen){
				// The chime settings are stored lists. The day list covers hours 7 to 18, with
				// index 0 as 7:00, and the night list starts with hour 19 as index 0.
				ArrayList<TimeSignalClockItemVo> dayRemindList = (ArrayList<TimeSignalClockItemVo>) PrefsStore
						.readObject(context,
								"day_baoshi_remind_set");
				ArrayList<TimeSignalClockItemVo> nightRemindList = (ArrayList<TimeSignalClockItemVo>) PrefsStore
						.readObject(context,
								"night_baoshi_remind_set");

				if ((dayRemindList != null && dayRemindList.size() > 0)
						|| (nightRemindList != null && nightRemindList.size() > 0)) {
					// The chime only plays on the whole hour. At 14:00, for example, it reads
					// dayRemindList.get(7) and plays raw resource "bs_14".
					if (calendar.get(Calendar.MINUTE) == 0) {
						MediaPlayer mp = null;
						try {
							int hh = calendar.get(Calendar.HOUR_OF_DAY);
							TimeSignalClockItemVo clockItem = null;
							if (hh >= 7 && hh <= 18) {
								clockItem = dayRemindList
										.get(hh - 7);
								if (clockItem != null
										&& clockItem.isChecked()) {
									mp = MediaPlayer.create(
											context,
											getResourceId(context,
													"bs_"+ ( hh < 10 ? ("0" + hh): hh+""),
													"raw"));
									mp.start();
									Logger.debug("json","====播放音乐==");
								}
							} else {
								clockItem = nightRemindList
										.get(hh - 19);
								if (clockItem != null
										&& clockItem.isChecked()) {
									mp = MediaPlayer.create(
											context,
											getResourceId(context,
													"bs_"+(hh < 10 ? ("0" + hh): hh+""),
													"raw"));
									mp.start();
									Logger.debug("json","====播放音乐==");
								}
							}
						} catch (Exception e) {
							// Any failure, including a null or too-short list, releases the player
							// and skips the chime for this minute.
							if (mp != null) {
								mp.release();
							}
							e.printStackTrace();
						}
					}
				}
			}
			if (remindDao == null) {
				remindDao = new AlarmDao(
						this.context);
			}

			System.out.println("监听时间变化  ------");
			receivedContext.startService(new Intent(receivedContext,
					TimeWidgetUpdateService.class));

			// TIME_TICK arrives once a minute, so this runs timeTask at minutes 0, 5, 10 and so
			// on.
			if (calendar.get(Calendar.MINUTE) % 5 == 0) {
				AppContext.executor.execute(timeTask);
			}

			// Calendar.HOUR is the 12-hour field (0 to 11). This matches at 0:58, 2:58 and so on,
			// and also at 12:58, 14:58 and so on, which is every two hours around the clock.
			if (calendar.get(Calendar.HOUR) % 2 == 0
					&& calendar.get(Calendar.MINUTE) == 58) {
				int state = ConnectivityUtil
						.getNetworkType(this.context);
				if (state != TUtil.NETWORK_NONE) {
					refreshCity();
				}
			}

			int value = preferences.getInt("time_syn_textsh", 1);
			// Matches minutes 2, 12, 22, 32, 42 and 52. Minutes 0 and 1 give -2 and -1 under
			// Java's %, so they never match.
			if ((calendar.get(Calendar.MINUTE) - 2) % 10 == 0) {
				// Mode 1 syncs only on Wi-Fi; mode 2 syncs on any network.
				if ((value == 1 && ConnectivityUtil.getNetworkType(this.context) == TUtil.NETWORK_WIFI)
						|| (value == 2 && ConnectivityUtil
								.getNetworkType(this.context) != TUtil.NETWORK_NONE)) {
					AppContext.executor.execute(syncTask);
				}
			}

			CalendarDate cDate = new CalendarDate(calendar);
			SQLiteRemind localSQLiteRemind = new SQLiteRemind(receivedContext);
			SQLiteRecordThing recordThingDb = new SQLiteRecordThing(
					this.context);
			// Gregorian dates are packed as yyyyMMdd ints. For example, month 3 day 5 gives
			// currentMonth 305 and currentDate year*10000+305.
			int currentDate = calendar.get(Calendar.YEAR) * 10000
					+ (calendar.get(Calendar.MONTH) + 1) * 100
					+ calendar.get(Calendar.DAY_OF_MONTH);
			int currentMonth = (calendar.get(Calendar.MONTH) + 1) * 100
					+ calendar.get(Calendar.DAY_OF_MONTH);
			// Lunar dates use the same packing. They are negated in the query so they cannot
			// collide with Gregorian values; for example, lunar month 8 day 15 is stored as -815.
			int lunarDate = cDate.lunarYear * 10000 + cDate.lunarMonth * 100 + cDate.lunarDay;
			int lunarMonth = cDate.lunarMonth * 100 + cDate.lunarDay;
			// Collects enabled one-off and yearly reminds that fall on today by full or month-day
			// date, in Gregorian or lunar form. Types 2, 3 and 4 are left out because they are
			// checked separately below.
			List<Remind> allValidRemindList = remindDao
					.queryReminds(" and remindIs = 1"
							+ " and (remindDateView = "
							+ currentDate
							+ " or remindDateView = "
							+ currentMonth
							+ " or remindDateView = "
							+ -lunarDate
							+ " or remindDateView = "
							+ -lunarMonth
							+ ")"
							+ " and remindDateType <> "
							+ 3
							+ " and remindDateType <> "
							+ 4
							+ " and remindDateType <> "
							+ 2);

			List<Remind> remindToDayList = remindDao
					.queryReminds(" and remindIs = 1"
							+ " and (remindDateType = "
							+ 3
							+ " or remindDateType = " + 4 + ")");
			for (Remind remind : remindToDayList) {
				switch (remind.getRemindDateType()) {
				// Type 3 is weekly: remindDateView is a weekday bitmask with bit 0 for Monday.
				// Sunday (1) is remapped to 8 so it lands on bit 6; for example, Wednesday (4)
				// tests bit 2, value 4.
				case 3:
					int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
					if (weekDay == Calendar.SUNDAY)
						weekDay = 8;
					int weekValue = remind.getRemindDateView();
					if ((1 << (weekDay - Calendar.MONDAY) & weekValue) != 0) {
						allValidRemindList.add(remind);
					}
					break;
				case 4:
					// Type 4 is monthly: the last two digits of remindDateView are the day of the
					// month.
					if (remind.getRemindDateView() % 100 == calendar
							.get(Calendar.DAY_OF_MONTH)) {
						allValidRemindList.add(remind);
					}
					break;
				default:
					break;
				}
			}

			// Type 2 reminds are added whatever the date, so only the time check in the final loop
			// decides whether they fire today.
			List<Remind> cycleRemindList = remindDao
					.queryReminds(" and remindIs = 1"
							+ " and remindDateType = "
							+ 2);
			allValidRemindList.addAll(cycleRemindList);

			// Type 6 is repeating reminds with a start date in remindDateView, a start time in
			// remindTime and a period in minutes under PERIODTM.
			List<Remind> periodRemindList = remindDao
					.queryReminds(" and remindIs = 1"
							+ " and remindDateView <= "
							+ currentDate
							+ " and remindDateView >= "
							+ -(cDate.lunarYear * 10000 + cDate.lunarMonth * 100 + cDate.lunarDay)
							+ " and remindDateType = "
							+ 6);

			for (int i = 0; i < periodRemindList.size(); i++) {
				Remind remind = periodRemindList.get(i);
				RecordThing recordThing = recordThingDb
						.getRecordThingById(" and reMainId=" + remind.getRemindId());
				if (recordThing != null) {
					int rtype = recordThing.getItemStatus();
					try {
						// A linked record with item status 2 is skipped. The same rule applies in
						// the final loop.
						if (rtype != 2) {
							Map<String, String> map = DateFormatUtil
									.parseToMap(remind.getRemindParam());
							if (map != null) {
								String periodTM = map.get("PERIODTM");
								int periodMinute = Integer.parseInt(periodTM);
								boolean shouldRemind = false;
								// For periods under a day, both dates are compared as yyyyMMdd
								// ints. Times are HHmmss ints, so 14:05 becomes 140500.
								if (periodMinute < 1440) {
									int currentDateInt = calendar
											.get(Calendar.YEAR)
											* 10000
											+ (calendar.get(Calendar.MONTH) + 1)
											* 100
											+ calendar
													.get(Calendar.DAY_OF_MONTH);
									int currentTimeInt = calendar
											.get(Calendar.HOUR_OF_DAY)
											* 10000
											+ calendar.get(Calendar.MINUTE)
											* 100;
									if (currentDateInt >= remind.getRemindDateView()) {
										if (currentDateInt == remind.getRemindDateView()) {
											// On the start day, any minute before the start time
											// is skipped, and the start minute itself always
											// fires.
											if (currentTimeInt >= remind.getRemindTime()) {
												if (currentTimeInt == remind
														.getRemindTime()) {
													shouldRemind = true;
												}
											} else {
												continue;
											}
										}
										Calendar startCal = Calendar.getInstance();
										startCal.clear();
										// Rebuilds the start moment from the packed ints. The
										// month is reduced by 1 because Calendar months are
										// zero-based.
										startCal.set(remind.getRemindDateView() / 10000,
												remind.getRemindDateView() / 100 % 100 - 1,
												remind.getRemindDateView() % 100,
												remind.getRemindTime() / 10000,
												(remind.getRemindTime() % 10000) / 100);
										long elapsedMinutes = (calendar.getTimeInMillis()
												- startCal.getTimeInMillis()) / 60000;
										// Fires when whole minutes since the start are a multiple
										// of the period. For example, start 08:00 with period 90
										// fires at 08:00, 09:30, 11:00 and so on.
										if (elapsedMinutes % periodMinute == 0) {
											shouldRemind = true;
										}
									} else {
										continue;
									}
								} else {
									int currentDateInt = calendar
											.get(Calendar.YEAR)
											* 10000
											+ (calendar.get(Calendar.MONTH) + 1)
											* 100
											+ calendar
													.get(Calendar.DAY_OF_MONTH);
									int currentTimeInt = calendar
											.get(Calendar.HOUR_OF_DAY)
											* 10000
											+ calendar.get(Calendar.MINUTE)
											* 100;
									// For periods of a day or longer, both moments are formatted
									// as "yyyyMMdd HHmmss". %06d pads the time, so 80000 becomes
									// "080000". A negative difference means the start is still in
									// the future.
									long startDate = dateTimeFormat.parse(
											currentDateInt + " "
													+ String.format(Locale.US, "%06d", currentTimeInt)).getTime()
											- dateTimeFormat
													.parse(remind.getRemindDateView()
															+ " "
															+ String.format(Locale.US, "%06d", remind
																			.getRemindTime())).getTime();

									if (startDate < 0) {
										continue;
									}
									long diffMinutes = startDate / 60000
											% Long.parseLong(periodTM);
									if (diffMinutes == 0) {
										shouldRemind = true;
									}
								}
								if (shouldRemind) {
									String dateText = calendar
											.get(Calendar.YEAR)
											+ "-"
											+ (calendar.get(Calendar.MONTH) + 1)
											+ "-"
											+ calendar
													.get(Calendar.DAY_OF_MONTH)
											+ " 农历"
											+ DateUtil.getNongStrMonth(cDate.lunarMonth, cDate.lunarDay);
									showRecordNotification(dateText,
											context, remind.getRemindId());

									if (remind.getRemindType() == 2) {
										String music = remind.getRemindParam();
										audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
										int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
										// A muted music stream means the device vibrates for 5000
										// ms instead of playing a sound.
										if(curVolume ==0){
											new Vibrate().Vibrate(context, 5000L);
										}else{
											// Music volume is raised to maximum just before the
											// player is created and started.
											audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
													audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
											if (music != null) {
												if (music.length() == 1) {
													if ("0".equals(music)) {

														mediaPlayer = MediaPlayer
																.create(
																		context,
																		R.raw.naoling);
													} else if ("1".equals(music)) {

														mediaPlayer = MediaPlayer
																.create(
																		context,
																		R.raw.niaojiao);
													} else if ("2".equals(music)) {

														mediaPlayer = MediaPlayer
																.create(
																		context,
																		R.raw.jijiao);

													} else {
														mediaPlayer = MediaPlayer
																.create(
																		context,
																		R.raw.naoling);
													}
												} else if (music.length() > 1) {
													// In period reminds, remindParam also carries
													// PERIODTM, so the sound is chosen by its STYPE key.
													// Any STYPE other than 0, 1 or 2, or a missing one,
													// falls back to the built-in alarm sound.
													String stype = map
															.get("STYPE");
													if (stype != null) {
														if ("0".equals(stype)) {

															mediaPlayer = MediaPlayer
																	.create(
																			context,
																			R.raw.naoling);
														} else if ("1"
																.equals(stype)) {

															mediaPlayer = MediaPlayer
																	.create(
																			context,
																			R.raw.niaojiao);
														} else if ("2"
																.equals(stype)) {

															mediaPlayer = MediaPlayer
																	.create(
																			context,
																			R.raw.jijiao);

														} else {

															mediaPlayer = MediaPlayer
																	.create(
																			context,
																			R.raw.naoling);
														}
													} else {
														mediaPlayer = MediaPlayer
																.create(
																		context,
																		R.raw.naoling);
													}
												}
											}
											// 播放音乐
											if (mediaPlayer != null
													&& !mediaPlayer
															.isPlaying()) {
												mediaPlayer.start();
											}
											if (mediaPlayer != null) {
												// The listener gets the volume from before the
												// reminder was raised to maximum.
												mediaPlayer
														.setOnCompletionListener(new PeriodRemindCompletionListener(
																this, curVolume));
											}
											// The original volume is written back right after
											// start returns.
											audioManager.setStreamVolume(
													AudioManager.STREAM_MUSIC,
													curVolume, 0);
										}

									}
								} else {
									continue;
								}
							}
						}
					} catch (Exception e) {
						// Any parse or playback failure skips only this remind; the loop moves on
						// to the next.
						continue;
					}
				}
			}
			for (Remind remind : allValidRemindList) {
				System.out.println("remind.getRemindId():" + remind.getRemindId()
						+ ",remind.title:" + remind.getRemindTitle());
				RecordThing recordThing = recordThingDb
						.getRecordThingById(" and reMainId=" + remind.getRemindId());
				if (recordThing != null) {

					int rtype = recordThing.getItemStatus();
					if (rtype != 2) {

						// A collected remind fires only when its HHmmss time equals the current
						// minute. For example, 7:30 needs remindTime 73000.
						if (remind.getRemindTime() == calendar.get(Calendar.HOUR_OF_DAY) * 10000
								+ calendar.get(Calendar.MINUTE) * 100) {
							String dateText = calendar.get(Calendar.YEAR)
									+ "-" + (calendar.get(Calendar.MONTH) + 1)
									+ "-" + calendar.get(Calendar.DAY_OF_MONTH)
									+ " 农历"
									+ DateUtil.getNongStrMonth(cDate.lunarMonth, cDate.lunarDay);
							showRecordNotification(dateText, context,
									remind.getRemindId());

							if (remind.getRemindType() == 2) {
								String music = remind.getRemindParam();
								audioManager = (AudioManager) context
										.getSystemService(Context.AUDIO_SERVICE);
								int curVolume = audioManager
										.getStreamVolume(AudioManager.STREAM_MUSIC);
								if (curVolume == 0) {
									new Vibrate().Vibrate(context, 5000L);
								} else {
									audioManager.setStreamVolume(
											AudioManager.STREAM_MUSIC,
											audioManager
													.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
									if (music != null) {
										// A one-character param picks a built-in sound: "0" alarm,
										// "1" bird, "2" the third clip. Any other single character
										// uses the alarm.
										if (music.length() == 1) {
											if ("0".equals(music)) {

												mediaPlayer = MediaPlayer
														.create(context,
																R.raw.naoling);
											} else if ("1".equals(music)) {

												mediaPlayer = MediaPlayer
														.create(
																context,
																R.raw.niaojiao);
											} else if ("2".equals(music)) {

												mediaPlayer = MediaPlayer
														.create(context,
																R.raw.jijiao);

											} else {
												mediaPlayer = MediaPlayer
														.create(context,
																R.raw.naoling);
											}
										} else if (music.length() > 1) {
											Map<String, String> map = DateFormatUtil
													.parseToMap(music);
											if (map != null) {
												String stype = map
														.get("STYPE");
												if (stype != null) {
													if ("0".equals(stype)) {

														mediaPlayer = MediaPlayer
																.create(
																		context,
																		R.raw.naoling);
													} else if ("1"
															.equals(stype)) {

														mediaPlayer = MediaPlayer
																.create(
																		context,
																		R.raw.niaojiao);
													} else if ("2"
															.equals(stype)) {

														mediaPlayer = MediaPlayer
																.create(
																		context,
																		R.raw.jijiao);

													} else {

														// STYPE values other than 0, 1 or 2 mean a custom
														// sound at the PATH URI. Any failure to set or
														// prepare it falls back to useDefaultRingtone.
														String path = map
																.get("PATH");

														Uri uri = Uri
																.parse(path);
														mediaPlayer = new MediaPlayer();
														try {
															mediaPlayer
																	.setDataSource(
																			context,
																			uri);
															mediaPlayer
																	.prepare();
														} catch (IllegalArgumentException e) {
															e.printStackTrace();
															useDefaultRingtone();
														} catch (SecurityException e) {
															e.printStackTrace();
															useDefaultRingtone();
														} catch (IllegalStateException e) {
															e.printStackTrace();
															useDefaultRingtone();
														} catch (IOException e) {
															e.printStackTrace();
															useDefaultRingtone();
														}

													}
												} else {
													mediaPlayer = MediaPlayer
															.create(context,
																	R.raw.naoling);
												}
											} else {
												mediaPlayer = MediaPlayer
														.create(context,
																R.raw.naoling);
											}
										}
									}
									// 播放音乐
									if (mediaPlayer != null
											&& !mediaPlayer.isPlaying()) {
										mediaPlayer.start();
									}
									if (mediaPlayer != null) {
										mediaPlayer
												.setOnCompletionListener(new RemindCompletionListener(
														this, curVolume));
									}
									audioManager.setStreamVolume(
											AudioManager.STREAM_MUSIC,
											curVolume, 0);
								}
							}
						}
					}
				}
			}

			// At midnight every date-based widget is refreshed, like on DATE_CHANGED.
			if (calendar.get(Calendar.HOUR_OF_DAY) == 0
					&& calendar.get(Calendar.MINUTE) == 0) {
				Intent recordWeekIntent = new Intent(context, RecordWeekUpdateService.class);
				recordWeekIntent.setAction("-1");
				receivedContext.startService(recordWeekIntent);
				receivedContext.startService(new Intent(receivedContext,
						DayLabelWidgetUpdateService.class));
				receivedContext.startService(new Intent(receivedContext,
						CountdownWidgetUpdateService.class));
				receivedContext.startService(new Intent(receivedContext,
						WidgetMonthUpdateService.class));
			}

			com.nornenix.lifecalendar.activity.clock.data.ClockAlarmDao clockDao = new com.nornenix.lifecalendar.activity.clock.data.ClockAlarmDao();
			// The alarm check gets the time as an HHmm int; for example, 7:05 is passed as 705.
			clockDao.checkAlarms(calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE), receivedContext);
			int zhoqi = preferences.getInt("time_syn_textsh",5);
			// Modes 3 and 4 sync on the hour every 2 or 4 hours. With the 12-hour HOUR field, mode
			// 4 matches at 0, 4, 8, 12, 16 and 20 o'clock.
			if (zhoqi == 3) {
				if (calendar.get(Calendar.HOUR) % 2 == 0
						&& calendar.get(Calendar.MINUTE) == 00) {
               TimeSyncClient.syncTime(this.context);
				}
			} else if (zhoqi == 4) {
				if (calendar.get(Calendar.HOUR) % 4 == 0
						&& calendar.get(Calendar.MINUTE) == 00) {
                TimeSyncClient.syncTime(this.context);
				}
			} 
			
			// Runs once a day at 9:30. Only a CalendarDate string ending in "1" is considered.
			// replaceAll removes every "1" from it, and the rest is checked with isHoliday and
			// passed as holiday_msg.
			if (9 == calendar.get(Calendar.HOUR_OF_DAY)
					&& 30 == calendar.get(Calendar.MINUTE)) {
				String ymd = new CalendarDate(calendar).toString();
				if (ymd.endsWith("1")) {
					String holiday = ymd.replaceAll("1", "");

					if (CalendarDate.isHoliday(holiday)) {
						Intent intentHoliday = new Intent(
								context,
								HolidayRemindActivity.class);
						intentHoliday
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intentHoliday.putExtra("holiday_msg", holiday);
						context.startActivity(intentHoliday);
					}
				}

			}
		} else if (intent.getAction().equals("android.intent.action.DATE_CHANGED")) {
			if (ConnectivityUtil.getNetworkType(this.context) != TUtil.NETWORK_NONE) {
				refreshCity();
			}
			receivedContext.startService(new Intent(receivedContext,
					TimeWidgetUpdateService.class));
			Intent recordWeekIntent = new Intent(receivedContext, RecordWeekUpdateService.class);
			recordWeekIntent.setAction("-1");
			receivedContext.startService(recordWeekIntent);
			receivedContext.startService(new Intent(receivedContext,
					DayLabelWidgetUpdateService.class));
			receivedContext.startService(new Intent(receivedContext,
					CountdownWidgetUpdateService.class));
			receivedContext.startService(new Intent(receivedContext,
					WidgetMonthUpdateService.class));
		}
	}
}
