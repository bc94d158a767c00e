/*
 * Holds one process-wide flag that the accept loop polls. volatile makes a change made on one
 * thread visible to the loop on another without locking.
 */
package com.nornenix.lifecalendar.common;

/**
 * 电脑连接服务（EchoServer）的开关状态：收到启动广播时置为开启，收到停止广播时置为关闭。
 * 接收连接的线程据此决定是否继续等待电脑端连接。
 */
public class PcServiceState {

	private static volatile boolean started = false;

	public static void markStarted() {
		started = true;
	}

	public static void markStopped() {
		started = false;
	}

	public static boolean isStarted() {
		return started;
	}
}
