/*
 * Does nothing when the receiver has no context; otherwise syncTime returns at once, because the
 * sync itself runs on a new thread.
 */
package com.nornenix.lifecalendar.receiver;

import com.nornenix.lifecalendar.net.connection.TimeSyncClient;

/**
 * MyReceiver 的网络校时任务（在 AppContext.executor 中执行）：向时间服务器校正系统时间，见 TimeSyncClient
 */
class TimeSyncTask implements Runnable {

	private final MyReceiver receiver;

	TimeSyncTask(MyReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		if (receiver.context != null) {
			TimeSyncClient.syncTime(receiver.context);
		}
	}
}
