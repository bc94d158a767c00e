/*
 * Works on birthday and anniversary dates packed into an int, which
 * DateUtil.getYearMonthDayFromDateTime unpacks into four ints: a flag, then year, month and day. A
 * negative flag selects lunar handling, where today is converted with CalendarUtil; otherwise
 * Gregorian fields from Calendar are used. setBornDayIntervalWithAge, getBornDayInterval and
 * getAge repeat the same next-occurrence and completed-years logic. parseRemindParmas turns a
 * key-value settings string into a fixed four-int array addressed by the REMIND_PARAMS index
 * fields.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.widget.TextView;

import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.jni.calendar.LunarInfo;

import java.util.Calendar;
import java.util.Map;

/**
 * 描述：提供一些列简单的纪念日的call
 * 
 */
public class AniversaryHandleUtil {

	/**
	 * Positions within the four-element array returned by parseRemindParmas; callers read the
	 * parsed values through these indexes.
	 */
	public static int REMIND_PARAMS_HOLIDAY_ICON_INDEX = 0;
	public static int REMIND_PARAMS_HOLIDAY_TYPE_INDEX = 1;
	public static int REMIND_PARAMS_HOLIDAY_UNIT_TYPE_INDEX = 2;
	public static int REMIND_PARAMS_EARLY_REMIND_INDEX = 3;

	/**
	 * 描述：解析纪念日的参数配置
	 * 
	 * @param remindParmasStr
	 * @return total array length is 4
	 */
	public static int[] parseRemindParmas(String remindParmasStr) {

		Map<String, String> mapsPrm = StringUtil.getMaps(remindParmasStr);

		int[] paramsValue = new int[4];

		// A null map gets the same defaults as absent keys: icon 0, type 0, unit type 6 and early
		// remind 1.
		if (mapsPrm != null) {
			// 图标
			String iconValue = mapsPrm.get("HOLIDAYICON");
			// Integer.parseInt throws NumberFormatException on non-numeric text, and nothing here
			// catches it.
			if (iconValue != null)
				paramsValue[REMIND_PARAMS_HOLIDAY_ICON_INDEX] = Integer
						.parseInt(iconValue);
			else
				paramsValue[REMIND_PARAMS_HOLIDAY_ICON_INDEX] = 0;

			// 类型
			String typeValue = mapsPrm.get("HOLIDAYTYPE");
			// The byte cast keeps only the low 8 bits before widening back to int, so 300 becomes
			// 44 and 200 becomes -56.
			if (typeValue != null)
				paramsValue[REMIND_PARAMS_HOLIDAY_TYPE_INDEX] = (byte) Integer
						.parseInt(typeValue);
			else
				paramsValue[REMIND_PARAMS_HOLIDAY_TYPE_INDEX] = 0;

			// 单位
			String unitTypeValue = mapsPrm.get("HOLIDAYUNITTYPE");
			// A unit type of 4 is stored as 0, and a missing unit type defaults to 6, not 0.
			if (unitTypeValue != null) {
				paramsValue[REMIND_PARAMS_HOLIDAY_UNIT_TYPE_INDEX] = (byte) Integer
						.parseInt(unitTypeValue);

				// 单位值4按0处理
				if (paramsValue[REMIND_PARAMS_HOLIDAY_UNIT_TYPE_INDEX] == 4)
					paramsValue[REMIND_PARAMS_HOLIDAY_UNIT_TYPE_INDEX] = 0;
			} else
				paramsValue[REMIND_PARAMS_HOLIDAY_UNIT_TYPE_INDEX] = 6;

			// 提前提醒
			String earlyRemindValue = mapsPrm.get("ELDRMD");
			if (earlyRemindValue != null)
				paramsValue[REMIND_PARAMS_EARLY_REMIND_INDEX] = Integer
						.parseInt(earlyRemindValue);
			else
				paramsValue[REMIND_PARAMS_EARLY_REMIND_INDEX] = 1;

		} else {
			paramsValue[REMIND_PARAMS_HOLIDAY_ICON_INDEX] = 0;

			paramsValue[REMIND_PARAMS_HOLIDAY_TYPE_INDEX] = 0;

			paramsValue[REMIND_PARAMS_HOLIDAY_UNIT_TYPE_INDEX] = 6;

			paramsValue[REMIND_PARAMS_EARLY_REMIND_INDEX] = 1;
		}

		return paramsValue;
	}

