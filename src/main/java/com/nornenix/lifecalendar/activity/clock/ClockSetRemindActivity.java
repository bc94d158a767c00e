/*
 * Shows the full-screen alarm screen for the clock named by the "clock_id" extra, waking the
 * screen and showing over the keyguard. The clock is loaded from SQLiteClock only when its status
 * is not 2 and isClose is 1; otherwise the screen finishes at once. setData starts ScreenService,
 * shows the current time and records startRingTime. It plays the ringtone in a loop and, for
 * clocks set to shake, runs a vibrate thread; both stop after the nap window measured from
 * startRingTime. It also posts notification 100. Snooze stores a delayed-remind entry and asks
 * LifeCalendarMainService to restart timing. onDestroy undoes the player, thread, notification and
 * service.
 */
package com.nornenix.lifecalendar.activity.clock;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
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

/** 
 * 闹钟提醒
 */
public class ClockSetRemindActivity extends BaseActivity {


	private TextView clock_name;
	private TextView clock_time;
	private Button clock_nap, clock_stop;
	private Clock clock;
	private RingToneUtil ringTongUtil;
	private Thread thread;
	private NotificationManager mNotificationManager;
	private String clockTime="";
	/**
	 * Shared between the UI thread and the vibrate thread. The buttons, keys and onDestroy clear
	 * it to end the loop.
	 */
	private boolean running = true;

	//开始响铃时间
	private long startRingTime = 0;

