/*
 * Shows a full-screen alert for one clock record whose id arrives in the intent, playing its
 * ringtone, optionally vibrating and posting a status-bar notification. onCreate and onNewIntent
 * both load the record, then call init, setData and initListener in that order, because setData
 * writes to the views and player that init looks up. The ringtone's completion callback and the
 * vibration thread both compare elapsed time since startRingTime with the record's nap minutes and
 * finish the activity once it is passed. The alerting flag is shared between the UI thread and the
 * vibration thread, and onDestroy tears down the player, thread, notification and ScreenService.
 */
package com.nornenix.lifecalendar.activity.clock;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.database.sqlite.SQLiteClock;
import com.nornenix.lifecalendar.manager.VibrateManager;
import com.nornenix.lifecalendar.model.record.Clock;
import com.nornenix.lifecalendar.service.LifeCalendarMainService;
import com.nornenix.lifecalendar.service.ScreenService;
import com.nornenix.lifecalendar.util.RingToneUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.MathUtils;

import java.util.Calendar;
import java.util.HashMap;

public class ClockRemindActivity extends BaseActivity {
	private TextView clock_name;
	private TextView clock_time;
	private Button clock_nap;
	private Button clock_stop;
	private Clock clock;
	/**
	 * Current time as hour and minute joined by a colon, set in setData and reused as the
	 * notification text.
	 */
	private String clockTime = "";