	/**
	 * 描述：显示距下一个纪念日的天数和周岁/周年数
	 * 
	 * @param dateTime
	 * @param dayIntervalView
	 * @param ageView
	 * @param isbirthday
	 */
	public static void setBornDayIntervalWithAge(int dateTime,
			TextView dayIntervalView, TextView ageView, boolean isbirthday) {
		// A dateTime of 0 means no date, and both views are left untouched.
		if (dateTime == 0)
			return;
		Calendar todayCalendar = Calendar.getInstance();
		int bornYear;
		int bornMonth;
		int bornDay;
		int todayYear;
		int todayMonth;
		int todayDay;
		int dayInterval2NextBirthday, age;
		int[] values = DateUtil.getYearMonthDayFromDateTime(dateTime);
		bornYear = values[1];
		bornMonth = values[2];
		bornDay = values[3];
		// For a lunar date, today is converted to lunar year, month and day, so both sides are
		// compared in the same calendar.
		if (values[0] < 0) {
			LunarInfo tempLunarInfo = CalendarUtil
					.getLunarInfoFromCalendar(todayCalendar);
			todayYear = tempLunarInfo.lunyear;
			todayMonth = tempLunarInfo.lunmonth;
			todayDay = tempLunarInfo.lunday;

			// A year of 0 is replaced by the current lunar year, so no age is shown for it.
			if (bornYear == 0)
				bornYear = todayYear;

			// 计算年龄
			if (bornMonth > todayMonth)
				age = todayYear - bornYear - 1;
			else if (bornMonth == todayMonth && bornDay > todayDay)
				age = todayYear - bornYear - 1;
			else
				age = todayYear - bornYear;
			DateUtil.getDayCountBetween2LunarCalendar(todayYear, todayMonth,
					todayDay, bornYear, bornMonth, bornDay);
			// A month and day already passed this year are measured to that date in todayYear + 1,
			// a later one to the same year, and an exact match gives 0. For example, today 3-10
			// and born 1-05 uses next year's 1-05.
			if (bornMonth < todayMonth)
				dayInterval2NextBirthday = DateUtil
						.getDayCountBetween2LunarCalendar(todayYear + 1,
								bornMonth, bornDay, todayYear, todayMonth,
								todayDay);
			else if (bornMonth > todayMonth) {
				dayInterval2NextBirthday = DateUtil
						.getDayCountBetween2LunarCalendar(todayYear, bornMonth,
								bornDay, todayYear, todayMonth, todayDay);
			} else if (bornDay < todayDay) {
				dayInterval2NextBirthday = DateUtil
						.getDayCountBetween2LunarCalendar(todayYear + 1,
								bornMonth, bornDay, todayYear, todayMonth,
								todayDay);
			} else if (bornDay > todayDay) {
				dayInterval2NextBirthday = DateUtil
						.getDayCountBetween2LunarCalendar(todayYear, bornMonth,
								bornDay, todayYear, todayMonth, todayDay);
			} else
				dayInterval2NextBirthday = 0;

		} else {
			// Calendar months are zero-based, hence the + 1. Age drops by one while this year's
			// month and day are still ahead: born 1990-08-15 with today 2024-03-10 gives 2024 -
			// 1990 - 1 = 33.
			todayYear = todayCalendar.get(Calendar.YEAR);
			todayMonth = todayCalendar.get(Calendar.MONTH) + 1;
			todayDay = todayCalendar.get(Calendar.DAY_OF_MONTH);
			// 计算年龄
			if (bornMonth > todayMonth)
				age = todayYear - bornYear - 1;
			else if (bornMonth == todayMonth && bornDay > todayDay)
				age = todayYear - bornYear - 1;
			else
				age = todayYear - bornYear;

			DateUtil.getDayCountBetween2SolarCalendar(todayYear, todayMonth,
					todayDay, bornYear, bornMonth, bornDay);

			if (bornMonth < todayMonth)
				dayInterval2NextBirthday = DateUtil
						.getDayCountBetween2SolarCalendar(todayYear + 1,
								bornMonth, bornDay, todayYear, todayMonth,
								todayDay);
			else if (bornMonth > todayMonth) {
				dayInterval2NextBirthday = DateUtil
						.getDayCountBetween2SolarCalendar(todayYear, bornMonth,
								bornDay, todayYear, todayMonth, todayDay);
			} else if (bornDay < todayDay) {
				dayInterval2NextBirthday = DateUtil
						.getDayCountBetween2SolarCalendar(todayYear + 1,
								bornMonth, bornDay, todayYear, todayMonth,
								todayDay);
			} else if (bornDay > todayDay) {
				dayInterval2NextBirthday = DateUtil
						.getDayCountBetween2SolarCalendar(todayYear, bornMonth,
								bornDay, todayYear, todayMonth, todayDay);
			} else
				dayInterval2NextBirthday = 0;
		}
		if (dayIntervalView != null) {
			dayIntervalView.setText("");
			// A zero interval is shown as "今天" (today), otherwise as the day count followed by
			// "天".
			if (dayInterval2NextBirthday == 0)
				dayIntervalView.setText("今天");
			else
				dayIntervalView.setText(dayInterval2NextBirthday + "天");
		}

		// Only a positive age is written, so a lunar year of 0 (age 0 or -1) or a future year
		// leaves ageView's previous text unchanged.
		if (age > 0 && ageView != null) {
			ageView.setText("");
			if (isbirthday)
				ageView.setText(age + "周岁");
			else
				ageView.setText(age + "周年");
		}

	}