	private VibrateManager vibrate = new VibrateManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.clock_remind_d);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		// An id of 0 means the extra is absent, and the screen closes without ringing.
		int id = getIntent().getIntExtra("clock_id", 0);
		if (id != 0) {
			SQLiteClock sqLiteClock = new SQLiteClock(this);
			// The extra conditions mean only clocks whose status is not 2 and whose isClose is 1
			// come back; anything else yields null and the screen finishes.
			clock = sqLiteClock.getCollectById(" and id = "+id+" and status <> 2 and isClose = 1");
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
		// A new delivery to the running screen re-runs the same load, bind and ring steps for the
		// newly delivered clock.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		// This reads the new intent passed in, so the clock_id used is the one that was just
		// delivered.
		int id = intent.getIntExtra("clock_id", 0);
		if (id != 0) {
			SQLiteClock sqLiteClock = new SQLiteClock(this);
			clock = sqLiteClock.getCollectById(" and id = "+id+" and status <> 2 and isClose = 1");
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
	 * Must run before setData, which writes to these views and uses ringTongUtil.
	 */
	private void init() {
		ringTongUtil = RingToneUtil.getInstance(getApplicationContext());
		clock_name = (TextView) this.findViewById(R.id.clock_name);
		clock_time = (TextView) this.findViewById(R.id.clock_time);
		clock_nap = (Button) this.findViewById(R.id.clock_nap);
		clock_stop = (Button) this.findViewById(R.id.clock_stop);
	}

	private void setData() {
		if (clock != null) {
			// A clock with ringtone type 0 closes the screen without ringing, vibrating or
			// notifying.
			if (clock.getRingtoneType() != 0) {
				Intent intent = new Intent(this,ScreenService.class);
				startService(intent);
				clock_name.setText(clock.getClockName());
				Calendar now = Calendar.getInstance();
				clockTime = com.nornenix.riliframwork.utils.MathUtils.LeftPad_Tow_Zero(now.get(Calendar.HOUR_OF_DAY))+":"
						+com.nornenix.riliframwork.utils.MathUtils.LeftPad_Tow_Zero(now.get(Calendar.MINUTE));
				clock_time.setText(clockTime);
				startRingTime = System.currentTimeMillis();
				// ring() returns true when the source could not be set, and then the player is
				// stopped. Vibration and the notification happen whether or not the ring has
				// started.
				boolean isRing = ring();
				if(isRing){
					if (ringTongUtil != null) {
						ringTongUtil.stopCustomRingTonePlayer();
					}
				}
					if(clock.isShake()){
						// Every 600 ms the thread vibrates for 500 ms while inside the nap window;
						// a nap length of 0 counts as 5 minutes, i.e. 300000 ms. Once the window
						// has passed, it finishes the activity and leaves the loop.
						thread = new Thread() {
							public void run() {
								while(running) {
									int napMin = clock.getNapMin();
									if(napMin ==0 ){
										napMin = 5;
									}
									long currentTime = System.currentTimeMillis();
									if(currentTime - startRingTime  <=  napMin*60*1000){
										setVibrate();
									}else{
										finish();
										break;
									}
									try {
										Thread.sleep(600);
									} catch (InterruptedException e) {
										e.printStackTrace();
                                        LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
                                    }
								}
							};
						};
						thread.start();
					}
					sendNotification();
			} else {
				finish();
			}
		} else {
			finish();
		}
	}
	
	/**
	 * 播放铃声，播放完毕后在再次提醒时间内重复播放
	 * @return 铃声源设置失败时返回 true
	 */
	private boolean ring(){
		// On each completion the player is restarted until the nap window has passed. For example,
		// with a 10-minute nap and a 3-minute track, completions fall at 3, 6, 9 and 12 minutes,
		// and only the one at 12 minutes exceeds the window and closes the screen. The restart's
		// own return value is ignored.
		return !ringTongUtil.setCustomRingTonePlayerSource(Uri.parse(clock.getRingtonePath()),
				new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						long currentTime = System.currentTimeMillis();
						int napMin = clock.getNapMin();
						if(napMin ==0 ){
							napMin = 5;
						}
						if(currentTime - startRingTime  > napMin*60*1000){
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

	private class MyOnClicKListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Snooze stops the sound, uses the clock's nap length (5 minutes when it is 0),
			// records the delayed reminder, stops the vibrate loop and closes.
			case R.id.clock_nap:
				if (ringTongUtil != null) {
					ringTongUtil.stopCustomRingTonePlayer();
				}
				int sleepTime ;
				if(clock.getNapMin()==0){
					Toast.makeText(getApplicationContext(), "5min后再次提醒", Toast.LENGTH_SHORT).show();
					sleepTime =5;
				}else{
					Toast.makeText(getApplicationContext(),clock.getNapMin()+ "min后再次提醒", Toast.LENGTH_SHORT).show();
					sleepTime =clock.getNapMin();
				}
				clock(sleepTime);
				running = false;
				finish();
				break;
			case R.id.clock_stop:
				if (ringTongUtil != null) {
					ringTongUtil.stopCustomRingTonePlayer();
				}
				running = false;
				finish();
				break;
			}
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home both stop the vibrate loop and finish before the key is passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			running = false;
			finish();
		}
		if (KeyEvent.KEYCODE_HOME == keyCode) {
			running = false;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void onStop() {
		super.onStop();
	};
	
	/**
	 * running is cleared before the interrupt so the vibrate thread exits rather than looping
	 * again. Id 100 matches the notify call, and stopping ScreenService pairs with its start in
	 * setData.
	 */
	protected void onDestroy() {
		running = false;
		if (ringTongUtil != null) {
			ringTongUtil.stopCustomRingTonePlayer();
		}
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
		if (mNotificationManager != null) {
			mNotificationManager.cancel(100);
		}
		Intent intent = new Intent(this,ScreenService.class);
		stopService(intent);
		super.onDestroy();
	}
	
	
	/**
	 * 设置震动 
	 */
	private void setVibrate(){
		// Each pulse lasts 500 ms, shorter than the loop's 600 ms sleep, so the pulses are
		// separated by gaps.
		vibrate.Vibrate(this, 500);
	}
	
	/**
	 * 发送闹钟通知
	 */
	private void sendNotification() {
		// Posting under fixed id 100 means a later alarm replaces the earlier one, and auto-cancel
		// removes it once tapped.
		mNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		CharSequence tickerText = "闹钟";
		// 点击通知栏后，转到的页面
		Intent notificationIntent = new Intent();
        notificationIntent.setClass(this, ClockSetRemindActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,notificationIntent, 0);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setContentTitle(tickerText);
		mBuilder.setContentText(clockTime + " " + clock.getClockName());
		mBuilder.setSmallIcon(R.drawable.r_logo);
		mBuilder.setWhen(0);
		mBuilder.setTicker(tickerText);
		mBuilder.setAutoCancel(true);
		mBuilder.setContentIntent(contentIntent);
		 mNotificationManager.notify(100, mBuilder.build());// 同种notification id会覆盖
	}
	
	/**
	 * 稍后提醒，记录延迟后的提醒时间
	 * @param sleepTime
	 */
	private void clock(int sleepTime){
		// Builds the snooze time as an HHMM integer, wrapping past midnight. For example, 23:58
		// plus 5 gives ml 63, hl 24 then 0, ml 3, so the key is "3". 9:30 plus 10 gives "940".
		int h, m, hl, ml, time;
		h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		m = Calendar.getInstance().get(Calendar.MINUTE);
		ml = m + sleepTime;
		if (ml >= 60) {
			hl = h + ml / 60;
			if (hl >= 24) {
				hl = hl - 24;
			}
			ml = ml % 60;
		} else {
			hl = h;
		}
		time = hl * 100 + ml;
		String key = time + "";
		// The entry is added to the stored "delayClock" map, so other clocks' pending snoozes stay.
		HashMap<String, String> delayedRemindMap = SPUtil.getMap(this, "delayClock");
		// The map is keyed by that time, so a second clock snoozed to the same minute replaces the
		// first clock's id.
		delayedRemindMap.put(key, String.valueOf(clock.getId()));
		SPUtil.putHashMap(this, "delayClock", delayedRemindMap);
		resumeClockAlarm();
	}
	
	/**
	 * 稍后提醒 
	 * 通知 LifeCalendarMainService 重新开始闹钟计时
	 */
	private void resumeClockAlarm(){
		// Type 109 is the request that makes the service restart clock timing after the snooze
		// entry is saved.
		Intent serverIntent = new Intent(this,LifeCalendarMainService.class);
		serverIntent.putExtra("type", 109);
		startService(serverIntent);
	}
}
