/*
 * Id sources based on the clock and on NumberUtil.
 */
package com.nornenix.lifecalendar.util;

/**
 * 以时间生成的编号。
 */
public class TimeUtil {

	/** 当前时刻（毫秒） */
	public static long now() {
		return System.currentTimeMillis();
	}

	/** 新记录的编号（int）：当前时刻的秒数 */
	public static int generateId() {
		// Current epoch seconds cast to int; two calls within the same second return the same id.
		return (int) (System.currentTimeMillis() / 1000);
	}

	/** 新记录的唯一编号，见 {@link NumberUtil#getRid()} */
	public static long generateUid() {
		return NumberUtil.getRid();
	}
}
