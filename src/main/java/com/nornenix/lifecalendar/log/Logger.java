/*
 * Forwards debug messages to LogUtil.d with the same tag and text.
 */
package com.nornenix.lifecalendar.log;

/**
 * 调试日志
 */
public class Logger {
	public static void debug(String tag, String msg) {
		LogUtil.d(tag, msg);
	}
}
