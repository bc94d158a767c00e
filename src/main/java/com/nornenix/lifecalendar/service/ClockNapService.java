/*
 * All the work happens in onStartCommand, which stops its own start id at once; START_NOT_STICKY
 * stops the system from restarting it after it is killed.
 */
package com.nornenix.lifecalendar.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nornenix.lifecalendar.util.ClockUtil;

/**
 * 提醒稍后再响（小睡）：停掉正在响的铃声和振动后结束
 */
public class ClockNapService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new ClockUtil().closeMedia(this);
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
