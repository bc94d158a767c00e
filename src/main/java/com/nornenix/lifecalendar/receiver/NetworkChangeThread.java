/*
 * Sends the netchange broadcast from a separate thread using the receiver's context; it posts the
 * intent and does nothing else.
 */
package com.nornenix.lifecalendar.receiver;

import android.content.Intent;

/**
 * 网络恢复后通知打开着的界面（广播 com.nornenix.lifecalendar.netchange，界面据此重新加载网络数据）
 */
class NetworkChangeThread extends Thread {

	private final MyReceiver receiver;

	NetworkChangeThread(MyReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.context.sendBroadcast(new Intent("com.nornenix.lifecalendar.netchange"));
	}
}
