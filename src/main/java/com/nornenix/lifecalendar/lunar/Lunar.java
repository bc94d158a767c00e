/*
 * Wraps one local date together with its lunar data, which is looked up once through CalendarUtil
 * in the constructor and kept in info. Every getter reads info and returns 0 or an empty string
 * when the lookup yielded null. The static helpers turn lunar numbers into Chinese names and
 * convert between lunar and solar dates, always for non-leap months.
 */
package com.nornenix.lifecalendar.lunar;

import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.jni.calendar.LunarInfo;

import java.util.Calendar;

/**
 * 某一时刻所在日的农历，计算由 {@link CalendarUtil} 完成。<br>
 * 超出农历表范围的日期各项为 0，文字为 ""。
 */
public class Lunar {

	private static final String[] CHINESE_DIGITS = { "〇", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
	/**
	 * Milliseconds in one day, 86,400,000, used to turn a local time into a day number.
	 */
	private static final int MS_OF_DAY = 24 * 3600 * 1000;

	private final Calendar solar;
	private final LunarInfo info;

	/**
	 * @param timeInMillis 公历时刻
	 */
	public Lunar(long timeInMillis) {
		// Uses the default time zone, so which lunar day results depends on the device's zone.
		solar = Calendar.getInstance();
		solar.setTimeInMillis(timeInMillis);
		info = CalendarUtil.getLunarInfoFromCalendar(solar);
	}

	public int getLunarYear() {
		return info == null ? 0 : info.lunyear;
	}

	/** 农历月 1~12，闰月时为被闰的月份 */
	public int getLunarMonth() {
		return info == null ? 0 : info.lunmonth;
	}

	public int getLunarDay() {
		return info == null ? 0 : info.lunday;
	}

	public int getSolarYear() {
		return solar.get(Calendar.YEAR);
	}

	/** 公历月 1~12 */
	public int getSolarMonth() {
		return solar.get(Calendar.MONTH) + 1;
	}

	public int getSolarDay() {
		return solar.get(Calendar.DAY_OF_MONTH);
	}

	/** 农历月名，不带“月”字，如“正”“闰四” */
	public String getLunarMonthString() {
		if (info == null) {
			return "";
		}
		// The leap marker only prefixes the plain month name, because lunmonth holds the same
		// number for a leap month as for the ordinary one.
		return (info.leapmonth ? "闰" : "") + getLunarMonthString(info.lunmonth);
	}

	/** 农历日名，如“初一” */
	public String getLunarDayString() {
		return info == null ? "" : getLunarDayString(info.lunday);
	}

	/** 当天的节气名，没有时为 "" */
	public String getTermString() {
		return info == null ? "" : CalendarUtil.getJieQi(info.jq);
	}

	/** 农历节日名，没有时为 "" */
	public String getLFestivalName() {
		return info == null ? "" : CalendarUtil.getLunarFestival(info);
	}

	/** 公历节日名，没有时为 "" */
	public String getSFestivalName() {
		return info == null ? "" : CalendarUtil.getSolarFestival(info.year, info.month, info.day);
	}

	/** 是否为节日（农历或公历） */
	public boolean isFestival() {
		// Uses the same holiday lookup as getSpecialDateString, keyed by the info's year, month
		// and day fields.
		return info != null && CalendarUtil.getHolidayName(info.year, info.month, info.day).length() > 0;
	}

	/** 特别日子的文字：节日，否则节气；都没有时为 "" */
	public String getSpecialDateString() {
		if (info == null) {
			return "";
		}
		// A holiday name wins over a solar term on the same day.
		String text = CalendarUtil.getHolidayName(info.year, info.month, info.day);
		if (text.length() == 0) {
			text = getTermString();
		}
		return text;
	}

	/** 农历年的干支，如“甲辰” */
	public String getCyclicaYear() {
		return info == null ? "" : CalendarUtil.getTGDZ(info.tgyear);
	}

	// ---------------------------------------------------------------- 静态方法

	/** 农历年的生肖，如 2024 为“龙” */
	public static String getAnimalString(int lunarYear) {
		// The double modulo keeps the index in 0..11 for years below 4: 2024 gives 4, and year 1
		// gives -3, then 9.
		return CalendarUtil.getShengXiao(((lunarYear - 4) % 12 + 12) % 12);
	}

	/** 年份的中文数字，如 2024 为“二〇二四” */
	public static String getChineseYearStr(int year) {
		String digits = String.valueOf(year);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			char c = digits.charAt(i);
			// Characters other than digits, such as a minus sign, are copied unchanged: -5 gives
			// "-五".
			sb.append(c >= '0' && c <= '9' ? CHINESE_DIGITS[c - '0'] : String.valueOf(c));
		}
		return sb.toString();
	}