	/**
	 * Returns the same day count that setBornDayIntervalWithAge shows, using the same branch
	 * choice, and never reads the year. It returns 0 both for a dateTime of 0 and when the date
	 * falls on today.
	 */
	public static int getBornDayInterval(int dateTime) {
		if (dateTime == 0)
			return 0;
		Calendar todayCalendar = Calendar.getInstance();
		int bornMonth;
		int bornDay;
		int todayYear;
		int todayMonth;
		int todayDay;
		int dayInterval2NextBirthday;
		int[] values = DateUtil.getYearMonthDayFromDateTime(dateTime);
		bornMonth = values[2];
		bornDay = values[3];
		if (values[0] < 0) {
			LunarInfo tempLunarInfo = CalendarUtil
					.getLunarInfoFromCalendar(todayCalendar);
			todayYear = tempLunarInfo.lunyear;
			todayMonth = tempLunarInfo.lunmonth;
			todayDay = tempLunarInfo.lunday;
			if (bornMonth < todayMonth)
				dayInterval2NextBirthday = DateUtil
						.getDayCountBetween2LunarCalendar(todayYear + 1,
								bornMonth, bornDay, todayYear, todayMonth,
								todayDay);
			else if (bornMonth > todayMonth) {
				dayInterval2NextBirthday = DateUtil
						.getDayCountBetween2LunarCalendar(todayYear, bornMonth,
								bornDay, todayYear, todayMonth, todayDay);
			} else if (bornDay < todayDay) {
				dayInterval2NextBirthday = DateUtil
						.getDayCountBetween2LunarCalendar(todayYear + 1,
								bornMonth, bornDay, todayYear, todayMonth,
								todayDay);
			} else if (bornDay > todayDay) {
				dayInterval2NextBirthday = DateUtil
						.getDayCountBetween2LunarCalendar(todayYear, bornMonth,
								bornDay, todayYear, todayMonth, todayDay);
			} else
				dayInterval2NextBirthday = 0;

		} else {
			todayYear = todayCalendar.get(Calendar.YEAR);
			todayMonth = todayCalendar.get(Calendar.MONTH) + 1;
			todayDay = todayCalendar.get(Calendar.DAY_OF_MONTH);

			if (bornMonth < todayMonth)
				dayInterval2NextBirthday = DateUtil
						.getDayCountBetween2SolarCalendar(todayYear + 1,
								bornMonth, bornDay, todayYear, todayMonth,
								todayDay);
			else if (bornMonth > todayMonth) {
				dayInterval2NextBirthday = DateUtil
						.getDayCountBetween2SolarCalendar(todayYear, bornMonth,
								bornDay, todayYear, todayMonth, todayDay);
			} else if (bornDay < todayDay) {
				dayInterval2NextBirthday = DateUtil
						.getDayCountBetween2SolarCalendar(todayYear + 1,
								bornMonth, bornDay, todayYear, todayMonth,
								todayDay);
			} else if (bornDay > todayDay) {
				dayInterval2NextBirthday = DateUtil
						.getDayCountBetween2SolarCalendar(todayYear, bornMonth,
								bornDay, todayYear, todayMonth, todayDay);
			} else
				dayInterval2NextBirthday = 0;
		}

		return dayInterval2NextBirthday;
	}

