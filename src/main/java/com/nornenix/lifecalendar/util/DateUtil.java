/*
 * Converts between integer-encoded dates and times, Calendar and Date objects, and display strings
 * for a calendar app. Dates are passed as yyyymmdd ints, or as mmdd for yearly values, and a
 * negative sign marks a lunar date; times are passed as hhmmss or hhmm ints. Lunar values are
 * turned into solar ones by lunarToSolid and back by solidToLunar and getLunarDate, all through
 * CalendarUtil. The next-occurrence methods combine these conversions with the current time from
 * Calendar.getInstance to choose this year's or next year's date. The other methods format these
 * ints for lists and reminders, build lunar month and day picker arrays from app resources, and
 * count weeks and days between dates; every method is static and there is no shared state.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;

import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.jni.calendar.LunarInfo;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.MathUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 公历日期工具类<br>
 * [yyyymmdd]<br>
 * 负值为农历
 */
public class DateUtil {

	/**
	 * 返回日期的数字表示yyyymmdd
	 * 
	 * @param calendar
	 * @return
	 */
	public static int getDateValue(Calendar calendar) {

		// Packs the fields into one int, e.g. yyyy, month 3, day 5 gives yyyy*10000 + 300 + 5 =
		// yyyy0305; the +1 turns Calendar's zero-based month into 1..12, so packed values sort in
		// date order.
		return calendar.get(Calendar.YEAR) * 10000
				+ (calendar.get(Calendar.MONTH) + 1) * 100
				+ calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 返回日期的数字表示hhmmss
	 * 
	 * @param calendar
	 * @return
	 */
	public static int getTimeValue(Calendar calendar) {

		// Same packing for the clock: 14:07:09 becomes 14*10000 + 7*100 + 9 = 140709.
		return calendar.get(Calendar.HOUR_OF_DAY) * 10000
				+ calendar.get(Calendar.MINUTE) * 100
				+ calendar.get(Calendar.SECOND);
	}

	/**
	 * 返回日期的数字表示hhmm00
	 *
	 * @param calendar
	 * @return
	 */
	public static int getTimeValueHHMM(Calendar calendar) {
		// Seconds are left as zero, so 14:07:59 yields 140700; this equals a getTimeValue result
		// only when the seconds are zero.
		return calendar.get(Calendar.HOUR_OF_DAY) * 10000
				+ calendar.get(Calendar.MINUTE) * 100;
	}

	/**
	 * 根据数字表示的hhmm,返回时间的形式化字符串hh:mm
	 * 
	 * @param timeValue
	 * @return
	 */
	public static String getHourAndMinString(int timeValue) {

		// Expects hhmm, not hhmmss: 905 splits into 9 and 5 before each part goes through
		// MathUtils.LeftPad_Tow_Zero; an hhmmss value such as 90500 would put 905 in the hour
		// slot.
		return MathUtils.LeftPad_Tow_Zero(timeValue / 100) + ":"
				+ MathUtils.LeftPad_Tow_Zero(timeValue % 100);
	}

	/**
	 * 根据数字表示的hhmmss,返回时间的形式化字符串hh:mm
	 * 
	 * @param timeValue
	 * @return
	 */
	public static String getTimeString(int timeValue) {

		// Seconds are dropped: 140709 gives 14 from /10000 and 7 from (%10000)/100, each passed
		// through MathUtils.LeftPad_Tow_Zero.
		return MathUtils.LeftPad_Tow_Zero(timeValue / 10000) + ":"
				+ MathUtils.LeftPad_Tow_Zero((timeValue % 10000) / 100);
	}

	/**
	 * 根据yyyymmdd，hhmmss构造Date对象
	 * 
	 * @param yyyymmdd
	 * @param hhmmss
	 * @return
	 */
	public static Date getDate(int yyyymmdd, int hhmmss) {
		// The java.util.Date field constructor counts years from 1900 and months from 0, hence the
		// -1900 and -1; seconds are fixed at 0, so the ss part of hhmmss is ignored, and a
		// negative lunar value is not converted here.
		Date mdate = new Date(yyyymmdd / 10000 - 1900,
				(yyyymmdd % 10000) / 100 - 1, yyyymmdd % 100, hhmmss / 10000,
				(hhmmss % 10000) / 100, 0);
		return mdate;
	}

	/**
	 * 根据yyyymmdd，hhmmss构造Calendar对象，yyyymmdd为负时按农历转为公历
	 *
	 * @param yyyymmdd
	 * @param hhmmss
	 * @return
	 */
	public static Calendar getCalendar(int yyyymmdd, int hhmmss) {
		// A negative value is lunar and is first converted to a solar yyyymmdd, so the fields
		// below are always set from solar digits.
		if (yyyymmdd < 0)
			yyyymmdd = lunarToSolid(yyyymmdd);

		// Starts from the current instant, so MILLISECOND keeps the current milliseconds; only
		// year through second are overwritten below.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, yyyymmdd / 10000);
		// Month is stored zero-based, hence the -1; Calendar.getInstance is lenient by default, so
		// out-of-range parts roll over into the next field instead of throwing.
		calendar.set(Calendar.MONTH, (yyyymmdd % 10000) / 100 - 1);
		calendar.set(Calendar.DAY_OF_MONTH, yyyymmdd % 100);
		calendar.set(Calendar.HOUR_OF_DAY, hhmmss / 10000);
		calendar.set(Calendar.MINUTE, (hhmmss % 10000) / 100);
		calendar.set(Calendar.SECOND, (hhmmss % 100));

		return calendar;

	}

	/**
	 * 根据yyyymmdd构造Date对象
	 * 
	 * @param yyyymmdd
	 * @return
	 * @throws ParseException
	 */
	public static Date getDate(int yyyymmdd) throws ParseException {
		// Callers negate lunar values before calling, as getThisYearDate does, because the text
		// must match the yyyyMMdd pattern; a mismatch throws ParseException to the caller.
		Date date = null;
		String sourceStr = "" + yyyymmdd;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		date = sdf.parse(sourceStr);

		return date;
	}

	/**
	 * 根据yyyymmdd返回yyyy-MM-dd字符串
	 * 
	 * @param yyyymmdd
	 * @return
	 */
	public static String dateYYYY_MM_DD(int yyyymmdd) {
		String sourceStr = "" + yyyymmdd;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		String dateStr = "";
		Date date;

		try {
			// Parsing and reformatting turns the digits into dashed form; on ParseException the
			// input is returned as its plain decimal string instead of propagating.
			date = sdf.parse(sourceStr);
			sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			dateStr = sdf.format(date);
		} catch (ParseException e) {
			dateStr = String.valueOf(yyyymmdd);
		}
		return dateStr;

	}

	/**
	 * 根据date返回yyyy-MM-dd HH:mm
	 *
	 * @param date
	 * @return
	 */
	public static String dateYYYY_MM_DD_HH_MM(Date date) throws ParseException {

		// Formats in the default time zone with 24-hour HH; format itself does not throw
		// ParseException, so the declared exception only shapes callers' try blocks.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);

		return sdf.format(date);
	}

	/**
	 * 根据date返回yyyy-MM-dd
	 *
	 * @param date
	 * @return
	 */
	public static String dateYYYY_MM_DD(Date date) throws ParseException {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

		return sdf.format(date);
	}

	/**
	 * 根据以下条件，得到Date
	 *
	 * @param yyyymmdd
	 *            公历正数，农历负数
	 *            1.如果yyyymmdd是农历，将其转换为今年的公历，且与今天或今天之后最近
	 *            2.如果yyyymmdd是公历，将其转换为今年的公历，且与今天或今天之后最近
	 * @param hhmmss
	 * @throws ParseException
	 */
	public static Calendar getThisYearDateAndTime(int yyyymmdd, int hhmmss)
			throws ParseException {

		// calendar captures now once and supplies both the current year and the today values used
		// in every comparison below.
		Calendar calendar = Calendar.getInstance();
		Calendar tempCalendar = Calendar.getInstance();
		Calendar resultCal = null;
		int todayValue = 0;

		// Lunar branch: the unsigned lunar digits are loaded into a Calendar only as a container,
		// so its month and day are lunar numbers rather than a real solar date.
		if (yyyymmdd < 0) {
			resultCal = DateUtil.getCalendar(-yyyymmdd, hhmmss); // 构造农历的Calendar
			resultCal.set(Calendar.YEAR, calendar.get(Calendar.YEAR)); // 取公历当年

			// getLunarDate returns a negative value, so it is negated to compare with the
			// positive dVal.
			todayValue = -getLunarDate(calendar);

			// Current time as hhmmss, used to push a same-day occurrence whose time has already
			// passed into next year.
			int todayT = getTimeValue(calendar);
			int dVal = getDateValue(resultCal);// 已经是今年的农历
			// Both sides are lunar yyyymmdd values: a target of yyyy0815 against a lunar today of
			// yyyy0820 gives a negative difference, so the occurrence moves to next year.
			if (dVal - todayValue < 0) // 说明需要取下一的农历的
			{
				resultCal.add(Calendar.YEAR, 1);
			} else if (dVal == todayValue && todayT > hhmmss) {
				// Same lunar day: a stored time of 080000 when it is now 093000 means today's
				// occurrence is over, so next year is used; an equal or later stored time keeps
				// today.
				resultCal.add(Calendar.YEAR, 1);
			}

			// The lunar date is converted back to a solar date through a yyyymmdd round trip and
			// rebuilt with hhmmss, so the time of day is kept.
			resultCal = DateUtil.getCalendar(
					lunarToSolid(-getDateValue(resultCal)), hhmmss);

		} else {
			// The solar branch compares full instants including time, so today's date with an
			// earlier time than now rolls to next year; under the lenient calendar a 0229 value
			// moved into a non-leap year resolves to March 1.
			resultCal = DateUtil.getCalendar(yyyymmdd, hhmmss); // 构造公历的Calendar
			resultCal.set(Calendar.YEAR, calendar.get(Calendar.YEAR)); // 取当年
			if (resultCal.getTimeInMillis() - calendar.getTimeInMillis() < 0)// 说明需要取下一年的公历
				resultCal.add(Calendar.YEAR, 1);
		}

		return resultCal;

	}

	/**
	 * @param yyyymmdd
	 *            公历正数，农历负数
	 * @param hhmmss
	 * @throws ParseException
	 */
	public static Calendar getThisYearDateKeepingToday(int yyyymmdd, int hhmmss)
			throws ParseException {

		// Follows getThisYearDateAndTime but ignores the time of day, so a date equal to today
		// stays in this year whatever hhmmss holds.
		Calendar calendar = Calendar.getInstance();
		Calendar tempCalendar = Calendar.getInstance();
		Calendar resultCal = null;

		if (yyyymmdd < 0) {
			resultCal = DateUtil.getCalendar(-yyyymmdd, hhmmss);
			resultCal.set(Calendar.YEAR, calendar.get(Calendar.YEAR)); // 取公历当年

			int todayValue = -getLunarDate(calendar);

			getTimeValue(calendar);
			int dVal = getDateValue(resultCal);// 已经是今年的农历
			// Only a strictly earlier lunar date moves to next year, so a lunar date falling today
			// is kept.
			if (dVal - todayValue < 0) // 说明需要取下一的农历的
			{
				resultCal.add(Calendar.YEAR, 1);
			}

			// As in getThisYearDateAndTime, the converted solar date is rebuilt with hhmmss, so
			// the time of day is kept.
			resultCal = DateUtil.getCalendar(
					lunarToSolid(-getDateValue(resultCal)), hhmmss);

		} else {
			resultCal = DateUtil.getCalendar(yyyymmdd, hhmmss);
			resultCal.set(Calendar.YEAR, calendar.get(Calendar.YEAR)); // 取公历当年
			// Compares yyyymmdd ints instead of millis, so the time of day never pushes today's
			// date into next year.
			if (getDateValue(resultCal) < getDateValue(calendar)) // 说明需要取下一年的公历
				resultCal.add(Calendar.YEAR, 1);
		}

		return resultCal;

	}

	/**
	 * 根据农历或公历日期获取下次公历日期
	 * 
	 * @param yyyymmdd
	 *            生日，正数为公历，负农历
	 * @param hhmmss
	 * @throws ParseException
	 */
	public static Calendar getNextBirthdaySolid(int yyyymmdd, int hhmmss)
			throws ParseException {
		Calendar calendar = Calendar.getInstance();
		Calendar resultCal = null;

		// Today as solar yyyymmdd (isFuture true, flag 0).
		int todaySolidDate = getYMDInt(true, 0);

		// solidToLunar returns a positive lunar yyyymmdd; negating it gives the same sign
		// convention as a lunar yyyymmdd argument.
		int todayLunarDate = -solidToLunar(todaySolidDate);

		if (yyyymmdd < 0) {
			// With both values negative, a larger value is an earlier date, e.g. -yyyy0301 >
			// -yyyy0305, so this branch takes stored lunar dates strictly before today's lunar
			// date, including ones from earlier years.
			if (yyyymmdd > todayLunarDate) {
				// 生日在今天之前
				resultCal = DateUtil.getCalendar(-yyyymmdd, hhmmss);
				resultCal.set(Calendar.YEAR, calendar.get(Calendar.YEAR)); // 取公历当年
				// The digits, now carrying the current solar year, are negated back into lunar
				// form so they compare with todayLunarDate.
				int thisBirthday = -getDateValue(resultCal);

				// Still earlier than today's lunar date, so the year is advanced by one;
				// thisBirthday stays negative for the conversion below.
				if (thisBirthday > todayLunarDate) {
					// 今年的农历生日已过，取下一年
					resultCal.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
					thisBirthday = -getDateValue(resultCal);

				}

				// A negative thisBirthday makes getCalendar convert the lunar date to its solar
				// date before applying hhmmss.
				resultCal = DateUtil.getCalendar(
						thisBirthday,
						hhmmss);

			} else {
				// 生日在今天或之后
				resultCal = DateUtil.getCalendar(yyyymmdd, hhmmss);
			}

		} else {
			// 公历

			if (yyyymmdd < todaySolidDate)
			{
				// A past solar date is moved into the current year and, if still before today,
				// into next year: mmdd 0101 with today at 0601 lands on next year's 0101.
				resultCal = DateUtil.getCalendar(yyyymmdd, hhmmss);
				resultCal.set(Calendar.YEAR, calendar.get(Calendar.YEAR)); // 取公历当年
				// Comparing yyyymmdd ints means a date equal to today counts as upcoming and stays
				// in this year.
				if (getDateValue(resultCal) < todaySolidDate) // 说明需要取下一的公历的
					resultCal.add(Calendar.YEAR, 1);
			}else
			{
				//超过今天的生日
				resultCal = DateUtil.getCalendar(yyyymmdd, hhmmss);
			}
		}

		return resultCal;

	}

	/**
	 * 这个获取年月日时分
	 * 根据农历或公历日期获取下次日期
	 * 
	 * @param yyyymmdd
	 *            生日，正数为公历，负农历
	 * @param hhmmss
	 * @throws ParseException
	 */
	public static Calendar getNextBirthdayYMD_HM(int yyyymmdd, int hhmmss)
			throws ParseException {
		Calendar calendar = Calendar.getInstance();
		Calendar resultCal = null;

		int todaySolidDate = getYMDInt(true, 0);

		int todayLunarDate = -solidToLunar(todaySolidDate);

		// Unlike getNextBirthdaySolid, this lunar branch never reaches lunarToSolid: getCalendar
		// always receives positive digits, so each returned Calendar holds the lunar year, month
		// and day numbers in its fields.
		if (yyyymmdd < 0) {
			if (yyyymmdd > todayLunarDate) {
				// 生日在今天之前
				resultCal = DateUtil.getCalendar(-yyyymmdd, hhmmss);
				resultCal.set(Calendar.YEAR, calendar.get(Calendar.YEAR)); // 取公历当年
				int thisBirthday = -getDateValue(resultCal);

				if (thisBirthday > todayLunarDate) {
					// 今年的农历生日已过，取下一年
					resultCal.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
					// Rebuilding from getDateValue keeps next year's lunar digits and resets the
					// time to hhmmss, with no solar conversion.
					resultCal = DateUtil.getCalendar(
							getDateValue(resultCal), hhmmss);
				}

			} else {
				// 生日在今天或之后
				resultCal = DateUtil.getCalendar(-yyyymmdd, hhmmss);
			}

		} else {
			// 公历

			if (yyyymmdd < todaySolidDate)
			{
				// The solar branch is identical to getNextBirthdaySolid: moved into the current
				// year, then into next year if still before today.
				resultCal = DateUtil.getCalendar(yyyymmdd, hhmmss);
				resultCal.set(Calendar.YEAR, calendar.get(Calendar.YEAR)); // 取公历当年
				if (getDateValue(resultCal) < todaySolidDate) // 说明需要取下一的公历的
					resultCal.add(Calendar.YEAR, 1);
			}
			else
			{
				//超过今天的生日
				resultCal = DateUtil.getCalendar(yyyymmdd, hhmmss);
			}
		}

		return resultCal;

	}

	/**
	 * 得距离今天的天数
	 *
	 * @param value
	 * @return
	 */
	public static int getBirthdayBetweenToday(int value) throws ParseException {
		// Takes the next occurrence at time 0; getDayCountBetween2SolarCalendar parses both sides
		// as midnight dates and Math.abs drops the sign, so the result is a whole day count, 0
		// when the occurrence is today.
		Calendar calendar = getNextBirthdaySolid(value, 0);

		Calendar calendarNow = Calendar.getInstance();

		int solarYear = calendar.get(Calendar.YEAR);
		int solarMonth = calendar.get(Calendar.MONTH) + 1;
		int solarDay = calendar.get(Calendar.DAY_OF_MONTH);

		int nowSolarYear = calendarNow.get(Calendar.YEAR);
		int nowSolarMonth = calendarNow.get(Calendar.MONTH) + 1;
		int nowSolarDay = calendarNow.get(Calendar.DAY_OF_MONTH);

		return Math.abs(getDayCountBetween2SolarCalendar(solarYear, solarMonth,
				solarDay, nowSolarYear, nowSolarMonth, nowSolarDay));
	}

	/**
	 * @param yyyymmdd
	 */
	public static Calendar getThisYearDate(int yyyymmdd) throws ParseException {
		Calendar calendar = Calendar.getInstance();
		Calendar tempCalendar = Calendar.getInstance();
		// Lunar branch: getDate parses the unsigned lunar digits, so tempCalendar holds them at
		// midnight as a container, then rolls a year when they precede today's lunar date.
		if (yyyymmdd < 0) {
			Date birDate = DateUtil.getDate(-yyyymmdd);
			tempCalendar.setTime(birDate);
			tempCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
			int todayLDate = -getLunarDate(calendar);
			int dVal = getDateValue(tempCalendar);
			if (dVal - todayLDate < 0) {
				tempCalendar.add(Calendar.YEAR, 1);
			}

			// Negating the container's value gives lunarToSolid the negative form it requires; its
			// positive solar result is parsed back into a Date.
			tempCalendar.setTime(DateUtil.getDate(lunarToSolid(-getDateValue(tempCalendar))));

		} else {
			Date birDate = DateUtil.getDate(yyyymmdd);
			tempCalendar.setTime(birDate);

			tempCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
			// tempCalendar is midnight from getDate while calendar is now, so a date equal to
			// today already counts as past and moves to next year unless now is exactly midnight.
			if (tempCalendar.getTimeInMillis() - calendar.getTimeInMillis() < 0) {
				tempCalendar.add(Calendar.YEAR, 1);

			}
		}
		return tempCalendar;
	}

	/**
	 * 根据农历或公历日期获取日程列表的表示方式
	 * 负值--农历 ,公历--正
	 * @param lunarDate  负值为农历
	 * @param solidDate  正值
	 * @return
	 */
	public static String getRecordListDateStr(int lunarDate,int solidDate) {
		String dateStr;
		// lunarDate is examined first and solidDate only when lunarDate is 0. A positive value
		// above 10000 is a full yyyymmdd; a smaller one is a yearly mmdd, e.g. 305 gives 公历每年 with
		// 3 and 5 passed through MathUtils.LeftPad_Tow_Zero.
		if (lunarDate > 0) {
			if (lunarDate > 10000) {
				dateStr = dateYYYY_MM_DD(lunarDate);
			} else {
				dateStr = "公历每年"
						+ MathUtils.LeftPad_Tow_Zero((lunarDate / 100))
						+ "-"
						+ MathUtils.LeftPad_Tow_Zero(lunarDate % 100);

			}

		} else if(lunarDate < 0){
			// A negative value goes through getChinaMonDay, which includes the year only when the
			// magnitude is above 10000.
			dateStr = "农历"
					+ getChinaMonDay(Math.abs(lunarDate));
		}else {

			if(solidDate != 0){
				// Recurses with solidDate first and 0 second, so at most one extra level runs;
				// both zero yields null.
				dateStr = getRecordListDateStr(solidDate,0);
			}else{
				dateStr = null;
			}

		}

		return dateStr;
	}

	/**
	 * 获取日程列表的时间表示方式，sTime为0时使用cTime
	 *
	 * @param sTime
	 * @param cTime
	 * @return
	 */
	public static String getRecordListTimeStr(int sTime, int cTime) {
		String timeStr;
		// 0 counts as unset, so a start time of exactly 00:00:00 also falls back to cTime.
		if (sTime != 0) {
			timeStr = getTimeString(sTime);
		} else {
			timeStr = getTimeString(cTime);
		}
		return timeStr;
	}

	/**
	 * 根据农历或公历日期获取日程列表的表示方式
	 * 负值为农历 例如农历12月3日
	 * @return
	 */
	public static String getDateStr(int yyyymmdd) {
		String dateStr;
		// Zero is not positive, so it takes the lunar branch and comes out as 农历每年 followed by an
		// empty getChinaMonDay result.
		if (yyyymmdd > 0) {
			if (yyyymmdd > 10000)
				dateStr = "公历" + dateYYYY_MM_DD(yyyymmdd);
			else
				dateStr = "公历"
						+ "每年"
						+ MathUtils.LeftPad_Tow_Zero((yyyymmdd / 100))
						+ "-"
						+ MathUtils.LeftPad_Tow_Zero(yyyymmdd % 100);

		} else {
			// A magnitude above 10000 is a full lunar date with its year; smaller magnitudes are
			// yearly lunar mmdd values and get 每年.
			if(-yyyymmdd > 10000 )
				dateStr = "农历"
						+ getChinaMonDay(Math.abs(yyyymmdd));
			else
				dateStr = "农历"
						+ "每年"
						+ getChinaMonDay(Math.abs(yyyymmdd));

		}

		return dateStr;
	}

	/**
	 * 根据农历或公历日期+时间 获取日程列表的表示方式
	 * 负值为农历
	 * @return
	 */
	public static String getDateStr(int yyyymmdd, int hhmmss) {
		String dateStr;
		// Same branches as getDateStr(int), each followed by a tab and hh:mm from getTimeString.
		if (yyyymmdd > 0) {
			if (yyyymmdd > 10000)
				dateStr = "公历" + dateYYYY_MM_DD(yyyymmdd) + "\t"
						+ getTimeString(hhmmss);
			else
				dateStr = "公历"
						+ "每年"
						+ MathUtils.LeftPad_Tow_Zero((yyyymmdd / 100))
						+ "-"
						+ MathUtils.LeftPad_Tow_Zero(yyyymmdd % 100) + "\t"
						+ getTimeString(hhmmss);

		} else {
			if(-yyyymmdd > 10000 )
				dateStr = "农历" + getChinaMonDay(Math.abs(yyyymmdd)) + "\t" + getTimeString(hhmmss);
			else
				dateStr = "农历"
						+ "每年"
						+ getChinaMonDay(Math.abs(yyyymmdd)) + "\t"
						+ getTimeString(hhmmss);
		}

		return dateStr;
	}

	/**
	 * 根据农历或公历日期获取信息列表的表示方式
	 * 1.负值为农历
	 * 2.公历
	 *
	 * @return
	 */


	public static String getDateStrWithChinese_M_D(int yyyymmdd) {
		String dateStr;
		if (yyyymmdd > 0) {
			if (yyyymmdd > 10000) {
				dateStr = dateYYYY_MM_DD(yyyymmdd);
				// Removes the five-character yyyy- prefix and turns the remaining dash into 月, so
				// 03-05 becomes 03月05日.
				dateStr = dateStr.substring(5, dateStr.length()).replace("-", "月")+"日";//month--day

			} else {
				dateStr = MathUtils.LeftPad_Tow_Zero((yyyymmdd / 100))+"月"+MathUtils.LeftPad_Tow_Zero(yyyymmdd % 100)+"日";

			}

		} else {
			dateStr = getChinaMonDay(Math.abs(yyyymmdd));
			// For a full lunar date getChinaMonDay starts with the year and 年; dropping five
			// characters removes a four-digit year plus 年, leaving the month and day names.
			if(-yyyymmdd > 10000 )dateStr = dateStr.substring(5, dateStr.length());//month--day

		}

		return dateStr;
	}


	/**
	 * @param hhmmss
	 */
	public static String getTimeStr(int hhmmss) {
		// Gives the same output as getTimeString: hours and minutes from an hhmmss value, seconds
		// dropped.
		String teText = MathUtils.LeftPad_Tow_Zero(hhmmss / 10000) + ":"
				+ MathUtils.LeftPad_Tow_Zero((hhmmss % 10000) / 100);

		return teText;
	}


	/**
	 * 本地提醒设定时间
	 * @param hhmmss
	 * @return
     */

	public static String getPRemindTimeStr(int hhmmss) {
		// Takes hhmm rather than hhmmss: 730 splits into 7 and 30.
		String teText = MathUtils.LeftPad_Tow_Zero(hhmmss / 100) + ":"
				+ MathUtils.LeftPad_Tow_Zero(hhmmss % 100);

		return teText;
	}



	/**
	 * 回农历的中国语汇概念表示
	 *
	 * 如七月二十三
	 * @return
	 */
	private static String getChinaMonDay(int yyyymmdd) {
		String chinaMonDay;
		// Values above 10000 carry a year; the rest are read as mmdd.
		if(yyyymmdd > 10000){	//年月日
			int lunarYear = yyyymmdd / 10000;
			int lunarMonth = (yyyymmdd % 10000) / 100;
			int lundarDay = (yyyymmdd % 100);
			chinaMonDay = lunarYear+"年"+CalendarUtil.getChineseMonthName(lunarMonth, false)+CalendarUtil.getChineseDateNames(lundarDay);
		}else{	//月日
			int lunarMonth = yyyymmdd / 100;
			int lundarDay = (yyyymmdd % 100);
			// Any month outside 1..12 yields an empty string, so callers such as getDateStr end up
			// with only their prefix.
			if(lunarMonth > 12)
				chinaMonDay = "";
			else if(lunarMonth-1>11 || lunarMonth-1 < 0)
				chinaMonDay = "";
			else
				chinaMonDay = CalendarUtil.getChineseMonthName(lunarMonth, false)+CalendarUtil.getChineseDateNames(lundarDay);
		}


		return chinaMonDay;
	}





	/**
	 * Builds lunar month and day names from separate numbers, without the month range check
	 * getChinaMonDay applies.
	 */
	public static String getNongStrMonth(int month,int day) {
		String str = "";
		str = CalendarUtil.getChineseMonthName(month,false) + CalendarUtil.getChineseDateNames(day);
		return str;
	}




	/**
	 * Treats mTime as epoch milliseconds and formats the date as yyyy-MM-dd in the default time
	 * zone; the empty-string fallback only covers the declared ParseException.
	 */
	public static String getDateStr(long mTime) {
		String oDate;
		Calendar instance = Calendar.getInstance();
		instance.setTimeInMillis(mTime);
		try {
			Date date = instance.getTime();
			oDate = dateYYYY_MM_DD(date);
		} catch (ParseException e) {
			oDate = "";
			e.printStackTrace();
		}
		return oDate;
	}

	/**
	 * 返回今天的日期值，flag为0时为yyyymmdd，否则为mmdd；isFuture为false时取负值
	 *
	 * @return
	 */
	public static int getYMDInt(boolean isFuture, int flag) {
		// flag 0 gives yyyymmdd, any other flag gives mmdd, e.g. month 6 day 1 gives 601; isFuture
		// false negates the value, but the digits are still today's solar date, not a lunar one.
		int value;
		Calendar now = Calendar.getInstance();
		if (isFuture) {
			if (flag == 0) {
				value = now.get(Calendar.YEAR) * 10000
						+ (now.get(Calendar.MONTH) + 1) * 100
						+ now.get(Calendar.DAY_OF_MONTH);
			} else {
				value = (now.get(Calendar.MONTH) + 1) * 100
						+ now.get(Calendar.DAY_OF_MONTH);
			}
		} else {
			if (flag == 0) {
				value = -(now.get(Calendar.YEAR) * 10000
						+ (now.get(Calendar.MONTH) + 1) * 100 + now
						.get(Calendar.DAY_OF_MONTH));
			} else {
				value = -(((now.get(Calendar.MONTH) + 1) * 100) + now
						.get(Calendar.DAY_OF_MONTH));
			}
		}

		return value;
	}

	public static int getDefaultHmInt() {
		// 80000 is 08:00:00 in hhmmss form.
		return 80000;
	}

	/**
	 * 返回系统时间的 时分秒
	 *
	 * @param isFuture
	 *            true:hhmmss false:时分取负值后加秒
	 * @return
	 */
	public static int getHmInt(boolean isFuture) {
		int hhmm;
		Calendar now = Calendar.getInstance();
		if (isFuture) {
			hhmm = now.get(Calendar.HOUR_OF_DAY) * 10000
					+ (now.get(Calendar.MINUTE)) * 100
					+ now.get(Calendar.SECOND);

		} else {
			// Only hours and minutes are negated before seconds are added: 09:30:15 gives -93000 +
			// 15 = -92985.
			hhmm = -(now.get(Calendar.HOUR_OF_DAY) * 10000
					+ (now.get(Calendar.MINUTE)) * 100)
					+ now.get(Calendar.SECOND);
		}

		return hhmm;
	}

	/**
	 * 返回系统时间的 时分
	 *
	 * @param isFuture
	 *            true:800 false:-800
	 * @return
	 */
	public static int getHhmmInt(boolean isFuture) {
		int hh;
		Calendar now = Calendar.getInstance();
		if (isFuture) {
			// hhmm form: 08:05 gives 805.
			hh = now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE);

		} else {
			hh = -(now.get(Calendar.HOUR_OF_DAY) * 100 + now
					.get(Calendar.MINUTE));
		}

		return hh;
	}

