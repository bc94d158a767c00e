/*
 * Starts or stops the EchoServer service in response to two custom broadcast actions. Before each
 * call it records the new state in PcServiceState. Any other action is ignored.
 */
package com.nornenix.lifecalendar.connection.pc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nornenix.lifecalendar.common.PcServiceState;

public class ServiceBroadcastReceiver extends BroadcastReceiver {
	/**
	 * 启动服务action
	 */
	private static String startServiceAction = "com.nornenix.lifecalendar.NotifyServiceStart";
	/**
	 * 停止服务Action
	 */
	private static String stopServiceAction = "com.nornenix.lifecalendar.NotifyServiceStop";

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("广播已经接收到");
		String action = intent.getAction();
		System.out.println("action:" + action);
		// Calling equalsIgnoreCase on the constant means a null action gives false instead of
		// throwing, and the action's letter case does not matter.
		if (startServiceAction.equalsIgnoreCase(action)) {//启动服务
			System.out.println("启动服务");
			// The state is marked before startService is called, so it says "started" even if the
			// socket later fails to open in EchoServer.onCreate.
			PcServiceState.markStarted();
			context.startService(new Intent(context, EchoServer.class));
		} else if (stopServiceAction.equalsIgnoreCase(action)) {//停止服务
			System.out.println("关闭服务");
			PcServiceState.markStopped();
			context.stopService(new Intent(context, EchoServer.class));
		}
	}

}
