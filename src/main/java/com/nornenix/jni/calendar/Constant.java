package com.nornenix.jni.calendar;

/**
 * 日历库的常量。
 */
public class Constant {
	/** 星期名，按 Calendar.DAY_OF_WEEK（1 为周日）取值，0 位空 */
	public static final String[] DAY_OF_WEEK_NAMES = { "", "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
}
