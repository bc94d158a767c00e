/*
 * Adds public lunar year, month and day fields to LunarDay. The constructor fills each pair of
 * fields from the same superclass value, so the two names start equal. The static methods only
 * forward to LunarDay.monthDays and CalendarUtil.isRemindHoliday.
 */
package com.nornenix.lifecalendar.util;

import java.util.Calendar;

/**
 * 一个公历日期的农历，同 {@link LunarDay}（toString 为日历格子的文字，节日、节气后带标记 "1"），
 * 农历年月日另以 year/month/day 与 lunarYear/lunarMonth/lunarDay 给出。
 */
public class CalendarDate extends LunarDay {

	/** 农历年 */
	public int year;
	/** 农历月 1~12 */
	public int month;
	/** 农历日 */
	public int day;
	/** 农历年 */
	public int lunarYear;
	/** 农历月 1~12 */
	public int lunarMonth;
	/** 农历日 */
	public int lunarDay;

	public CalendarDate(Calendar calendar) {
		// The superclass constructor has finished before its mLuch fields are copied below.
		super(calendar);
		year = lunarYear = mLuchYear;
		month = lunarMonth = mLuchMonth;
		day = lunarDay = mLuchDay;
	}

	/** 农历某月（非闰月）的天数，见 {@link LunarDay#monthDays(int, int)} */
	public static int getMonthDays(int lunarYear, int lunarMonth) {
		return monthDays(lunarYear, lunarMonth);
	}

	/** 同 {@link #getMonthDays(int, int)} */
	public static int getLunarMonthDays(int lunarYear, int lunarMonth) {
		// Identical to getMonthDays.
		return monthDays(lunarYear, lunarMonth);
	}

	/** 是否为设置节日提醒的节日，见 {@link CalendarUtil#isRemindHoliday(String)} */
	public static boolean isHoliday(String holidayName) {
		return CalendarUtil.isRemindHoliday(holidayName);
	}
}
