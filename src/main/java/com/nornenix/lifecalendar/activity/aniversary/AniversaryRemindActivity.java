/*
 * Shows a full-screen reminder for an anniversary record. It reads the Remind passed in the
 * intent, loads the matching record, and shows the reminder time, today's date and a title built
 * from the record's start date. It then asks ClockUtil to play the default ringtone, and it starts
 * a vibration loop when playMedia returns 0 or the music volume is zero. The postpone and confirm
 * buttons broadcast the updated Remind and close the screen. Back, Home and onDestroy stop media
 * and vibration, and a broadcast on the activity's own action closes it from outside. The
 * vibrating flag is shared with the vibration thread: each stop path clears it, and that ends the
 * loop.
 */
package com.nornenix.lifecalendar.activity.aniversary;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.util.ClockUtil;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.lunar.Lunar;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.service.ClockNapService;
import com.nornenix.lifecalendar.service.ScreenService;
import com.nornenix.lifecalendar.util.CalendarUtil;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.Vibrate;

import java.util.Calendar;
import java.util.Map;

public class AniversaryRemindActivity extends BaseActivity {
	private TextView aniversary_remind_time = null;
	private TextView aniversary_remind_date = null;
	private TextView aniversary_remind_content = null;
	private LinearLayout postpone_lin = null;
	private LinearLayout confirm_lin = null;
	private Remind remind = null;
	private SQLiteRecordThing sqLiteRecordThing = null;
	/**
	 * Read by the vibration thread on every pass; every exit path sets it to false so the loop
	 * stops.
	 */
	private boolean vibrating = false;
	private RecordThing recordThing = null;
	private DBApi dbApi = null;
	/**
	 * These are taken once, when the activity is built. monthNow adds 1 because Calendar.MONTH
	 * counts from 0, so it matches the 1-based month parsed from the record date.
	 */
	private Calendar calendarNow = Calendar.getInstance();
	private int yearNow = calendarNow.get(Calendar.YEAR);
	private int monthNow = calendarNow.get(Calendar.MONTH) + 1;
	private int dayNow = calendarNow.get(Calendar.DAY_OF_MONTH);
	private SharedPreferences msharedPreferences;
	private SharedPreferences.Editor editor;
	private Thread thread;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
	 */
	private AniversaryRemindBroadCast broadCast = new AniversaryRemindBroadCast();
	private Vibrate vibrate = new Vibrate(); 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aniversary_remind);
		// The Remind is read before setData runs; setData finishes the activity if it is null or
		// has id 0.
		remind = (Remind) getIntent().getSerializableExtra("Remind");
		sqLiteRecordThing = new SQLiteRecordThing(this);
		dbApi = new DBApi(AniversaryRemindActivity.this);
		IntentFilter filter = new IntentFilter();
		// Lets other components close this screen by sending this action.
		filter.addAction("android.action.aniversary.remind.activity");
		registerReceiver(broadCast, filter);
		// init must find the views first, because initListener and setData both use them.
		init();
		initListener();
		setData();
	}

	private void init() {
		msharedPreferences = getSharedPreferences("calendar_user",
				Activity.MODE_PRIVATE);
		editor = msharedPreferences.edit();
		aniversary_remind_time = (TextView) findViewById(R.id.aniversary_remind_time);
		aniversary_remind_date = (TextView) findViewById(R.id.aniversary_remind_date);
		aniversary_remind_content = (TextView) findViewById(R.id.aniversary_remind_content);
		postpone_lin = (LinearLayout) findViewById(R.id.aniversary_remind_postpone_lin);
		confirm_lin = (LinearLayout) findViewById(R.id.aniversary_remind_confirm_lin);
	}

	private void setData() {
		if (remind == null || (0 == remind.getRemindId())) {
			finish();
			return;
		}

		// Started only once the Remind is valid; onDestroy stops it.
		Intent intent = new Intent(this, ScreenService.class);
		startService(intent);

		// The argument is a fragment appended to a where clause that matches recordId to the
		// remind's id.
		recordThing = sqLiteRecordThing.getRecordThingById(" and recordId='"
				+ remind.getRemindId() + "'");

		// 时间的设置
		if (remind.getRetardationTime() > 0) {
			// A postponed reminder carries a minute value shown with the current hour; one digit
			// is zero padded, so 7 at ten gives "10:07".
			String min = remind.getRetardationTime() + "";
			String hour = calendarNow.get(Calendar.HOUR_OF_DAY) + "";
			aniversary_remind_time.setText((hour.length() == 1 ? 0 + hour : hour) + ":"
					+ (min.length() == 1 ? 0 + min : min));
		} else {
			aniversary_remind_time.setText(timeDisposeFunction(remind
					.getRemindTime()));
		}

		// 日期的设置
		aniversary_remind_date.setText(yearNow
				+ getResources().getString(R.string.str_year) + monthNow
				+ getResources().getString(R.string.str_month) + dayNow
				+ getResources().getString(R.string.str_day));
		// The remind parameters are parsed into a map. A missing HOLIDAYTYPE key means type 0, and
		// a non-numeric value throws inside the try.
		Map<String, String> mapRemind = StringUtil.getMaps(remind
				.getRemindParam());
		try {
			int day = 0;
			int month = 0;
			int year = 0;
			int HOLIDAYTYPE = 0;
			if (mapRemind.get("HOLIDAYTYPE") == null) {
				HOLIDAYTYPE = 0;
			} else {
				HOLIDAYTYPE = Integer.parseInt(mapRemind.get("HOLIDAYTYPE"));
			}
			// 获得纪念日日期
			String recordThingDate = DateUtil.dateYYYY_MM_DD(Math
					.abs(recordThing.getRtStartDate()));
			// Splits the formatted start date on hyphens into year, month and day. Math.abs is
			// applied to the stored value before formatting.
			String[] dateParts = recordThingDate.split("-");
			year = Integer.parseInt(dateParts[0]);
			month = Integer.parseInt(dateParts[1]);
			day = Integer.parseInt(dateParts[2]);
			// Days between today and the record's start date, used for the under-a-year label.
			int dayBetween = CalendarUtil.getDayCountBetween2SolarCalendar(
					yearNow, monthNow, dayNow, year, month, day);
			String displayContent = "";

			// 设置显示的名称
			switch (HOLIDAYTYPE) {
			// Type 0 shows the title with the zodiac animal for the record year and the
			// constellation for its month and day. The future check compares only the year and
			// then the month, so a later day in the current month is not treated as future.
			case 0:
				if (year > yearNow || (year == yearNow && month > monthNow)) {
					displayContent = recordThing.getRecoarTitle() + "("
							+ Lunar.getAnimalString(year) + ")"
							+ CalendarUtil.setAniversaryZodiacWithConstellation(month, day);
					Toast.makeText(
							this,
							getResources().getString(
									R.string.aniversary_remind_date_error),
							Toast.LENGTH_SHORT).show();
				} else {
					// Under 365 days the label shows the day count, for example 100 followed by
					// str_date. Otherwise it shows whole years as yearNow minus year, so a record
					// 10 years back shows 10 followed by str_anniversary, whatever the month.
					if (dayBetween < 365) {
						displayContent = recordThing.getRecoarTitle()
								+ "["
								+ dayBetween
								+ getResources()
										.getString(R.string.str_date) + "]("
								+ Lunar.getAnimalString(year) + ")"
								+CalendarUtil.setAniversaryZodiacWithConstellation(month, day);
					} else {
						displayContent = recordThing.getRecoarTitle()
								+ "["
								+ (yearNow - year)
								+ getResources().getString(
										R.string.str_anniversary) + "]("
								+ Lunar.getAnimalString(year) + ")"
								+CalendarUtil.setAniversaryZodiacWithConstellation(month, day);
					}
				}
				break;
			// Type 1 follows the same rules as type 0 but leaves out the animal and constellation.
			case 1:
				if (year > yearNow || (year == yearNow && month > monthNow)) {
					displayContent = recordThing.getRecoarTitle();
					Toast.makeText(
							this,
							getResources().getString(
									R.string.aniversary_remind_date_error),
							Toast.LENGTH_SHORT).show();
				} else {
					if (dayBetween < 365) {
						displayContent = recordThing.getRecoarTitle()
								+ "["
								+ dayBetween
								+ getResources()
										.getString(R.string.str_date) + "]";
					} else {
						displayContent = recordThing.getRecoarTitle()
								+ "["
								+ (yearNow - year)
								+ getResources().getString(
										R.string.str_anniversary) + "]";
					}
				}

				break;
			// Type 2 shows the bare title; any other type leaves the content empty.
			case 2:
				displayContent = recordThing.getRecoarTitle();
				break;
			}
			aniversary_remind_content.setText(displayContent);
			ClockUtil clockUtil = new ClockUtil();
			//默认铃声
			Uri defaultUri = RingtoneManager
					.getActualDefaultRingtoneUri(this,
							RingtoneManager.TYPE_RINGTONE);
			
			// When playMedia returns 0, vibration is turned on.
			int result = clockUtil.playMedia(1, defaultUri,AniversaryRemindActivity.this);
			if (result == 0) {
				vibrating = true;
			}
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Vibration also starts when the music stream volume is zero. The loop vibrates and
			// then sleeps 600 ms until vibrating is cleared.
			if (volume == 0 || vibrating) {
				vibrating = true;
				thread = new Thread() {
					public void run() {
						while (vibrating) {
							setVibrate();
							try {
								Thread.sleep(600);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				};
				thread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects an hhmmss number, as reminds store it; 103000 gives "10:30" and 93000 gives "09:30".
	 * Values of 0 or below give an empty string.
	 */
	private String timeDisposeFunction(int time) {
		String remindTime = "";
		try {
			if (time > 0) {
				remindTime = DateUtil.getTimeString(time);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return remindTime;
	}

	private void initListener() {
		// Both buttons share one listener class, which switches on the view id.
		confirm_lin.setOnClickListener(new MyOnClicKListener());
		postpone_lin.setOnClickListener(new MyOnClicKListener());
	}

	private class MyOnClicKListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ClockUtil clockUtil = new ClockUtil();
			Intent intent = new Intent(AniversaryRemindActivity.this,
					ClockNapService.class);
			switch (v.getId()) {
			// 延迟提醒
			case R.id.aniversary_remind_postpone_lin:
				if (remind != null) {
					java.util.Calendar mCalendar = java.util.Calendar
							.getInstance();
					// Adds 4 minutes and then 1 more to the minute field: at 10:20 this gives
					// 10:24, and 25 is stored as the retardation time. The stored value only
					// ranges from 5 to 59. When the shifted minute is 0 to 3 or 59, as at 10:57,
					// nothing is broadcast, but the screen still closes.
					mCalendar.add(Calendar.MINUTE, 4);
					int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
					int minute = mCalendar.get(Calendar.MINUTE) + 1;
					if (minute <= 4 || minute >= 60) {
					} else {
						remind.setRetardationTime(minute);
						// Confirm sends the same action with this flag set to true, so the flag is
						// what tells postpone from confirm.
						remind.setNoRetardationTime(false);
						Intent myIntent = new Intent();
						myIntent.setAction("android.action.remind.five.minute");
						myIntent.putExtra("Remind", remind);
						AniversaryRemindActivity.this.sendBroadcast(myIntent);
					}
				}
				// Stops playback, closes the screen and clears vibrating so the vibration thread
				// ends.
				clockUtil.closeMedia(AniversaryRemindActivity.this);
				AniversaryRemindActivity.this.finish();
				vibrating = false;
				break;
			// 不在提醒
			case R.id.aniversary_remind_confirm_lin:
				// Marks the remind as not to be postponed before broadcasting it.
				remind.setNoRetardationTime(true);
				Intent myIntent = new Intent();
				myIntent.setAction("android.action.remind.five.minute");
				myIntent.putExtra("Remind", remind);
				AniversaryRemindActivity.this.sendBroadcast(myIntent);
				clockUtil.closeMedia(AniversaryRemindActivity.this);
				AniversaryRemindActivity.this.finish();
				vibrating = false;
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		// Back and Home both stop media and vibration and finish; the key event is still passed on
		// to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ClockUtil clockUtil = new ClockUtil();
			clockUtil.closeMedia(this);
			vibrating = false;
			finish();
		}
		if (KeyEvent.KEYCODE_HOME==keyCode) {
			ClockUtil clockUtil = new ClockUtil();
			clockUtil.closeMedia(this);
			vibrating = false;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private class AniversaryRemindBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reacts only to the action registered in onCreate.
			if (intent.getAction().equals(
					"android.action.aniversary.remind.activity")) {
				AniversaryRemindActivity.this.finish();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Keeps the Umeng analytics session in step with the activity's lifecycle.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters the receiver, stops media and vibration, and stops the ScreenService that
		// setData started.
		unregisterReceiver(broadCast);
		ClockUtil clockUtil = new ClockUtil();
		clockUtil.closeMedia(AniversaryRemindActivity.this);
		vibrating = false;
		AniversaryRemindActivity.this.finish();
		Intent intent = new Intent(this,ScreenService.class);
		stopService(intent);
		super.onDestroy();
	}
	/**
	 * Called by the vibration loop every 600 ms and passes 500 to the Vibrate helper.
	 */
	private void setVibrate(){
		 vibrate.Vibrate(this, 500);
	}
}
