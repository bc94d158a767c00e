/*
 * Syncs clocks with the server on a background thread after a local change; it is started with
 * start(), not by calling run.
 */
package com.nornenix.lifecalendar.activity.clock;

import android.content.Context;

import com.nornenix.lifecalendar.activity.clock.alarm.AlarmItem;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.net.connection.UserSession;

/**
 * 闹钟开关改变后（已写入本地库）在后台把闹钟同步到服务器；未登录时不做任何事
 */
public class AlarmSyncThread extends Thread {
	protected Context context;
	protected UserSession userSession;
	protected AlarmItem alarmItem;

	public AlarmSyncThread(Context context, UserSession userSession, AlarmItem alarmItem) {
		// The application context keeps the thread from holding on to the calling activity.
		this.context = context.getApplicationContext();
		this.userSession = userSession;
		this.alarmItem = alarmItem;
	}

	@Override
	public void run() {
		SyncManager syncManager = SyncManager.Instance(context);
		// When the user is not logged in, the thread ends without contacting the server.
		if (syncManager.isLogin()) {
			syncManager.SyncClock();
		}
	}
}
