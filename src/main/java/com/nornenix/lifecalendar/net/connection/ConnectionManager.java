/*
 * Keeps one lazily created instance whose connect and disconnect only forward to the
 * BasicUdpSocket singleton's InitUdp and CloseUdp, so callers must keep every connect paired with
 * one disconnect.
 */
package com.nornenix.lifecalendar.net.connection;

/**
 * 管理应用共用的UDP连接（BasicUdpSocket）：connect 与 disconnect 须成对调用
 */
public class ConnectionManager {

	private static ConnectionManager instance = null;

	/**
	 * Synchronized so that two threads calling first at the same moment still get the same
	 * instance.
	 */
	public static synchronized ConnectionManager getInstance() {
		if (instance == null) {
			instance = new ConnectionManager();
		}
		return instance;
	}

	/**
	 * 打开UDP套接字（引用计数+1）
	 */
	public boolean connect() {
		return BasicUdpSocket.getInstance().InitUdp();
	}

	/**
	 * 释放UDP套接字（引用计数-1）
	 */
	public void disconnect() {
		BasicUdpSocket.getInstance().CloseUdp();
	}
}