	public static int getHmInt(Calendar calendar){
		return getTimeValue(calendar);
	}

	/**
	 * 通过String型日期数字得到日期
	 *
	 * @param strDate
	 * @param format
	 * @return
	 */
	public static Date getDateByFormat(String strDate, String format) {
		// Returns null when parsing fails; the exception is printed and also written through
		// LogUtil.writeLogToFile after TUtil.ExceptionToString.
		Date date = null;
		SimpleDateFormat formatter = new SimpleDateFormat(format ,Locale.CHINA);

		try {
			date = formatter.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
		return date;
	}

	/**
	 * 通过Int型时间返回String型时间（如11：20）
	 *
	 * @param strTime
	 * @param ifsecond
	 * @return
	 */
	public static String getTimeByFormatReturnStr(int strTime,
												  boolean ifsecond) {
		String time = "";
		try {
			// ifsecond adds the ss part: 93005 gives 09:30:05 with seconds and 09:30 without; an
			// empty string is returned if anything inside throws.
			if (ifsecond) {
				time = getCurrentTimeStr(strTime / 10000) + ":"
						+ getCurrentTimeStr((strTime % 10000) / 100) + ":"
						+ getCurrentTimeStr(strTime % 100);
			} else {
				time = getCurrentTimeStr(strTime / 10000) + ":"
						+ getCurrentTimeStr((strTime % 10000) / 100);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
		return time;
	}

	/**
	 *
	 * 不足两位时左边补"0"
	 *
	 * @param type
	 * @return
	 */
	public static String getCurrentTimeStr(int type) {
		String time = "";
		// 0 maps to 00 and 1..9 get a leading 0; 10 and above, including three-digit values such
		// as 123, are printed as they are.
		if (type >= 10) {
			time = type + "";
		} else if (type == 0) {
			time = "00";
		} else {
			time = "0" + type;
		}
		return time;
	}

	/**
	 * 确认输入的值是否在今天之前
	 *
	 * @param yyyymmdd
	 * @return
	 */
	public static boolean isDateBeforeToday(int yyyymmdd) {
		// The result is true unless the value is on or after today; zero takes the lunar branch.
		boolean flag = true;
		Calendar calendar = Calendar.getInstance();
		int today = getDateValue(calendar);
		if (yyyymmdd > 0) {
			if (yyyymmdd >= today) {
				flag = false;
			}
		} else {
			int todaySolar = getLunarDate(Calendar.getInstance());
			// Lunar values compare magnitudes with today's lunar yyyymmdd from getLunarDate, so
			// -yyyy0301 counts as before a lunar today of -yyyy0305.
			if (Math.abs(yyyymmdd) >= Math.abs(todaySolar)) {
				flag = false;
			}
		}

		return flag;
	}

	/**
	 * 根据日期对象返回农历日期值
	 *
	 * @param solarCalendar
	 * @return
	 */
	public static int getLunarDate(Calendar solarCalendar) {
		int dateVal = 0;
		LunarInfo info = CalendarUtil.getLunarInfoFromCalendar(solarCalendar);
		// Packs the CalendarUtil lunar fields the same way as getDateValue and negates the result
		// to mark it lunar.
		dateVal = -(info.lunyear * 10000 + info.lunmonth * 100 + info.lunday);
		return dateVal;
	}

	/**
	 * 确认输入的值是否是今天
	 *
	 * @param yyyymmdd
	 * @return
	 */
	public static boolean isToday(int yyyymmdd) {
		boolean flag = true;
		Calendar calendar = Calendar.getInstance();
		int today = getDateValue(calendar);
		// Mirrors isDateBeforeToday with equality; a lunar value matches only when its lunar year,
		// month and day all equal today's.
		if (yyyymmdd > 0) {
			if (yyyymmdd != today) {
				flag = false;
			}
		} else {
			int todaySolar = getLunarDate(Calendar.getInstance());
			if (Math.abs(yyyymmdd) != Math.abs(todaySolar)) {
				flag = false;
			}
		}

		return flag;
	}

	/***
	 * 公历转农历
	 *
	 * @param yyyymmdd
	 * @return
	 */
	public static int solidToLunar(int yyyymmdd) {
		int date = 0;
		// Negative input returns 0 without conversion; the lunar result is positive, and callers
		// such as getNextBirthdaySolid negate it themselves.
		if (yyyymmdd < 0) {
			return date;
		} else {
			int yyyy = yyyymmdd / 10000;
			int mm = (yyyymmdd % 10000) / 100;
			int dd = yyyymmdd % 100;
			Calendar tempCalendar = Calendar.getInstance();
			// set(y, m, d) leaves the current time of day in place; only the date part matters for
			// the CalendarUtil lookup.
			tempCalendar.set(yyyy, mm - 1, dd);
			LunarInfo tempLunarInfo = CalendarUtil
					.getLunarInfoFromCalendar(tempCalendar);

			date = tempLunarInfo.lunyear * 10000 + tempLunarInfo.lunmonth * 100
					+ tempLunarInfo.lunday;
		}
		return date;

	}

	/**
	 * 农历转公历
	 *
	 * @param yyyymmdd
	 * @return
	 */
	public static int lunarToSolid(int yyyymmdd) {
		int date = 0;
		// Takes the negative lunar form; a positive input returns 0 unconverted, and so does a
		// null result from CalendarUtil.getSolarCalendarFromLunar.
		if (yyyymmdd <= 0) {
			yyyymmdd = -yyyymmdd;

			int y = yyyymmdd / 10000;
			int m = (yyyymmdd % 10000) / 100;
			int d = (yyyymmdd % 100);

			Calendar tempLunarCal = CalendarUtil.getSolarCalendarFromLunar(y,
					m, d, false);
			if (tempLunarCal != null) {
				date = getDateValue(tempLunarCal);
			}

		}
		return date;
	}

	/**
	 * 根据开始的日期和目标日期，返回目标日期处于的周数
	 *
	 * @param defaultCal
	 * @param targetCal
	 * @param firstDayOfWeek
	 *            开始的哪天为一周的第一天
	 * @return
	 */
	public static int getCurrentWeekOfYear(Calendar defaultCal,
										   Calendar targetCal, int firstDayOfWeek) {
		// The current time of day is copied onto defaultCal, targetCal and tempCal so the
		// millisecond comparisons below depend only on their dates; both passed calendars are
		// changed in place, including targetCal's year further down.
		Calendar curCalendar = Calendar.getInstance();
		int hd = curCalendar.get(Calendar.HOUR_OF_DAY);
		int m = curCalendar.get(Calendar.MINUTE);
		int s = curCalendar.get(Calendar.SECOND);
		int ms = curCalendar.get(Calendar.MILLISECOND);
		int h = curCalendar.get(Calendar.HOUR);

		defaultCal.set(Calendar.HOUR_OF_DAY, hd);
		defaultCal.set(Calendar.MINUTE, m);
		defaultCal.set(Calendar.SECOND, s);
		defaultCal.set(Calendar.MILLISECOND, ms);
		defaultCal.set(Calendar.HOUR, h);
		targetCal.set(Calendar.HOUR_OF_DAY, hd);
		targetCal.set(Calendar.MINUTE, m);
		targetCal.set(Calendar.SECOND, s);
		targetCal.set(Calendar.MILLISECOND, ms);
		targetCal.set(Calendar.HOUR, h);

		// With a minimum of one day, the week holding the first day of the year is always week 1,
		// counted from the caller's first weekday.
		defaultCal.setFirstDayOfWeek(firstDayOfWeek);
		defaultCal.setMinimalDaysInFirstWeek(1);
		targetCal.setFirstDayOfWeek(firstDayOfWeek);
		targetCal.setMinimalDaysInFirstWeek(1);
		Calendar tempCal = Calendar.getInstance();
		tempCal.set(Calendar.HOUR_OF_DAY, hd);
		tempCal.set(Calendar.MINUTE, m);
		tempCal.set(Calendar.SECOND, s);
		tempCal.set(Calendar.MILLISECOND, ms);
		tempCal.set(Calendar.HOUR, h);
		tempCal.setFirstDayOfWeek(firstDayOfWeek);
		tempCal.setMinimalDaysInFirstWeek(1);
		// December 31 is exactly seven days after December 24, so this week number + 1 is the
		// number late December would carry if it were not counted as week 1 of the next year.
		tempCal.set(defaultCal.get(Calendar.YEAR), 11, 24);
		int currentMaxWeek = tempCal.get(Calendar.WEEK_OF_YEAR) + 1;

		int count = 0;
		// This is a reference comparison: the else branch runs only when the same Calendar object
		// is passed for both arguments.
		if (defaultCal != targetCal) {
			// A target of January 1 means counting from the start of the year, so defaultCal's own
			// week number is used, with currentMaxWeek replacing a December week 1.
			if (targetCal.get(Calendar.MONTH) == 0
					&& targetCal.get(Calendar.DAY_OF_MONTH) == 1) {
				count = defaultCal.get(Calendar.WEEK_OF_YEAR);
				if (count == 1 && defaultCal.get(Calendar.MONTH) == 11) {
					count = currentMaxWeek;
				}

			} else {
				// Moves the target's month and day into defaultCal's year before comparing.
				targetCal.set(defaultCal.get(Calendar.YEAR),
						targetCal.get(Calendar.MONTH),
						targetCal.get(Calendar.DAY_OF_MONTH));
				int def_month = targetCal.get(Calendar.MONTH); // 开始
				int def_day = targetCal.get(Calendar.DAY_OF_MONTH); // 开始
				int cur_month = defaultCal.get(Calendar.MONTH); // 结束
				int cur_day = defaultCal.get(Calendar.DAY_OF_MONTH); // 结束
				// 1、如果是在同一个月且在同一天，这周数就是1
				// 2.如果是在同一个月且在同周也认为是同一周
				if (def_month == cur_month && (def_day == cur_day
						|| defaultCal.get(Calendar.WEEK_OF_YEAR) == targetCal
						.get(Calendar.WEEK_OF_YEAR))) {
					count = 1;
				} else {

					int allWeekCount;
					Calendar temp2Cal = Calendar.getInstance();
					// For year 2100 the upper bound is December 31 at 23:00 of that year; for
					// other years it is January 1 of the next year, and curTime must be below it.
					if (defaultCal.get(Calendar.YEAR) == 2100) {
						temp2Cal.set(defaultCal.get(Calendar.YEAR), 11, 31, 23,
								0, 0);
					} else {
						temp2Cal.set(defaultCal.get(Calendar.YEAR) + 1, 0, 1);
					}

					long temp3Time = temp2Cal.getTimeInMillis();
					long defTime = targetCal.getTimeInMillis();
					long curTime = defaultCal.getTimeInMillis();

					// The target comes earlier in the same year than defaultCal, so weeks are
					// counted from the target up to defaultCal within that year.
					if (defTime < curTime && curTime < temp3Time) {
						count = getDefToLastWeek(targetCal, defaultCal,
								temp2Cal, currentMaxWeek, firstDayOfWeek);
					} else {
						if (def_month == cur_month
								&& defaultCal.get(Calendar.WEEK_OF_MONTH) == targetCal
								.get(Calendar.WEEK_OF_MONTH)) {
							count = 1;
						} else {
							// 开始日期在目标日期之后，按上一年的开始日期计算
							if (defaultCal.get(Calendar.YEAR) != 1901) {
								// Otherwise the target lies after defaultCal in its year, so
								// counting starts at the target's date in the previous year; for
								// 1901 no earlier year is used.
								targetCal.add(Calendar.YEAR, -1);
								tempCal.add(Calendar.YEAR, -1);
							}
							currentMaxWeek = tempCal.get(Calendar.WEEK_OF_YEAR) + 1;
							// temp2Cal becomes December 31 of the previous year, the end of the
							// first stretch counted by getDefToLastWeek.
							temp2Cal.set(defaultCal.get(Calendar.YEAR) - 1, 11, 31);
							boolean apart = false;
							// apart is true when that December 31 is the last day of a week
							// (Sunday for a Monday start, Saturday for a Sunday start); then
							// January 1 opens a new week and both counts are added as is,
							// otherwise the week shared by both years is subtracted once. Other
							// first weekdays leave apart false.
							if (firstDayOfWeek == Calendar.MONDAY) {
								if (temp2Cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
									apart = true;
								} else {
									apart = false;
								}
							} else if (firstDayOfWeek == Calendar.SUNDAY) {
								if (temp2Cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
									apart = true;
								} else {
									apart = false;
								}
							}
							if (apart) {
								allWeekCount = defaultCal.get(Calendar.WEEK_OF_YEAR)
										+ getDefToLastWeek(targetCal, temp2Cal,
										temp2Cal, currentMaxWeek,
										firstDayOfWeek);

							} else {
								allWeekCount = defaultCal.get(Calendar.WEEK_OF_YEAR)
										+ (getDefToLastWeek(targetCal, temp2Cal,
										temp2Cal, currentMaxWeek,
										firstDayOfWeek) - 1);

							}
							count = allWeekCount;
						}

					}

				}
			}
		} else {
			count = defaultCal.get(Calendar.WEEK_OF_YEAR);
			if (count == 1 && defaultCal.get(Calendar.MONTH) == 11) {
				count = currentMaxWeek;
			}
		}
		return count;
	}

	/**
	 * Counts weeks inclusively from defCal to curCal: same month with the same day or week gives
	 * 1, otherwise the week-number difference plus one, e.g. weeks 10 to 12 give 3.
	 */
	private static int getDefToLastWeek(Calendar defCal, Calendar curCal,
										Calendar temp2Cal, int currentMaxWeek, int firstDayOfWeek) {
		int count;
		if (defCal.get(Calendar.MONTH) == curCal.get(Calendar.MONTH)
				&& (defCal.get(Calendar.DAY_OF_MONTH) == curCal
				.get(Calendar.DAY_OF_MONTH) || curCal
				.get(Calendar.WEEK_OF_YEAR) == defCal.get(Calendar.WEEK_OF_YEAR))) {
			count = 1;
		} else {
			count = curCal.get(Calendar.WEEK_OF_YEAR)
					- defCal.get(Calendar.WEEK_OF_YEAR) + 1;
			if (curCal.get(Calendar.MONTH) == 11
					&& curCal.get(Calendar.WEEK_OF_YEAR) == 1) {
				// curCal lies in December but is numbered week 1, so currentMaxWeek stands in for
				// its week; one more is added unless December 31 is a Saturday and the week does
				// not start on Monday. temp2Cal is changed in place, so the caller's calendar ends
				// on that December 31.
				count = currentMaxWeek - defCal.get(Calendar.WEEK_OF_YEAR);
				temp2Cal.set(curCal.get(Calendar.YEAR), 11, 31);
				boolean apart = false;
				if (temp2Cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
					apart = true;
				} else {
					apart = false;
				}
				if (!apart
						|| (firstDayOfWeek == Calendar.MONDAY && apart)) {
					count++;
				}

			}
		}
		return count;
	}

	/**
	 * 获取农历的月份
	 *
	 * @param mMonth
	 *            闰月的月份，不在1~12之间时没有闰月
	 * @return
	 */
	public static String[] getLunarMonthArr(int mMonth) {
		String[] monthStr;
		// Reads R.array.str_arr_lunarmonth through the application context; the 13 slots below
		// assume the resource holds 12 names.
		String[] oneStarr = AppContext.getInstance().getResources()
				.getStringArray(R.array.str_arr_lunarmonth);
		if (mMonth > 0 && mMonth <= 12) {

			monthStr = new String[13];
			int index = 0;
			for (int i = 0; i < oneStarr.length; i++) {
				monthStr[index] = oneStarr[i];

				/** 根据位置加入闰月 **/
				if (i == mMonth - 1) {
					// A 闰 copy of month mMonth is placed right after it and index then runs one
					// ahead of i, shifting every later month one slot, e.g. mMonth 4 gives months
					// 1 to 4, leap 4, then 5 to 12.
					index++;
					monthStr[index] = "闰" + oneStarr[i];

				}
				index++;

			}

		} else {
			// Outside 1..12 the resource array itself is returned.
			monthStr = oneStarr;
		}

		return monthStr;
	}



	/**
	 * 获取农历的月份
	 *
	 * @return
	 */
	public static String[] getLunarMonthArr() {
		// The plain resource array, with no leap month inserted.
		return AppContext.getInstance().getResources()
				.getStringArray(R.array.str_arr_lunarmonth);
	}

	/**
	 * 去掉数组中的一个元素
	 */

	public static String[] arrayRemoveOnePosition(String[] arr, int position) {
		// Copies into a list, removes by index and copies back, leaving the input array unchanged;
		// a position outside 0..length-1 makes List.remove throw IndexOutOfBoundsException.
		List<String> list = new ArrayList<String>();
		String[] temp = null;
		for (int i = 0; i < arr.length; i++) {
			list.add(arr[i]);
		}

		list.remove(position);
		temp = new String[list.size()];

		for (int i = 0; i < list.size(); i++) {
			temp[i] = list.get(i);
		}

		return temp;
	}

	/**
	 * 获取农历的天
	 *
	 * @param countDay
	 *            当月天数，不是30时去掉最后一天
	 * @return
	 */
	public static String[] getLunarDayArr(int countDay) {
		// Any count from 1 to 29 removes only the last name, so the result is one entry shorter
		// whatever the exact count; 30 keeps all names and other values give null.
		String[] temp = AppContext.getInstance().getResources()
				.getStringArray(R.array.str_arr_lunarday);

		if (countDay >= 1 && countDay <= 30) {

			if (countDay == 30) {

			} else {
				temp = arrayRemoveOnePosition(temp, temp.length - 1);

			}

		} else {
			temp = null;
		}

		return temp;
	}

	/**
	 * 根据公历年月日，返回标准的"•年•月•日"的字符串
	 *
	 * @param solarYear
	 * @param solarMonth
	 * @param solarDay
	 * @param isLeftStartWithZero
	 * @return
	 */
	public static String getSolarDateString(int solarYear, int solarMonth,
											int solarDay, boolean isLeftStartWithZero) {

		// A February day of 29 is lowered to 28 when the year is not a multiple of 4; this check
		// uses only the divisible-by-4 rule.
		if (solarMonth == 2 && solarYear % 4 != 0 && solarDay == 29) {
			solarDay = 28;
		}

		if (isLeftStartWithZero) {
			// Month and day go through MathUtils.leftFillZero; the year is printed as is.
			return solarYear + "年" + MathUtils.leftFillZero(solarMonth) + "月"
					+ MathUtils.leftFillZero(solarDay) + "日";
		} else {
			return solarYear + "年" + solarMonth + "月" + solarDay + "日";
		}
	}

	/**
	 * 获取日期年，月，日
	 *
	 * @param yyyymmdd
	 *            日期，负值为农历
	 * @return
	 */
	public static int[] getYearMonthDayFromDateTime(int yyyymmdd) {
		// Returns {type, year, month, day} with type 1 for solar and -1 for lunar, split from the
		// magnitude, e.g. -yyyy0815 gives {-1, yyyy, 8, 15}; a short mmdd value yields year 0.
		int[] date = new int[4];
		int yyyy;
		int mm;
		int dd;
		int type;// 1:公历 -1:农历

		if (yyyymmdd < 0) {
			type = -1;
			yyyymmdd = yyyymmdd * -1;
		} else {
			type = 1;
		}

		yyyy = yyyymmdd / 10000;
		mm = (yyyymmdd % 10000) / 100;
		dd = yyyymmdd % 100;

		date[0] = type;
		date[1] = yyyy;
		date[2] = mm;
		date[3] = dd;

		return date;
	}

	/**
	 * 根据2个公历日历返回天数
	 *
	 * @param syear
	 * @param smonth
	 * @param sday
	 * @param eyear
	 * @param emonth
	 * @param eday
	 * @return
	 */
	public static int getDayCountBetween2SolarCalendar(int syear, int smonth,
													   int sday, int eyear, int emonth, int eday) {

		// Both dates are rebuilt as text and parsed at local midnight; month and day need no
		// padding because MM and dd also parse single digits such as 3-5.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

		String startText = syear + "-" + smonth + "-" + sday;
		String endText = eyear + "-" + emonth + "-" + eday;

		java.util.Date startDate = new Date();
		java.util.Date endDate = new Date();

		try {
			startDate = format.parse(startText);
			endDate = format.parse(endText);

		} catch (Exception exception) {
			// If a parse fails, that Date keeps the moment of the call, so the count is then
			// measured from now.
			exception.printStackTrace();
		}

		// Start minus end: a start after the end gives a positive count, and the division
		// truncates toward zero.
		long between_days = (startDate.getTime() - endDate.getTime()) / (1000 * 3600 * 24);

		return StringUtil.toInt(String.valueOf(between_days));
	}

	/**
	 * 根据2个农历日历返回天数
	 *
	 * @param syear
	 * @param smonth
	 * @param sday
	 * @param eyear
	 * @param emonth
	 * @param eday
	 * @return
	 */
	public static int getDayCountBetween2LunarCalendar(int syear, int smonth,
													   int sday, int eyear, int emonth, int eday) {

		// Each lunar date is converted to solar with the leap flag set whenever the month equals
		// that year's getLunarLeapMonth value.
		Calendar startCalendar = CalendarUtil.getSolarCalendarFromLunar(syear, smonth,
				sday, CalendarUtil.getLunarLeapMonth(syear) == smonth);

		Calendar endCalendar = CalendarUtil.getSolarCalendarFromLunar(eyear, emonth,
				eday, CalendarUtil.getLunarLeapMonth(eyear) == emonth);

		long startMillis = startCalendar.getTimeInMillis();
		long endMillis = endCalendar.getTimeInMillis();
		// Start minus end in whole days, truncated toward zero.
		long between_days = (startMillis - endMillis) / (1000 * 3600 * 24);

		return StringUtil.toInt(String.valueOf(between_days));
	}

	/**
	 * 判断该年是否是闰年
	 *
	 * @param solarYear
	 * @return
	 */
	public static boolean isLeapYear(int solarYear) {

		// Gregorian rule: 2000 is leap (divisible by 400), 1900 is not (by 100 but not 400), and
		// other multiples of 4 are.
		return (solarYear % 4 == 0 && solarYear % 100 != 0)
				|| (solarYear % 400 == 0);

	}

	/**
	 * @param solarYear
	 * @param solarMonth
	 * @return
	 */
	public static int getSolarMonthDayCount(int solarYear, int solarMonth) {

		int monthDayCount = 0;

		// Month is 1-based; a value outside 1..12 matches no case and returns 0.
		switch (solarMonth) {
			case 1:
				monthDayCount = 31;
				break;
			case 2: {
				if (isLeapYear(solarYear)) {
					monthDayCount = 29;
				} else {
					monthDayCount = 28;
				}
			}

			break;
			case 3:
				monthDayCount = 31;
				break;
			case 4:
				monthDayCount = 30;
				break;
			case 5:
				monthDayCount = 31;
				break;
			case 6:
				monthDayCount = 30;
				break;
			case 7:
				monthDayCount = 31;
				break;
			case 8:
				monthDayCount = 31;
				break;
			case 9:
				monthDayCount = 30;
				break;
			case 10:
				monthDayCount = 31;
				break;
			case 11:
				monthDayCount = 30;
				break;
			case 12:
				monthDayCount = 31;
				break;
		}

		return monthDayCount;
	}

	/**
	 * 获取最新的yyyy-MM-dd字符串
	 *
	 * @param date
	 *            支持农历和公历
	 * @param isShowDateTypeStr
	 *            true:会得到 农历2009-05-05或者公历2009-05-05
	 * @param isLeftFillWithZero
	 *            true:左边补"0"
	 * @return
	 */
	public static String getDateStringFromDateTime(int date,
												   boolean isShowDateTypeStr, boolean isLeftFillWithZero) {
		// The sign chooses 农历 or 公历 and the digits are printed from the magnitude.
		int[] dateIntArr = getYearMonthDayFromDateTime(date);
		String prefixType = "";// 1:公历 -1:农历
		if (isShowDateTypeStr) {
			if (dateIntArr[0] == -1) {
				prefixType = "农历";
			} else {
				prefixType = "公历";
			}
		}

		if (isLeftFillWithZero) {
			return prefixType + MathUtils.leftFillZero(dateIntArr[1]) + "-"
					+ MathUtils.leftFillZero(dateIntArr[2]) + "-"
					+ MathUtils.leftFillZero(dateIntArr[3]);
		} else {
			return prefixType + dateIntArr[1] + "-" + dateIntArr[2] + "-"
					+ dateIntArr[3];
		}
	}

	/**
	 * 获取提醒的文字
	 *
	 * @param mRemind
	 * @return
	 */
	public static String remindTimeStr(Remind mRemind, Context mContext) {
		// Stays 无 when the remind is null, not enabled, or has a date type with no case below.
		String text = "无";
		if (mRemind != null && mRemind.getRemindIs()) {

			final String[] REMIND_COUNT_ARR = mContext.getResources()
					.getStringArray(
							R.array.str_arr_recordthing_remind_count_new);
			final String[] WEEK_DAY_ARR = mContext.getResources().getStringArray(
					R.array.str_arr_recordthing_remind_week_day);
			final String[] MONTH_DAY_ARR = mContext.getResources().getStringArray(
					R.array.str_arr_recordthing_remind_month_day);

			// Each entry in checked and monthchecked holds a selected day label or an empty
			// string. Their lengths are 7 and 31, one slot per weekday and per day of the month.
			boolean[] arr = {false, false, false, false, false, false, false};

			String[] checked = {"", "", "", "", "", "", ""};
			String[] monthchecked = {"", "", "", "", "", "", "", "", "", "", "",
					"", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
					"", "", "", "", ""};

			// Writes back to mRemind: a type below 1 is raised to 1 and an empty remind param gets
			// a default, so calling this changes the object passed in.
			if (mRemind.getRemindDateType() < 1) {
				mRemind.setRemindDateType(1);
			}

			String pinlv = "";
			int position = 0;
			if (mRemind.getRemindDateType() - 1 >= 0) {
				position = mRemind.getRemindDateType() - 1;
			} else {
				position = 0;
			}
			// The length check keeps a type beyond the resource array from indexing past it,
			// leaving pinlv empty.
			if (REMIND_COUNT_ARR.length > position) {

				pinlv = REMIND_COUNT_ARR[mRemind.getRemindDateType() - 1];
			}


			if (mRemind.getRemindParam() == null || "".equals(mRemind.getRemindParam()))
			{
				mRemind.setRemindParam("STYPE" + "\r" + "0" + "\n");
			}

			switch (mRemind.getRemindDateType()) {
				case 1:
					// Type 1 shows the one-off date with the 公历 prefix stripped, then hh:mm and
					// the frequency label.
					text = getDateStr(mRemind.getRemindDateView()).replace("公历", "") + " "
							+ getTimeStr(mRemind.getRemindTime())+"\t"+pinlv;
					break;

				case 2:
					text = "每天"
							+ "\t"
							+ getTimeStr(mRemind.getRemindTime());
					break;

				case 3:
					int moreWeek = 0;
					for (int i = 0; i < 7; i++) {
						// remindDateView is a bit mask here: bit i selects WEEK_DAY_ARR[i], e.g. 5
						// (binary 101) selects entries 0 and 2.
						if ((mRemind.getRemindDateView() & (1 << (i))) != 0) {
							arr[i] = true;
							checked[i] = WEEK_DAY_ARR[i];
							moreWeek++;

						} else {
							arr[i] = false;
							checked[i] = "";
						}
					}

					StringBuffer buffer = new StringBuffer();
					for (String str : checked) {
						if (str != null && !"".equals(str)) {
							// The first non-empty label goes in without a comma and each later one
							// is prefixed with a comma.
							if (StringUtil.isNullOrEmpty(buffer.toString())) {
								buffer.append(str);
							} else {
								buffer.append("," + str);
							}

						}

					}
					text = "每周"
							+ "\t"
							+ buffer.toString()
							+ "\t"
							+ getTimeStr(mRemind
							.getRemindTime());

					break;
				case 4:
					int moreMonth = 0;
					for (int i = 0; i < 31; i++) {
						// Monthly uses bits 0..30, each selecting MONTH_DAY_ARR[i]; 1 << 30 is the
						// highest shift, still within int range.
						if ((mRemind.getRemindDateView() & (1 << (i))) != 0) {
							monthchecked[i] = MONTH_DAY_ARR[i];
							moreMonth++;

						} else {
							monthchecked[i] = "";
						}
					}
					StringBuffer monthDayBuffer = new StringBuffer();
					for (String str : monthchecked) {
						if (str != null && !"".equals(str)) {
							if (StringUtil.isNullOrEmpty(monthDayBuffer.toString())) {
								monthDayBuffer.append(str);
							} else {
								monthDayBuffer.append("," + str);
							}

						}

					}
					text = "每月"
							+ "\t"
							+ monthDayBuffer.toString()
							+ "\t"
							+ getTimeStr(mRemind
							.getRemindTime());
					break;

				case 5:
					// Keeps the last four digits, e.g. yyyy0305 % 10000 = 305, which getDateStr
					// renders as a yearly date; removing 公历 leaves 每年 and the month and day.
					text = getDateStr(mRemind.getRemindDateView() % 10000).replace("公历", "")
							+ "\t" + getTimeStr(mRemind.getRemindTime());
					break;
				case 6:
					String date ="";

					if (!StringUtil.isNullOrEmpty(mRemind.getMoreDayParam()))
					{
						// moreDayParam is split on | into entries; the text before the first =- in
						// each entry is kept if non-empty, each followed by a comma.
						String[] strList = mRemind.getMoreDayParam().split("\\|");

						for (String str : strList)
						{
							if (!StringUtil.isNullOrEmpty(str.split("=-")[0]))
							{
								date = date+str.split("=-")[0]+",";
							}
						}
					}

					text = date+"" +"\t"
							+ "\t"
							+ getTimeStr(mRemind.getRemindTime());
					break;

				case 7:
					text = "每个工作日"

							+ "\t" + getTimeStr(mRemind.getRemindTime());
					break;

			}

		}

		return text;
	}

	/**
	 * 星期的简称：0为周日，1~6为周一~周六（即 Calendar.DAY_OF_WEEK - 1）
	 */
	public static String getShortWeekName(int week) {
		// week must be 0..6; other values throw ArrayIndexOutOfBoundsException.
		return new String[] { "周日", "周一", "周二", "周三", "周四", "周五", "周六" }[week];
	}
}
