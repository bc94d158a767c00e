package com.nornenix.lifecalendar.connection.pc.listener;

/**
 * 电脑端连接收到一行数据时的回调
 */
public interface ConnectionListener {

	/**
	 * @param address 电脑端地址
	 * @param message 收到的一行文字（已去掉换行）
	 */
	void onReceive(String address, String message);
}
