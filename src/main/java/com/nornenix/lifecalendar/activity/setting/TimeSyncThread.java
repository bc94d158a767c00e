/*
 * Runs network time sync off the main thread by calling TimeSyncClient.syncTime.
 */
package com.nornenix.lifecalendar.activity.setting;

import android.content.Context;

import com.nornenix.lifecalendar.net.connection.TimeSyncClient;

/**
 * 网络校时（见 TimeSyncClient：从时间服务器取时间，再用ROOT权限设置系统时间）
 */
class TimeSyncThread extends Thread {

	private final Context context;

	TimeSyncThread(Context context) {
		// The application context is kept so that the thread does not hold on to the calling
		// activity.
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {
		TimeSyncClient.syncTime(context);
	}
}