	/** 农历月名，不带“月”字，如 1 为“正” */
	public static String getLunarMonthString(int lunarMonth) {
		String name = CalendarUtil.getChineseMonthName(lunarMonth, false);
		// Drops the last character of the full month name; the empty check avoids substring(0, -1)
		// throwing.
		return name.length() == 0 ? "" : name.substring(0, name.length() - 1);
	}

	/** 农历日名，如 1 为“初一” */
	public static String getLunarDayString(int lunarDay) {
		return CalendarUtil.getChineseDateNames(lunarDay);
	}

	/** {中文年份, 月名, 日名}，如 {"二〇二四", "正月", "初一"} */
	public static String[] getChineseYMDStrArr(int lunarYear, int lunarMonth, int lunarDay) {
		// Unlike getLunarMonthString, the month entry keeps its full name, including the final
		// character.
		return new String[] { getChineseYearStr(lunarYear), CalendarUtil.getChineseMonthName(lunarMonth, false),
				getLunarDayString(lunarDay) };
	}

	/** 农历日期文字，年份用数字，如“2024年正月初一” */
	public static String getLunarDateStringInNumberYear(int lunarYear, int lunarMonth, int lunarDay) {
		return CalendarUtil.getLunarDateStringInNumberYear(lunarYear, lunarMonth, lunarDay, false);
	}

	/** 12 个农历月名，“正月”到“腊月” */
	public static String[] getLunarMonthArr() {
		String[] months = new String[12];
		for (int i = 0; i < months.length; i++) {
			months[i] = CalendarUtil.getChineseMonthName(i + 1, false);
		}
		return months;
	}

	/** 农历日名“初一”起的前 dayCount 个（dayCount 为当月天数，0~30） */
	public static String[] getLunarDayArr(int dayCount) {
		// Clamped to 0..30, so 35 yields 30 names and a negative count yields an empty array.
		int count = Math.max(0, Math.min(30, dayCount));
		String[] days = new String[count];
		for (int i = 0; i < count; i++) {
			days[i] = getLunarDayString(i + 1);
		}
		return days;
	}

	/** 农历某月（非闰月）的天数，无效时为 0 */
	public static int getLunarMonthDays(int lunarYear, int lunarMonth) {
		return CalendarUtil.getDayCountOfLunarMonth(lunarYear, lunarMonth, false);
	}

	/**
	 * 农历日期（非闰月）转公历
	 *
	 * @param timeOfDayMillis 结果在当天零点之后的毫秒数
	 * @return 日期无效或超出范围时为 null
	 */
	public static Calendar getSolarCalendarFromLunar(int lunarYear, int lunarMonth, int lunarDay,
			long timeOfDayMillis) {
		Calendar calendar = CalendarUtil.getSolarCalendarFromLunar(lunarYear, lunarMonth, lunarDay, false);
		if (calendar != null) {
			// The offset is added as raw milliseconds to whatever time CalendarUtil returns for
			// that date.
			calendar.setTimeInMillis(calendar.getTimeInMillis() + timeOfDayMillis);
		}
		return calendar;
	}

	/**
	 * 两个农历日期（非闰月）相差的天数，第一个减第二个，后者在前时为正。<br>
	 * 日数超过当月天数时顺延到下个月。年份超出范围时为 0。
	 */
	public static int getDayCountBetween2LunarCalendar(int firstYear, int firstMonth, int firstDay,
			int secondYear, int secondMonth, int secondDay) {
		// Both dates are anchored at day 1 of their months, so the day parts are added afterwards
		// as a plain difference and may exceed a month's length.
		Calendar first = CalendarUtil.getSolarCalendarFromLunar(firstYear, firstMonth, 1, false);
		Calendar second = CalendarUtil.getSolarCalendarFromLunar(secondYear, secondMonth, 1, false);
		if (first == null || second == null) {
			return 0;
		}
		// Adding the zone and DST offsets before dividing turns each instant into a local day
		// number, so two local midnights differ by a whole count.
		long firstDays = (first.getTimeInMillis() + first.get(Calendar.ZONE_OFFSET)
				+ first.get(Calendar.DST_OFFSET)) / MS_OF_DAY;
		long secondDays = (second.getTimeInMillis() + second.get(Calendar.ZONE_OFFSET)
				+ second.get(Calendar.DST_OFFSET)) / MS_OF_DAY;
		// For example, if the first month starts 30 days after the second and the days are 5 and
		// 10, the result is 30 + (5 - 10) = 25.
		return (int) (firstDays - secondDays) + (firstDay - secondDay);
	}

	/** 同一农历年中两个月日相差的天数，第一个减第二个 */
	public static int getDayCountBetween2LunarMonthDay(int lunarYear, int firstMonth, int firstDay,
			int secondMonth, int secondDay) {
		return getDayCountBetween2LunarCalendar(lunarYear, firstMonth, firstDay, lunarYear, secondMonth,
				secondDay);
	}
}
