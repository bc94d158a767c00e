/*
 * Wraps one LunarInfo, computed once in the constructor through CalendarUtil. Every getter formats
 * from that same object, so a LunarDay keeps the values of the Calendar it was built with. The
 * public year, month and day fields are copied out for direct use, while the text methods look
 * names up through CalendarUtil.
 */
package com.nornenix.lifecalendar.util;

import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.jni.calendar.LunarInfo;

import java.util.Calendar;

/**
 * 一个公历日期的农历（年、月、日、干支、生肖）与当天的节日、节气文字，计算由
 * {@link com.nornenix.jni.calendar.CalendarUtil} 完成。超出农历表范围的日期各项为 0，文字为 ""。
 */
public class LunarDay {

	/** 节日、节气文字后面的标记，调用方据此把该日标为节日后去掉它 */
	private static final String HOLIDAY_MARK = "1";

	/** 农历年 */
	public int mLuchYear;
	/** 农历月 1~12（闰月时为被闰的月份） */
	public int mLuchMonth;
	/** 农历日 */
	public int mLuchDay;

	private final LunarInfo info;

	public LunarDay(Calendar calendar) {
		info = CalendarUtil.getLunarInfoFromCalendar(calendar);
		// A null info leaves the three fields at 0 and makes every text method return "", which is
		// the out-of-range case.
		if (info != null) {
			mLuchYear = info.lunyear;
			mLuchMonth = info.lunmonth;
			mLuchDay = info.lunday;
		}
	}

	/**
	 * 日历格子的文字：节日或节气时为其名称加 {@link #HOLIDAY_MARK}（如“春节1”），否则为农历日
	 * （初一为月名，如“二月”）
	 */
	@Override
	public String toString() {
		if (info == null) {
			return "";
		}
		// A festival wins over a solar term; the term is looked up only when there is no festival
		// name.
		String special = getHolidayName();
		if (special.length() == 0) {
			special = CalendarUtil.getJieQi(info.jq);
		}
		if (special.length() > 0) {
			// The mark is appended to both festivals and solar terms.
			return special + HOLIDAY_MARK;
		}
		// Day one shows the month name instead of a day name. leapmonth is passed so that a leap
		// month is named as such.
		if (info.lunday == 1) {
			return CalendarUtil.getChineseMonthName(info.lunmonth, info.leapmonth);
		}
		return CalendarUtil.getChineseDateNames(info.lunday);
	}

	/**
	 * 当天的节日名（农历节日优先），不是节日时为 ""
	 */
	public String getHolidayName() {
		if (info == null) {
			return "";
		}
		// Uses the Gregorian year, month and day held in info, not the lunar fields.
		return CalendarUtil.getHolidayName(info.year, info.month, info.day);
	}

	/** 农历年的干支，如“甲辰” */
	public String cyclical() {
		return info == null ? "" : CalendarUtil.getTGDZ(info.tgyear);
	}

	/** 生肖年，如“龙年” */
	public String getYearN() {
		return info == null ? "" : CalendarUtil.getShengXiao(info.sxyear) + "年";
	}

	/** 农历月日，如“正月初一”“闰二月初五” */
	public String getMonthDay() {
		if (info == null) {
			return "";
		}
		return CalendarUtil.getChineseMonthName(info.lunmonth, info.leapmonth)
				+ CalendarUtil.getChineseDateNames(info.lunday);
	}

	/**
	 * 农历某月（非闰月）的天数
	 *
	 * @return 29 或 30，无效时为 0
	 */
	public static int monthDays(int lunarYear, int lunarMonth) {
		// false selects the regular month, so the leap month with the same number is never
		// measured here.
		return CalendarUtil.getDayCountOfLunarMonth(lunarYear, lunarMonth, false);
	}
}
