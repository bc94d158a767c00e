/*
 * Converts a non-leap lunar date to a Gregorian date packed as a yyyymmdd int, with CalendarUtil
 * doing the conversion.
 */
package com.nornenix.lifecalendar.util;

import com.nornenix.jni.calendar.CalendarUtil;

import java.util.Calendar;

/**
 * 农历转公历，计算由 {@link com.nornenix.jni.calendar.CalendarUtil} 完成。
 */
public class ChineseCalendar {

	/**
	 * 农历日期（非闰月）转公历
	 *
	 * @return 公历 yyyymmdd，如农历 2024 年正月初一为 20240210；日期无效或超出范围时为 0
	 */
	public static int sCalendarLundarToSolar(int lunarYear, int lunarMonth, int lunarDay) {
		Calendar calendar = CalendarUtil.getSolarCalendarFromLunar(lunarYear, lunarMonth, lunarDay, false);
		// Callers must treat 0 as failure, because no real date packs to 0.
		if (calendar == null) {
			return 0;
		}
		// Calendar.MONTH counts from 0, hence the +1. For example, YEAR y with MONTH 11 and
		// DAY_OF_MONTH 31 packs to y*10000 + 12*100 + 31 = y*10000 + 1231.
		return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
				+ calendar.get(Calendar.DAY_OF_MONTH);
	}
}
