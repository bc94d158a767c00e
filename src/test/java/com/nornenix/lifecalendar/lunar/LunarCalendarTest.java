/*
 * Checks CalendarUtil's lunar conversions against dates with known answers: solar to lunar and
 * back, leap months, month lengths, solar terms, stem-branch pillars, the text chosen for a day
 * cell, and the range edges where calls return null, zero, empty arrays or empty strings. Three
 * helpers turn a Calendar or LunarInfo into a short string, so each check is a single assertEquals
 * on text and a failure prints both dates in full. The last test covers the app's Lunar day
 * differences and LunarDay cell text.
 */
package com.nornenix.lifecalendar.lunar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.jni.calendar.LunarInfo;
import com.nornenix.lifecalendar.util.LunarDay;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The lunar calendar engine (com.nornenix.jni.calendar.CalendarUtil) on known dates. */
public class LunarCalendarTest {

	/**
	 * Builds a solar date at midnight from a 1-based month. clear() drops the current time and all
	 * other fields, so two calls for the same day compare equal. month - 1 matches Calendar's
	 * 0-based months, e.g. solar(2025, 1, 28) sets MONTH to 0.
	 */
	private static Calendar solar(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day);
		return calendar;
	}

	/**
	 * Writes year-month-day with a 1-based month and no zero padding, e.g. 2023-4-5, which is the
	 * form the expected strings use.
	 */
	private static String ymd(Calendar calendar) {
		return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Writes a lunar date as year-month-day and puts 闰 before the month only for a leap month,
	 * e.g. 2023-闰2-15. A null info would throw here, so calls that may return null are checked
	 * with assertNull instead.
	 */
	private static String lunar(LunarInfo info) {
		return info.lunyear + "-" + (info.leapmonth ? "闰" : "") + info.lunmonth + "-" + info.lunday;
	}

	@Test
	public void springFestivalsConvertBothWays() {
		// Each row is the solar date of a lunar new year, including the first and last years the
		// tables cover (1901 and 2100), so the round trip is checked at both ends.
		int[][] festivals = { { 2020, 1, 25 }, { 2023, 1, 22 }, { 2024, 2, 10 }, { 1901, 2, 19 }, { 2100, 2, 9 } };
		for (int[] f : festivals) {
			LunarInfo info = CalendarUtil.getLunarInfo(f[0], f[1], f[2]);
			assertEquals(f[0] + "-1-1", lunar(info));
			assertEquals("春节", CalendarUtil.getHolidayName(f[0], f[1], f[2]));
			// The reverse conversion of 正月初一, with the leap flag off, must land on the same solar
			// day.
			assertEquals(f[0] + "-" + f[1] + "-" + f[2], ymd(CalendarUtil.getSolarCalendarFromLunar(f[0], 1, 1, false)));
		}
		// the day before belongs to the previous lunar year
		assertEquals("2022-12-30", lunar(CalendarUtil.getLunarInfo(2023, 1, 21)));
	}

	@Test
	public void leapMonthsAndTheirDays() {
		// getLunarLeapMonth returns the number of the month that is doubled in a year, or 0 when
		// the year has none.
		assertEquals(2, CalendarUtil.getLunarLeapMonth(2023));
		assertEquals(4, CalendarUtil.getLunarLeapMonth(2020));
		assertEquals(0, CalendarUtil.getLunarLeapMonth(2024));
		// 2023-03-22 starts the leap 2nd month, 2023-04-05 is inside it
		assertEquals("2023-闰2-1", lunar(CalendarUtil.getLunarInfo(2023, 3, 22)));
		assertEquals("2023-闰2-15", lunar(CalendarUtil.getLunarInfo(2023, 4, 5)));
		// The day before the leap month starts is the 30th of the ordinary 2nd month, so that
		// ordinary month has 30 days.
		assertEquals("2023-2-30", lunar(CalendarUtil.getLunarInfo(2023, 3, 21)));
		assertEquals("2020-闰4-1", lunar(CalendarUtil.getLunarInfo(2020, 5, 23)));
		// The same lunar month and day give two solar dates 30 days apart: 2023-03-06 in the
		// ordinary 2nd month and 2023-04-05 in the leap one, because the ordinary month has 30
		// days.
		assertEquals("2023-4-5", ymd(CalendarUtil.getSolarCalendarFromLunarIsLeapmonth(2023, 2, 15)));
		assertEquals("2023-3-6", ymd(CalendarUtil.getSolarCalendarFromLunar(2023, 2, 15, false)));
		// a month that is not the year's leap month has no leap form
		assertNull(CalendarUtil.getSolarCalendarFromLunarIsLeapmonth(2023, 3, 1));
		// The leap month and the ordinary month with the same number are counted separately: 29
		// days with the flag on and 30 with it off.
		assertEquals(29, CalendarUtil.getDayCountOfLunarMonth(2023, 2, true));
		assertEquals(30, CalendarUtil.getDayCountOfLunarMonth(2023, 2, false));
		// The text form writes the year in digits and the month and day in Chinese numerals, with
		// 闰 when the leap flag is set.
		assertEquals("2023年闰二月十五", CalendarUtil.getLunarDateStringInNumberYear(2023, 2, 15, true));
	}

	@Test
	public void lastDayOfA29DayMonth() {
		// the 12th month of lunar 2024 has 29 days: New Year's Eve 2025-01-28 is 腊月廿九
		assertEquals(29, CalendarUtil.getDayCountOfLunarMonth(2024, 12, false));
		assertEquals("2024-12-29", lunar(CalendarUtil.getLunarInfo(2025, 1, 28)));
		assertEquals("2025-1-28", ymd(CalendarUtil.getSolarCalendarFromLunar(2024, 12, 29, false)));
		// Asking for day 30 of a 29-day month gives null here rather than rolling over into the
		// next month.
		assertNull(CalendarUtil.getSolarCalendarFromLunar(2024, 12, 30, false));
		// getLunarJieRQOrDay names the year's last day 除夕 whether the 12th month has 29 or 30
		// days.
		assertEquals("除夕", CalendarUtil.getLunarJieRQOrDay(solar(2025, 1, 28), true));
		// a 30-day 12th month ends on 腊月三十
		assertEquals("2023-12-30", lunar(CalendarUtil.getLunarInfo(2024, 2, 9)));
		assertEquals("除夕", CalendarUtil.getHolidayName(2024, 2, 9));
	}

	@Test
	public void solarTermsOnKnownDates() {
		// LunarInfo.jq holds a solar-term index on the day a term falls and -1 on other days.
		// getJieQi turns the index into its name and turns -1 into an empty string.
		assertEquals("清明", CalendarUtil.getJieQi(CalendarUtil.getLunarInfo(2024, 4, 4).jq));
		assertEquals("冬至", CalendarUtil.getJieQi(CalendarUtil.getLunarInfo(2024, 12, 21).jq));
		assertEquals("立春", CalendarUtil.getJieQi(CalendarUtil.getLunarInfo(2024, 2, 4).jq));
		assertEquals("夏至", CalendarUtil.getJieQi(CalendarUtil.getLunarInfo(2000, 6, 21).jq));
		assertEquals(-1, CalendarUtil.getLunarInfo(2024, 4, 5).jq);
		assertEquals("", CalendarUtil.getJieQi(-1));
		// each solar month holds two terms
		List<String> december = new ArrayList<String>();
		// getMonthLunarInfo returns one entry per day of the solar month, so filtering on jq
		// collects the month's terms in date order.
		for (LunarInfo info : CalendarUtil.getMonthLunarInfo(2024, 12)) {
			if (info.jq != -1) {
				december.add(info.month + "-" + info.day + CalendarUtil.getJieQi(info.jq));
			}
		}
		assertEquals("[12-6大雪, 12-21冬至]", december.toString());
	}

	@Test
	public void stemBranchAndZodiac() {
		// 2024-02-10 is lunar new year's day, so the year pillar and the zodiac both switch to the
		// new year on this date.
		LunarInfo dragon = CalendarUtil.getLunarInfo(2024, 2, 10);
		assertEquals("甲辰", CalendarUtil.getTGDZ(dragon.tgyear));
		assertEquals("龙", CalendarUtil.getShengXiao(dragon.sxyear));
		assertEquals("丙寅", CalendarUtil.getTGDZ(dragon.tgmonth));
		// the lunar year, not the solar one, names the year: the eve is still 癸卯, the rabbit
		LunarInfo rabbit = CalendarUtil.getLunarInfo(2024, 2, 9);
		assertEquals("癸卯兔", CalendarUtil.getTGDZ(rabbit.tgyear) + CalendarUtil.getShengXiao(rabbit.sxyear));
		// the month pillar turns on the day of 立春 (2024-02-04), not on the lunar new year
		assertEquals("乙丑", CalendarUtil.getTGDZ(CalendarUtil.getLunarInfo(2024, 2, 3).tgmonth));
		assertEquals("丙寅", CalendarUtil.getTGDZ(CalendarUtil.getLunarInfo(2024, 2, 4).tgmonth));
		// The pillars are 0-based indexes into the 60-pair cycle, so getTGDZ(0) is 甲子 and
		// getTGDZ(59) is 癸亥.
		assertEquals("戊午", CalendarUtil.getTGDZ(CalendarUtil.getLunarInfo(2000, 1, 1).tgday));
		assertEquals("甲子", CalendarUtil.getTGDZ(0));
		assertEquals("癸亥", CalendarUtil.getTGDZ(59));
	}

	@Test
	public void dayTextPrefersFestivalThenTermThenLunarDay() {
		// 2019-02-04 is both 立春 and New Year's Eve; 2020-06-21 is both 夏至 and Father's Day
		assertEquals("除夕", CalendarUtil.getLunarJieRQOrDay(solar(2019, 2, 4), true));
		assertEquals("父亲节", CalendarUtil.getLunarJieRQOrDay(solar(2020, 6, 21), false));
		assertEquals("春节", CalendarUtil.getLunarJieRQOrDay(solar(1901, 2, 19), true)); // also 雨水
		assertEquals("清明", CalendarUtil.getLunarJieRQOrDay(solar(2024, 4, 4), true));
		assertEquals("情人节", CalendarUtil.getLunarJieRQOrDay(solar(2024, 2, 14), true));
		// On the first day of a month, the month's name is shown in place of 初一, here with the
		// leap mark.
		assertEquals("闰二月", CalendarUtil.getLunarJieRQOrDay(solar(2023, 3, 22), true));
		// A plain day with no festival, term or month start gives only the lunar day's name.
		assertEquals("十三", CalendarUtil.getLunarJieRQOrDay(solar(2024, 3, 22), true));
		assertEquals("中秋节", CalendarUtil.getHolidayName(2024, 9, 17));
		// getHolidayName returns an empty string, not null, on a day with no festival.
		assertEquals("", CalendarUtil.getHolidayName(2024, 3, 22));
	}

	@Test
	public void datesOutsideTheTables() {
		// The convertible range runs from 1900-01-31 (lunar 1900-1-1) to 2100-12-31 (lunar
		// 2100-12-1). One day outside it on either side gives null.
		assertNull(CalendarUtil.getLunarInfo(1900, 1, 30));
		assertNull(CalendarUtil.getLunarInfoFromCalendar(solar(2101, 1, 1)));
		// An impossible solar date such as February 30 also gives null rather than rolling into
		// March.
		assertNull(CalendarUtil.getLunarInfo(2024, 2, 30));
		assertEquals("1900-1-1", lunar(CalendarUtil.getLunarInfo(1900, 1, 31)));
		assertEquals("2100-12-1", lunar(CalendarUtil.getLunarInfo(2100, 12, 31)));
		assertNull(CalendarUtil.getSolarCalendarFromLunar(1899, 12, 1, false));
		assertNull(CalendarUtil.getSolarCalendarFromLunar(2101, 1, 1, false));
		// Out-of-range input gives 0, an empty array or an empty string, and getWeeknum accepts
		// null without throwing.
		assertEquals(0, CalendarUtil.getLunarLeapMonth(2101));
		assertEquals(0, CalendarUtil.getDayCountOfLunarMonth(2024, 13, false));
		assertEquals(0, CalendarUtil.getMonthLunarInfo(1899, 5).length);
		// January 1900 yields one entry only, because only the 31st is in range.
		assertEquals(1, CalendarUtil.getMonthLunarInfo(1900, 1).length);
		assertEquals("", CalendarUtil.getLunarJieRQOrDay(solar(1899, 6, 1), true));
		assertEquals("", CalendarUtil.getLunarMonthDayInfo(solar(2101, 6, 1)));
		assertEquals("", CalendarUtil.getWeeknum(null, true));
	}

	@Test
	public void lunarDayCountsAndCellText() {
		// 正月初一 of 2024 (2024-02-10) minus 腊月三十 of 2023 (2024-02-09)
		assertEquals(1, Lunar.getDayCountBetween2LunarCalendar(2024, 1, 1, 2023, 12, 30));
		// The result is the first date minus the second, in days, so a later second date gives a
		// negative count. Here lunar 2024 has 354 days.
		assertEquals(-354, Lunar.getDayCountBetween2LunarCalendar(2024, 1, 1, 2025, 1, 1));
		// a day past the month's end runs into the next month: 腊月三十 of 2024 is 正月初一 of 2025
		assertEquals(0, Lunar.getDayCountBetween2LunarCalendar(2024, 12, 30, 2025, 1, 1));
		// festival and term cells carry the holiday mark "1" that the month views strip
		assertEquals("春节1", new LunarDay(solar(2024, 2, 10)).toString());
		assertEquals("清明1", new LunarDay(solar(2024, 4, 4)).toString());
		assertEquals("十三", new LunarDay(solar(2024, 3, 22)).toString());
		// cyclical() gives the year's stem-branch and getYearN() gives its zodiac followed by 年,
		// so the two join into 甲辰龙年.
		assertEquals("甲辰龙年", new LunarDay(solar(2024, 2, 10)).cyclical()
				+ new LunarDay(solar(2024, 2, 10)).getYearN());
	}
}
