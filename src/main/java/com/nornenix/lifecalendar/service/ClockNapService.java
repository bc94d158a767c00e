package com.nornenix.lifecalendar.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.nornenix.lifecalendar.activity.clock.ClockSetRemindActivity;

/**
 * 闹钟小睡：收到 clock_id 后，在小睡时长（napMin 分钟，0 按 5 分钟）后再次打开闹钟响铃页面
 */
public class ClockNapService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int clockId = intent == null ? 0 : intent.getIntExtra("clock_id", 0);
		if (clockId != 0) {
			int napMin = intent.getIntExtra("napMin", 0);
			if (napMin == 0) {
				napMin = 5;
			}
			Intent clockIntent = new Intent(this, ClockSetRemindActivity.class);
			clockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			clockIntent.putExtra("clock_id", clockId);
			PendingIntent pi = PendingIntent.getActivity(this, clockId, clockIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + napMin * 60 * 1000L, pi);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
