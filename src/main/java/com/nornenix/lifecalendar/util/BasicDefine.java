/*
 * Integer codes that tell a system ringtone apart from a custom one.
 */
package com.nornenix.lifecalendar.util;

public class BasicDefine {

	/** 系统铃声 */
	public static final int SYSTEM_RING_TYPE = 1;

	/** 自定义铃声 */
	public static final int SID_RING_TYPE = 2;
}