	/**
	 * Returns the age that setBornDayIntervalWithAge computes, without the positive-only filter. A
	 * lunar year of 0 whose day is still ahead yields -1.
	 */
	public static int getAge(int dateTime, boolean isbirthday) {
		if (dateTime == 0)
			return 0;
		Calendar todayCalendar = Calendar.getInstance();
		int bornYear;
		int bornMonth;
		int bornDay;
		int todayYear;
		int todayMonth;
		int todayDay;
		int age = 0;
		int[] values = DateUtil.getYearMonthDayFromDateTime(dateTime);
		bornYear = values[1];
		bornMonth = values[2];
		bornDay = values[3];
		if (values[0] < 0) {
			LunarInfo tempLunarInfo = CalendarUtil
					.getLunarInfoFromCalendar(todayCalendar);
			todayYear = tempLunarInfo.lunyear;
			todayMonth = tempLunarInfo.lunmonth;
			todayDay = tempLunarInfo.lunday;

			// A year of 0 is replaced by the current lunar year, so no age is shown for it.
			if (bornYear == 0)
				bornYear = todayYear;

			// 计算年龄
			if (bornMonth > todayMonth)
				age = todayYear - bornYear - 1;
			else if (bornMonth == todayMonth && bornDay > todayDay)
				age = todayYear - bornYear - 1;
			else
				age = todayYear - bornYear;
		} else {
			todayYear = todayCalendar.get(Calendar.YEAR);
			todayMonth = todayCalendar.get(Calendar.MONTH) + 1;
			todayDay = todayCalendar.get(Calendar.DAY_OF_MONTH);
			// 计算年龄
			if (bornMonth > todayMonth)
				age = todayYear - bornYear - 1;
			else if (bornMonth == todayMonth && bornDay > todayDay)
				age = todayYear - bornYear - 1;
			else
				age = todayYear - bornYear;

		}

		return age;
	}

	/**
	 * 描述：根据纪念日图标序号取图标资源（drawable "icon_序号"），没有该图标时用 icon_0
	 */
	public static int getIconResourcesID(Context context, int iconIndex) {
		// For example, iconIndex 12 looks up the drawable named icon_12.
		int iconId = TUtil.getFileIDByFileName(context, "drawable", "icon_" + iconIndex);
		if (iconId <= 0) {
			iconId = TUtil.getFileIDByFileName(context, "drawable", "icon_0");
		}
		return iconId;
	}

}
