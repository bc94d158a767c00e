package com.nornenix.lifecalendar.widget.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 
 * <pre>
 *            周历缓存服务控件
 * </pre>
 */
public class RecordWeekBufferService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A null intent, as on a sticky restart, would throw here.
		String action = intent.getAction();
		Intent updateWeekServiceIntent = new Intent(this, RecordWeekUpdateService.class);
		// 99 steps one week back, 101 one week forward
		if(intent.getIntExtra("dayWeekNumber",0)==99)
		{
			// The offset is a shared static field, so it only persists while this process stays
			// alive.
			RecordWeekUpdateService.dayWeekNumber--;
		}
		else if(intent.getIntExtra("dayWeekNumber",0)==101)
		{
			RecordWeekUpdateService.dayWeekNumber++;
		}
		// every action except "-2" is passed on to the week update service
		if (!"-2".equals(action)) {
			updateWeekServiceIntent.setAction(intent.getAction());
			startService(updateWeekServiceIntent);
		}
		// The service stops after each request and keeps no state of its own.
		super.onStart(intent, startId);
		stopSelf(startId);
	}

}
