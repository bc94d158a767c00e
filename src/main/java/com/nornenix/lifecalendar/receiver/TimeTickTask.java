/*
 * Each run just calls UserUtil.startMainService with the receiver's context and makes no checks of
 * its own.
 */
package com.nornenix.lifecalendar.receiver;

import com.nornenix.lifecalendar.util.UserUtil;

/**
 * MyReceiver 每5分钟的任务（在 AppContext.executor 中执行）：后台主服务不在运行时重新启动它
 */
class TimeTickTask implements Runnable {

	private final MyReceiver receiver;

	TimeTickTask(MyReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		UserUtil.startMainService(receiver.context);
	}
}