	private RingToneUtil ringTongUtil;
	private Thread thread;
	/**
	 * Read by the vibration thread on each pass; the nap and stop buttons, the back and home keys
	 * and onDestroy set it false.
	 */
	private boolean alerting = true;
	/**
	 * Set once in setData; both the ringtone completion callback and the vibration loop measure
	 * elapsed time from it.
	 */
	private long startRingTime = 0;// 闹铃开始时间
	private VibrateManager vibrate = new VibrateManager();
	/**
	 * Stays null until sendNotification runs, which is why onDestroy checks it before cancelling.
	 */
	private NotificationManager mNotificationManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.clock_remind_d);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				|WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				|WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		// A missing extra gives 0, and the activity then finishes without alerting.
		int clockId = getIntent().getIntExtra("clock_id", 0);
		if (clockId != 0) {
			SQLiteClock sQLiteClock = new SQLiteClock(this);
			// The condition text is appended to the query, so only a record with this id, status
			// other than 2 and isClose equal to 1 is loaded; any other case returns null and the
			// activity finishes.
			clock = sQLiteClock.getCollectById(" and id = " + clockId
					+ " and status <> 2 and isClose = 1");
			if (clock != null) {
				init();
				setData();
				initListener();
			} else {
				finish();
			}
		} else {
			finish();
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				|WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				|WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		int clockId = intent.getIntExtra("clock_id", 0);
		if (clockId != 0) {
			SQLiteClock sQLiteClock = new SQLiteClock(this);
			clock = sQLiteClock.getCollectById(" and id = " + clockId
					+ " and status <> 2 and isClose = 1");
			if (clock != null) {
				init();
				setData();
				initListener();
			} else {
				finish();
			}
		} else {
			finish();
		}
		super.onNewIntent(intent);
	}

	/**
	 * Must run before setData, which sets text on clock_name and clock_time and plays through
	 * ringTongUtil.
	 */
	private void init() {
		ringTongUtil = RingToneUtil.getInstance(this);
		clock_name = (TextView) findViewById(R.id.clock_name);
		clock_time = (TextView) findViewById(R.id.clock_time);
		clock_nap = (Button) findViewById(R.id.clock_nap);
		clock_stop = (Button) findViewById(R.id.clock_stop);

	}

	private void setData() {

		// A ringtone type of 0 skips the whole alert and finishes the activity.
		if (clock != null && clock.getRingtoneType() != 0) {
			// Started here and stopped again in onDestroy.
			Intent startIntent = new Intent(this, ScreenService.class);
			startService(startIntent);
			clock_name.setText(clock.getClockName());
			Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			clockTime = MathUtils.LeftPad_Tow_Zero(hour) + ":"
					+ MathUtils.LeftPad_Tow_Zero(minute);
			clock_time.setText(clockTime);
			startRingTime = System.currentTimeMillis();
			AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			am.getStreamVolume(AudioManager.STREAM_MUSIC);
			// ring() returns true when setting the ringtone source fails, and then the player is
			// stopped. Vibration and the notification run whether or not the ring has started.
			boolean succeed=ring();
			if(succeed){
				if(ringTongUtil != null){
					ringTongUtil.stopCustomRingTonePlayer();
				}
			}
				if (clock.isShake()) {
					// Each pass vibrates for 500 ms, then sleeps 600 ms; a nap of 0 minutes counts
					// as 5, so with nap 10 the loop finishes the activity once more than 600000 ms
					// have passed since startRingTime.
					thread = new Thread() {
						@Override
						public void run() {
							while (alerting) {
								// 超过贪睡时长后结束提醒，否则持续震动
								int nap = clock.getNapMin();
								if(nap == 0){
									nap = 5;
								}
								long millis = System.currentTimeMillis();
								if (millis - startRingTime > nap*60*1000) {
									finish();
									break;
								}else{
									setVibrate();
									try {
										Thread.sleep(600);
									} catch (InterruptedException e) {
										e.printStackTrace();
										LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
									}
								}
							}
						}
					};
					// 开启震动线程
					thread.start();
				}
				sendNotification();
			
		} else {
			finish();
		}
	}

	
	/**
	 * Sets the record's ringtone path as the player source. When playback completes, the listener
	 * calls ring again to replay, until the nap time has passed (0 minutes counts as 5, that is
	 * 300000 ms), and then finishes the activity.
	 */
	private boolean ring(){
		return !ringTongUtil.setCustomRingTonePlayerSource(Uri.parse(clock.getRingtonePath()),
				new MediaPlayer.OnCompletionListener() {

					public void onCompletion(MediaPlayer mp) {	 
							long millis = System.currentTimeMillis();                             
							int nap = clock.getNapMin();                                          
							if(nap == 0){                                                         
								nap = 5;                                                          
							}                                                                     
							if (millis - startRingTime > nap* 60* 1000) {     
								finish();   
							}else{                 
									ring();      
							}                                                 
						
					}
				});
	}
	
	private void initListener() {
		clock_nap.setOnClickListener(new MyOnClicKListener());
		clock_stop.setOnClickListener(new MyOnClicKListener());
	}

	/**
	 * Shared by the nap and stop buttons and branches on the clicked view id.
	 */
	private class MyOnClicKListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.clock_nap:
				if (ringTongUtil != null) {
					ringTongUtil.stopCustomRingTonePlayer();
				}
				// A record nap of 0 falls back to 5 minutes, and the toast shows the minutes
				// actually used.
				int nap = 5;
				if(clock.getNapMin()==0)
				{
					Toast.makeText(getApplicationContext(), "5min后再次提醒", Toast.LENGTH_SHORT).show();
					nap = 5;
				}else
				{
					Toast.makeText(getApplicationContext(), clock.getNapMin()+"min后再次提醒", Toast.LENGTH_SHORT).show();
					nap = clock.getNapMin();
				}
				// Stores the delayed time before finishing, so the later alarm outlives this
				// activity.
				clock(nap);
				// Clearing alerting ends the vibration loop on its next check.
				alerting = false;
				finish();
				break;
			case R.id.clock_stop:
				if (ringTongUtil != null) {
					ringTongUtil.stopCustomRingTonePlayer();
				}
				alerting = false;
				finish();
				break;
			default:
				break;
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and home both end the alert and finish, and the key is still passed on to super.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// 监听返回键
			alerting = false;
			finish();
		}
		if (KeyEvent.KEYCODE_HOME == keyCode) {
			// 监听Home键
			alerting = false;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onStop() {
		
		super.onStop();
	};

	@Override
	protected void onDestroy() {
		// Clearing alerting, stopping the player and interrupting the thread all end the alert.
		// Notification id 100 matches sendNotification.
		alerting = false;
		if(ringTongUtil != null){
			ringTongUtil.stopCustomRingTonePlayer();
		}
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
		if(mNotificationManager!=null)
			mNotificationManager.cancel(100);
		Intent stopIntent = new Intent(this, ScreenService.class);
		stopService(stopIntent);
		super.onDestroy();
	}

	/**
	 * Each call asks VibrateManager for one 500 ms vibration.
	 */
	private void setVibrate() {
		vibrate.Vibrate(this, 500);
	}

	/**
	 * Posts notification id 100, which onDestroy cancels; auto-cancel also removes it when tapped.
	 */
	private void sendNotification() {
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		CharSequence tickerText = "闹钟";

		Intent notificationIntent = new Intent();
		notificationIntent.setClass(this,ClockRemindActivity.class);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,notificationIntent, 0);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setContentTitle(tickerText);
		mBuilder.setContentText(clockTime + " " + clock.getClockName());
		mBuilder.setSmallIcon(R.drawable.r_logo);
		mBuilder.setWhen(0);
		mBuilder.setTicker(tickerText);
		mBuilder.setAutoCancel(true);
		mBuilder.setContentIntent(contentIntent);

		mNotificationManager.notify(100, mBuilder.build());
	}


	/**
	 * Builds the delayed time as hour*100+minute. For example, at 23:58 with nap 5 the minute
	 * becomes 63, so the hour becomes 24 and then 0, the minute becomes 3, and time is 3.
	 */
	private void clock(int nap) {
		// 取出当前时间
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int minute = Calendar.getInstance().get(Calendar.MINUTE);
		minute = minute + nap;
		if (minute >= 60) {
			hour = hour+minute/60;
			minute = minute%60;
			if (hour >= 24) {
				hour = hour-24;
			}
		}
		int time = hour * 100 + minute;
		// The map is keyed by that time as a string with the clock id as the value, so a second
		// nap for the same minute replaces the earlier entry.
		HashMap<String, String> hashMap = SPUtil.getMap(this, "delayClock");
		hashMap.put(String.valueOf(time), String.valueOf(clock.getId()));
		// 把提醒时间和闹钟id存到延时闹钟表上
		SPUtil.putHashMap(this, "delayClock", hashMap);
		resumeClockAlarm();
	}
	/**
	 * 把延时闹钟恢复起来
	 */
	private void resumeClockAlarm() {
		// Requests LifeCalendarMainService with type 109 after the delayed entry has been saved.
		Intent serverIntent = new Intent(this, LifeCalendarMainService.class);
		serverIntent.putExtra("type", 109);
		startService(serverIntent);
	}
}
