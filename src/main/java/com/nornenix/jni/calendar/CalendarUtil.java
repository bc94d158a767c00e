/*
 * Converts Gregorian dates to and from the Chinese lunar calendar and derives stem-branch indices,
 * zodiac, solar terms, festival names and display text for 1900 to 2100. All date arithmetic goes
 * through Julian day numbers: jdn and fromJdn convert, and a lunar date is placed by its day
 * offset from BASE_JDN. The static block builds YEAR_START from LUNAR_INFO once at class load.
 * getLunarInfo uses it to find the lunar year for an offset and then walks the months;
 * getSolarCalendarFromLunar goes the other way through lunarMonthStart. Festival and text methods
 * consume the LunarInfo that getLunarInfo builds, falling back from festival to solar term to
 * lunar day name.
 */
package com.nornenix.jni.calendar;

import com.nornenix.lifecalendar.util.GregorianUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 农历、节气、干支、节日的计算（原为本地库，现以 Java 实现）。<br>
 * 支持范围：农历 1900 年正月初一（公历 1900-01-31）至公历 2100-12-31；
 * 农历转公历支持农历 1900~2100 年。超出范围时查询返回 null（数值返回 0，文字返回 ""）。<br>
 * 月份参数均从 1 开始；星期序号 0 为周日。
 */
public class CalendarUtil {

	/**
	 * MIN_YEAR is the first accepted year on both the solar and the lunar side, and it is the
	 * index base for LUNAR_INFO, TERM_DAYS and YEAR_START, which are all read as [year -
	 * MIN_YEAR].
	 */
	private static final int MIN_YEAR = 1900;
	private static final int MAX_YEAR = 2100;

	/**
	 * 农历 1900~2100 年每年的月份信息（标准农历表）：<br>
	 * 低 4 位为闰月月份（0 表示无闰月）；第 5~16 位从高到低对应 1~12 月，1 为大月 30 天，0 为小月 29 天；
	 * 第 17 位表示闰月为大月（30 天）。
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900-1909
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910-1919
			0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920-1929
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930-1939
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940-1949
			0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950-1959
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960-1969
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970-1979
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980-1989
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990-1999
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000-2009
			0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010-2019
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020-2029
			0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030-2039
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040-2049
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050-2059
			0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060-2069
			0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070-2079
			0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080-2089
			0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090-2099
			0x0d520 // 2100
	};

	/**
	 * 公历 1900~2100 年 24 节气所在的日（北京时间），每年一行，第 i 个字符为第 i 个节气
	 * （0 为小寒，在 i / 2 + 1 月）的日期减去 TERM_MIN_DAY[i]。
	 */
	private static final String[] TERM_DAYS = {
			"211122112122112121222211", "221122122222212222222221", "222122222232222222222222", "222233223232223232222222", // 1900
			"322222112122112121222211", "221122122222212222222221", "222122222222222222222222", "222233223232223232222222", // 1904
			"322222112122112121222211", "221122122222212222222221", "222122222222222222222222", "222233223232223232222222", // 1908
			"322222112122112121222111", "211122122222212221222221", "221122122222222222222222", "222223222232222232222222", // 1912
			"222222112122112121122111", "211122122122212221222221", "221122122222222222222221", "222223222232222232222222", // 1916
			"222222112122112121122111", "211122112122212221222211", "221122122222222222222221", "222122222232222232222222", // 1920
			"222222112122112121122111", "211122112122212221222211", "221122122222212222222221", "222122222232222232222222", // 1924
			"222222112122112121111111", "211122112122112121222211", "221122122222212222222221", "222122222232222222222222", // 1928
			"222222112121112121111111", "211122112122112121222211", "221122122222212222222221", "222122222222222222222222", // 1932
			"222222112121112121111111", "211122112122112121222211", "221122122222212222222221", "222122222222222222222222", // 1936
			"222222112121112121111111", "211122112122112121222211", "221122122222212222222221", "222122222222222222222222", // 1940
			"222222111121112121111111", "211122112122112121122111", "211122122222212221222221", "221122122222222222222222", // 1944
			"222212111121111121111111", "111122112122112121122111", "211122112122212221222221", "221122122222222222222222", // 1948
			"222212111121111121111111", "111122112122112121122111", "211122112122212221222211", "221122122222212222222221", // 1952
			"222211111121111121111111", "111122112122112121122111", "211122112122112121222211", "221122122222212222222221", // 1956
			"222111111121111111111111", "111122112121112121111111", "211122112122112121222211", "221122122222212222222221", // 1960
			"222111111121111111111111", "111122112121112121111111", "211122112122112121222211", "221122122222212222222221", // 1964
			"222111111111111111111111", "111122112121112121111111", "211122112122112121222211", "221122122222212222222221", // 1968
			"222111111111111111111111", "111122111121112121111111", "211122112122112121222211", "221122122222212221222221", // 1972
			"222111011111111111111111", "111122111121111121111111", "211122112122112121122211", "211122122122212221222221", // 1976
			"222111011111111111111111", "111122111121111121111111", "211122112122112121122111", "211122112122212221222221", // 1980
			"221111011111101111111111", "111112111121111121111111", "111122112122112121122111", "211122112122112221222211", // 1984
			"221111011111101111111110", "111111111121111111111111", "111122112121112121122111", "211122112122112121222211", // 1988
			"221111011111101111111110", "111011111121111111111111", "111122112121112121111111", "211122112122112121222211", // 1992
			"221111011111101111111110", "111011111111111111111111", "111122112121112121111111", "211122112122112121222211", // 1996
			"221111011111101111111110", "111011111111111111111111", "111122112121112121111111", "211122112122112121222211", // 2000
			"221111011111101111111110", "111011111111111111111111", "111122111121111121111111", "211122112122112121222211", // 2004
			"221111011111101110111110", "111011011111111111111111", "111122111121111121111111", "211122112122112121122211", // 2008
			"221111011011101110111110", "111011011111101111111111", "111122111121111121111111", "211122112122112121122111", // 2012
			"211111001011101110111110", "110011011111101111111111", "111112111121111121111111", "111122112121112121122111", // 2016
			"211111001011001010111110", "110011011111101111111110", "111111111121111111111111", "111122112121112121122111", // 2020
			"211111001011001010111100", "110011011111101111111110", "111011111111111111111111", "111122112121112121111111", // 2024
			"211111001011001010111100", "110011011111101111111110", "111011111111111111111111", "111122112121112121111111", // 2028
			"211111001011001010111100", "110011011111101111111110", "111011111111111111111111", "111122111121111121111111", // 2032
			"211111001011001010111100", "110011011111101111111110", "111011111111111111111111", "111122111121111121111111", // 2036
			"211111001011001010111100", "110011011011101110111110", "111011011111111111111111", "111122111121111121111111", // 2040
			"211111001011001010011100", "110011001011101110111110", "111011011111101111111111", "111122111121111121111111", // 2044
			"211111001010001010011000", "100011001011001010111110", "110011011111101111111111", "111111111121111111111111", // 2048
			"111111001010001010011000", "100011001011001010111110", "110011011111101111111111", "111111111111111111111111", // 2052
			"111111001010001010011000", "100011001011001010111100", "110011011111101111111110", "111111111111111111111111", // 2056
			"111111001010001010000000", "100011001011001010111100", "110011011111101111111110", "111011111111111111111111", // 2060
			"111111001010001010000000", "100011001011001010111100", "110011011111101111111110", "111011111111111111111111", // 2064
			"111111000010000010000000", "100011001011001010111100", "110011011011101110111110", "111011111111111111111111", // 2068
			"111111000010000010000000", "100011001011001010011100", "110011011011101110111110", "111011011111101111111111", // 2072
			"111111000010000010000000", "100011001011001010011100", "110011001011001110111110", "111011011111101111111111", // 2076
			"111111000010000010000000", "100011001010001010011000", "110011001011001010111110", "110011011111101111111111", // 2080
			"111100000010000000000000", "000011001010001010011000", "100011001011001010111110", "110011011111101111111111", // 2084
			"111100000000000000000000", "000011001010001010011000", "100011001011001010111100", "110011011111101111111110", // 2088
			"111100000000000000000000", "000011001010001010000000", "100011001011001010111100", "110011011111101111111110", // 2092
			"111000000000000000000000", "000011001010000010000000", "100011001011001010111100", "110011011111101111111110", // 2096
			"111011111111111111111111" // 2100
	};

	/** 各节气在一年中出现的最早日期（日） */
	private static final int[] TERM_MIN_DAY = { 4, 19, 3, 18, 4, 19, 4, 19, 4, 20, 4, 20, 6, 22, 6, 22,
			6, 22, 7, 22, 6, 21, 6, 21 };

	/**
	 * Indices line up with TERM_MIN_DAY and the characters of each TERM_DAYS row. Solar month n
	 * holds indices (n-1)*2 and (n-1)*2+1, and the even one is the term on which the month pillar
	 * changes.
	 */
	private static final String[] JIEQI = { "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
			"立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降",
			"立冬", "小雪", "大雪", "冬至" };

	/**
	 * getTGDZ pairs TIAN_GAN[index % 10] with DI_ZHI[index % 12], so the ten stems and twelve
	 * branches give sixty distinct pairs.
	 */
	private static final String[] TIAN_GAN = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	private static final String[] DI_ZHI = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
	private static final String[] SHENG_XIAO = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };

	/**
	 * Indexed by lunarMonth - 1; getChineseMonthName adds the 月 suffix and the optional 闰 prefix.
	 */
	private static final String[] MONTH_NAMES = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十",
			"冬", "腊" };
	private static final String[] DAY_NAMES = { "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八",
			"初九", "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十", "廿一",
			"廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十" };
	/**
	 * Index 0 is Sunday, matching both floorMod(jdn + 1, 7) in getSolarFestival and DAY_OF_WEEK -
	 * 1 in getWeeknum.
	 */
	private static final String[] WEEK_NAMES = { "日", "一", "二", "三", "四", "五", "六" };

	/** 农历 1900 年正月初一（公历 1900-01-31）的儒略日数 */
	private static final int BASE_JDN = jdn(1900, 1, 31);
	/** 公历 2100-12-31 的儒略日数，公历转农历的上限 */
	private static final int LAST_JDN = jdn(MAX_YEAR, 12, 31);

	/** YEAR_START[i]：农历 (1900 + i) 年正月初一距 BASE_JDN 的天数；最后一项为农历 2100 年结束 */
	private static final int[] YEAR_START = new int[MAX_YEAR - MIN_YEAR + 2];

	static {
		// Static initialisers run top-down, so this block must stay below LUNAR_INFO and
		// YEAR_START or it reads null arrays. YEAR_START[0] keeps its default 0 because lunar 1900
		// begins at BASE_JDN. Each later entry adds one year's length, and the last entry, index
		// 201, marks the end of lunar 2100.
		for (int i = 0; i <= MAX_YEAR - MIN_YEAR; i++) {
			YEAR_START[i + 1] = YEAR_START[i] + yearDays(MIN_YEAR + i);
		}
	}

	// ---------------------------------------------------------------- 表的读取

	private static int leapMonth(int lunarYear) {
		// The low nibble gives the leap month, 0 to 12. Every table reader indexes by year -
		// MIN_YEAR, so a year outside 1900 to 2100 throws ArrayIndexOutOfBoundsException; the
		// public methods check the range first.
		return LUNAR_INFO[lunarYear - MIN_YEAR] & 0xf;
	}

	private static int leapDays(int lunarYear) {
		if (leapMonth(lunarYear) == 0) {
			return 0;
		}
		// The 0x10000 size bit is only meaningful when the year has a leap month, which is why the
		// zero check comes first.
		return (LUNAR_INFO[lunarYear - MIN_YEAR] & 0x10000) != 0 ? 30 : 29;
	}

	private static int monthDays(int lunarYear, int lunarMonth) {
		// The mask 0x10000 >> lunarMonth gives 0x8000 for month 1 and 0x10 for month 12. Months
		// therefore read bits 15 down to 4 and never touch the leap nibble or the leap-size bit.
		return (LUNAR_INFO[lunarYear - MIN_YEAR] & (0x10000 >> lunarMonth)) != 0 ? 30 : 29;
	}

	/**
	 * Twelve regular months plus any leap month. For example, seven 30-day months, five 29-day
	 * months and no leap give 210 + 145 = 355 days.
	 */
	private static int yearDays(int lunarYear) {
		int sum = 0;
		for (int m = 1; m <= 12; m++) {
			sum += monthDays(lunarYear, m);
		}
		return sum + leapDays(lunarYear);
	}

	/** 公历某年第 term 个节气（0 为小寒）所在的日 */
	private static int termDay(int solarYear, int term) {
		// Subtracting '0' turns the character into its digit offset. If term 2 had the digit '1',
		// the result would be 3 + 1 = 4, the 4th of February, because term i lies in month i / 2 +
		// 1. solarYear must be 1900 to 2100.
		return TERM_MIN_DAY[term] + (TERM_DAYS[solarYear - MIN_YEAR].charAt(term) - '0');
	}

	private static boolean isLunarYearInRange(int lunarYear) {
		return lunarYear >= MIN_YEAR && lunarYear <= MAX_YEAR;
	}

	// ---------------------------------------------------------------- 公历日期运算

	/** 公历日期的儒略日数 */
	private static int jdn(int year, int month, int day) {
		// a is 1 for January and February and 0 otherwise, so the year is counted from March and
		// the leap day falls at its end; m runs from 0 for March to 11 for February. For
		// 1900-01-31: a = 1, y = 6699, m = 10, and the sum is 2415051, which is BASE_JDN.
		int a = (14 - month) / 12;
		int y = year + 4800 - a;
		int m = month + 12 * a - 3;
		return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
	}

	/** 儒略日数对应的公历 {年, 月, 日} */
	private static int[] fromJdn(int jdn) {
		// This is the inverse of jdn: fromJdn(2415051) gives b = 66, d = 99, e = 336, m = 10 and
		// returns {1900, 1, 31}. m / 10 is 1 only for January and February, which moves them into
		// the next calendar year.
		int a = jdn + 32044;
		int b = (4 * a + 3) / 146097;
		int c = a - 146097 * b / 4;
		int d = (4 * c + 3) / 1461;
		int e = c - 1461 * d / 4;
		int m = (5 * e + 2) / 153;
		int day = e - (153 * m + 2) / 5 + 1;
		int month = m + 3 - 12 * (m / 10);
		int year = 100 * b + d - 4800 + m / 10;
		return new int[] { year, month, day };
	}

	/**
	 * December returns 31 directly; other months take the difference between the first days of
	 * consecutive months. For example, jdn(2024, 3, 1) - jdn(2024, 2, 1) = 29, and February 1900
	 * gives 28 because the y / 100 and y / 400 terms drop that leap day.
	 */
	private static int solarMonthDays(int year, int month) {
		if (month == 12) {
			return 31;
		}
		return jdn(year, month + 1, 1) - jdn(year, month, 1);
	}

	/**
	 * For positive y the result lies in [0, y) even when x is negative: floorMod(-1, 12) = 11,
	 * where % alone gives -1.
	 */
	private static int floorMod(int x, int y) {
		int r = x % y;
		return r < 0 ? r + y : r;
	}

	/** 农历某月初一距 BASE_JDN 的天数 */
	private static int lunarMonthStart(int lunarYear, int lunarMonth, boolean isLeap) {
		// A leap month follows its regular month, so when the loop passes m == leap it adds both;
		// isLeap then adds the regular month of the same number. With leap 4, regular month 5
		// starts after months 1 to 4 and leap 4, while leap 4 starts after months 1 to 3 and
		// regular 4. Callers must pass isLeap only for the actual leap month;
		// getSolarCalendarFromLunar checks this.
		int offset = YEAR_START[lunarYear - MIN_YEAR];
		int leap = leapMonth(lunarYear);
		for (int m = 1; m < lunarMonth; m++) {
			offset += monthDays(lunarYear, m);
			if (m == leap) {
				offset += leapDays(lunarYear);
			}
		}
		if (isLeap) {
			offset += monthDays(lunarYear, lunarMonth);
		}
		return offset;
	}

	// ---------------------------------------------------------------- 公历转农历

	/**
	 * 公历日期的农历信息
	 *
	 * @param year  公历年
	 * @param month 公历月，1~12
	 * @param day   公历日
	 * @return 超出 1900-01-31 ~ 2100-12-31 或日期无效时为 null
	 */
	public static LunarInfo getLunarInfo(int year, int month, int day) {
		// The || chain short-circuits, so solarMonthDays runs only once month and year are valid.
		// This last test rejects dates such as February 30.
		if (month < 1 || month > 12 || day < 1 || year < MIN_YEAR || year > MAX_YEAR
				|| day > solarMonthDays(year, month)) {
			return null;
		}
		int jdn = jdn(year, month, day);
		// The year check alone still admits 1900-01-01 to 1900-01-30, which fall before lunar New
		// Year 1900; this test removes them.
		if (jdn < BASE_JDN || jdn > LAST_JDN) {
			return null;
		}
		int offset = jdn - BASE_JDN;

		// offset / 385 is only a starting guess. The while loop can only move forward, so the
		// guess must never overshoot, which holds as long as no lunar year is longer than 385
		// days. The loop also relies on LAST_JDN falling before the end of lunar 2100 stored in
		// YEAR_START[201], so index + 1 stays inside the array.
		int index = offset / 385;
		while (YEAR_START[index + 1] <= offset) {
			index++;
		}
		int lunarYear = MIN_YEAR + index;
		int rest = offset - YEAR_START[index];
		int leap = leapMonth(lunarYear);
		boolean isLeap = false;
		int lunarMonth;
		// Walks months 1 to 11, subtracting each regular month and, right after it, the leap month
		// of the same number. Breaking inside a leap month keeps lunarMonth at the base number
		// with isLeap true. If the loop never breaks, lunarMonth ends at 12 without month 12
		// having been subtracted.
		for (lunarMonth = 1; lunarMonth < 12; lunarMonth++) {
			int days = monthDays(lunarYear, lunarMonth);
			if (rest < days) {
				break;
			}
			rest -= days;
			if (lunarMonth == leap) {
				days = leapDays(lunarYear);
				if (rest < days) {
					isLeap = true;
					break;
				}
				rest -= days;
			}
		}
		// A leap twelfth month cannot be handled inside the loop, which never subtracts month 12;
		// if rest runs past the regular twelfth month, the day lies in the leap one.
		if (lunarMonth == 12 && leap == 12 && rest >= monthDays(lunarYear, 12)) {
			rest -= monthDays(lunarYear, 12);
			isLeap = true;
		}

		LunarInfo info = new LunarInfo();
		info.year = year;
		info.month = month;
		info.day = day;
		info.lunyear = lunarYear;
		info.lunmonth = lunarMonth;
		// rest counts days from the month's first day starting at 0, hence the + 1.
		info.lunday = rest + 1;
		info.leapmonth = isLeap;
		// Uses the lunar year, so dates before New Year take the previous year's pillar. For 1900,
		// 1896 mod 60 = 36 (庚子) and 1896 mod 12 = 0 (鼠); for 2024, 2020 gives 40 (甲辰) and 4 (龙).
		info.tgyear = floorMod(lunarYear - 4, 60);
		info.sxyear = floorMod(lunarYear - 4, 12);
		// The day cycle runs unbroken, so it depends only on the JDN. For BASE_JDN, (2415051 + 49)
		// mod 60 = 40, which getTGDZ shows as 甲辰.
		info.tgday = floorMod(jdn + 49, 60);
		// 月柱以“节”交接当天换月：公历 1 月的节（小寒）起丑月，1900 年小寒起丁丑月（序号 13）
		int months = (year - MIN_YEAR) * 12 + (month - 1);
		// For 1900-02-01, months is 1, but term 2's earliest day is the 3rd, so day 1 lies before
		// it and months drops to 0, giving index 13 (丁丑). From that term's day onward, months
		// stays 1, giving 14 (戊寅).
		if (day < termDay(year, (month - 1) * 2)) {
			months--;
		}
		info.tgmonth = floorMod(13 + months, 60);
		info.jq = -1;
		// Only the current month's two terms can fall on this day. March, for example, checks
		// indices 4 (惊蛰) and 5 (春分); jq stays -1 when neither matches.
		for (int term = (month - 1) * 2; term <= (month - 1) * 2 + 1; term++) {
			if (termDay(year, term) == day) {
				info.jq = term;
			}
		}
		return info;
	}

	/**
	 * 公历日期的农历信息，读取 calendar 的年、月、日
	 *
	 * @return 超出范围时为 null
	 */
	public static LunarInfo getLunarInfoFromCalendar(Calendar calendar) {
		// Calendar.MONTH is zero-based, hence the + 1. Only the date fields are read, so the time
		// of day makes no difference.
		return getLunarInfo(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 公历某月每一天的农历信息（只含范围内的日子）
	 *
	 * @param year  公历年
	 * @param month 公历月，1~12
	 */
	public static LunarInfo[] getMonthLunarInfo(int year, int month) {
		List<LunarInfo> list = new ArrayList<LunarInfo>();
		// An invalid month gives an empty array, not null. Days outside the supported range are
		// skipped, so the array can be shorter than the month: January 1900 yields only the 31st.
		if (month >= 1 && month <= 12) {
			int count = solarMonthDays(year, month);
			for (int day = 1; day <= count; day++) {
				LunarInfo info = getLunarInfo(year, month, day);
				if (info != null) {
					list.add(info);
				}
			}
		}
		return list.toArray(new LunarInfo[list.size()]);
	}

	// ---------------------------------------------------------------- 农历转公历

	/**
	 * 农历日期转公历（当天零点）
	 *
	 * @param lunarYear  农历年 1900~2100
	 * @param lunarMonth 农历月 1~12
	 * @param lunarDay   农历日
	 * @param isLeap     是否为闰月；该年该月不是闰月时视为无效
	 * @return 日期无效或超出范围时为 null
	 */
	public static Calendar getSolarCalendarFromLunar(int lunarYear, int lunarMonth, int lunarDay,
			boolean isLeap) {
		// The upper bound of lunarDay is checked below against the actual length of the chosen
		// month.
		if (!isLunarYearInRange(lunarYear) || lunarMonth < 1 || lunarMonth > 12 || lunarDay < 1) {
			return null;
		}
		// A leap flag on a month that is not the leap month is rejected rather than treated as the
		// regular month; getDayCountOfLunarMonth falls back instead.
		if (isLeap && leapMonth(lunarYear) != lunarMonth) {
			return null;
		}
		int days = isLeap ? leapDays(lunarYear) : monthDays(lunarYear, lunarMonth);
		if (lunarDay > days) {
			return null;
		}
		// The day offset of the month's first day plus lunarDay - 1 is added to BASE_JDN and
		// converted back to year, month and day.
		int[] ymd = fromJdn(BASE_JDN + lunarMonthStart(lunarYear, lunarMonth, isLeap) + lunarDay - 1);
		Calendar calendar = Calendar.getInstance();
		// clear() resets every field before set, so the result is midnight in the default time
		// zone with only the date fields set.
		calendar.clear();
		calendar.set(ymd[0], ymd[1] - 1, ymd[2]);
		return calendar;
	}

	/**
	 * 农历闰月日期转公历
	 *
	 * @return lunarMonth 不是该年的闰月、日期无效或超出范围时为 null
	 */
	public static Calendar getSolarCalendarFromLunarIsLeapmonth(int lunarYear, int lunarMonth,
			int lunarDay) {
		return getSolarCalendarFromLunar(lunarYear, lunarMonth, lunarDay, true);
	}

	/**
	 * 农历年的闰月
	 *
	 * @return 闰几月，无闰月或超出范围时为 0
	 */
	public static int getLunarLeapMonth(int lunarYear) {
		if (!isLunarYearInRange(lunarYear)) {
			return 0;
		}
		return leapMonth(lunarYear);
	}

	/**
	 * 农历某月的天数
	 *
	 * @param isLeap 为 true 且 lunarMonth 是该年闰月时取闰月的天数
	 * @return 29 或 30；月份无效或超出范围时为 0
	 */
	public static int getDayCountOfLunarMonth(int lunarYear, int lunarMonth, boolean isLeap) {
		if (!isLunarYearInRange(lunarYear) || lunarMonth < 1 || lunarMonth > 12) {
			return 0;
		}
		// A leap flag on a month that is not the leap month falls back to the regular length here,
		// unlike getSolarCalendarFromLunar, which returns null.
		if (isLeap && leapMonth(lunarYear) == lunarMonth) {
			return leapDays(lunarYear);
		}
		return monthDays(lunarYear, lunarMonth);
	}

	// ---------------------------------------------------------------- 节日与节气

	/**
	 * 农历节日名（春节、端午节、除夕等）
	 *
	 * @return 不是农历节日时为 ""
	 */
	public static String getLunarFestival(LunarInfo info) {
		// info must be non-null and its lunyear within range, as getLunarInfo produces it;
		// leapMonth indexes the table directly.
		int leap = leapMonth(info.lunyear);
		// 除夕：一年最后一个月的最后一天
		if (info.lunmonth == 12) {
			int lastDay = info.leapmonth ? leapDays(info.lunyear) : monthDays(info.lunyear, 12);
			// 除夕 is the last day of the year's final month. When month 12 has a leap, only the
			// leap twelfth month's last day matches (leapmonth true); otherwise leapmonth must be
			// false. lastDay is 29 or 30, so 除夕 can fall on 廿九.
			if (info.lunday == lastDay && info.leapmonth == (leap == 12)) {
				return "除夕";
			}
		}
		// No festival other than 除夕 falls in a leap month; a leap 5th month's 5th day is not 端午节.
		if (info.leapmonth) {
			return "";
		}
		// The key packs month and day, so the 15th of the 8th month becomes 815.
		switch (info.lunmonth * 100 + info.lunday) {
		case 101:
			return "春节";
		case 115:
			return "元宵节";
		case 202:
			return "龙抬头";
		case 505:
			return "端午节";
		case 707:
			return "七夕节";
		case 715:
			return "中元节";
		case 815:
			return "中秋节";
		case 909:
			return "重阳节";
		case 1208:
			return "腊八节";
		case 1223:
			return "小年";
		default:
			return "";
		}
	}

	/**
	 * 公历节日名（含按星期计算的母亲节、父亲节、感恩节）
	 *
	 * @param month 公历月，1~12
	 * @return 不是公历节日时为 ""
	 */
	public static String getSolarFestival(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day);
		// GregorianUtil's result takes precedence over the weekday-based festivals below.
		String festival = new GregorianUtil(calendar).getMainGremessage();
		if (festival.length() > 0) {
			return festival;
		}
		// Adding 1 before mod 7 maps Sunday to 0: for BASE_JDN, 2415052 mod 7 = 3, Wednesday,
		// which is the weekday of 1900-01-31.
		int week = floorMod(jdn(year, month, day) + 1, 7); // 0 为周日
		// Days 1 to 7 give 1 and days 8 to 14 give 2, so the 12th is the second of its weekday in
		// the month.
		int nth = (day - 1) / 7 + 1; // 本月第几个同一星期几
		if (month == 5 && week == 0 && nth == 2) {
			return "母亲节";
		}
		if (month == 6 && week == 0 && nth == 3) {
			return "父亲节";
		}
		// week 4 is Thursday, and nth 4 covers days 22 to 28.
		if (month == 11 && week == 4 && nth == 4) {
			return "感恩节";
		}
		return "";
	}

	/**
	 * The lunar name is checked first, so a day that is both a lunar and a solar festival shows
	 * the lunar name.
	 */
	private static String getFestival(LunarInfo info) {
		String festival = getLunarFestival(info);
		if (festival.length() == 0) {
			festival = getSolarFestival(info.year, info.month, info.day);
		}
		return festival;
	}

	/**
	 * 公历日期的节日名（农历节日优先，其次公历节日）
	 *
	 * @param month 公历月，1~12
	 * @return 不是节日或超出范围时为 ""
	 */
	public static String getHolidayName(int year, int month, int day) {
		// Outside 1900-01-31 to 2100-12-31 this returns "" even for a solar festival, because the
		// lunar lookup comes first.
		LunarInfo info = getLunarInfo(year, month, day);
		if (info == null) {
			return "";
		}
		return getFestival(info);
	}

	/**
	 * 日历格子里显示的文字：节日，否则节气，否则农历日（初一显示月名，如“正月”“闰二月”）
	 *
	 * @param calendar     公历日期
	 * @param isShowTicket 日历设置中的“票务信息”开关；农历文字中没有票务标记，它不影响结果
	 * @return 超出范围时为 ""
	 */
	public static String getLunarJieRQOrDay(Calendar calendar, boolean isShowTicket) {
		LunarInfo info = getLunarInfoFromCalendar(calendar);
		if (info == null) {
			return "";
		}
		// Priority is festival, then solar term, then lunar day.
		String text = getFestival(info);
		if (text.length() == 0) {
			text = getJieQi(info.jq);
		}
		if (text.length() == 0) {
			// A month's first day shows the month name instead of 初一, so the first day of a leap
			// second month reads 闰二月.
			if (info.lunday == 1) {
				text = getChineseMonthName(info.lunmonth, info.leapmonth);
			} else {
				text = getChineseDateNames(info.lunday);
			}
		}
		return text;
	}

	/**
	 * 节气名
	 *
	 * @param jq 节气序号 0~23（0 为小寒）
	 * @return 序号无效（如 -1）时为 ""
	 */
	public static String getJieQi(int jq) {
		// Also covers the -1 that LunarInfo.jq holds on days without a term.
		if (jq < 0 || jq >= JIEQI.length) {
			return "";
		}
		return JIEQI[jq];
	}

	// ---------------------------------------------------------------- 干支、生肖与名称

	/**
	 * 干支名
	 *
	 * @param index 0~59，0 为甲子
	 */
	public static String getTGDZ(int index) {
		if (index < 0 || index >= 60) {
			return "";
		}
		// 60 is the least common multiple of 10 and 12, so index % 10 and index % 12 step through
		// both cycles together: 13 gives 丁丑 and 40 gives 甲辰.
		return TIAN_GAN[index % 10] + DI_ZHI[index % 12];
	}

	/**
	 * 生肖名
	 *
	 * @param index 0~11，0 为鼠
	 */
	public static String getShengXiao(int index) {
		if (index < 0 || index >= 12) {
			return "";
		}
		return SHENG_XIAO[index];
	}

	/**
	 * 农历月名，如“正月”“冬月”“闰四月”
	 *
	 * @param lunarMonth 1~12
	 */
	public static String getChineseMonthName(int lunarMonth, boolean isLeap) {
		if (lunarMonth < 1 || lunarMonth > 12) {
			return "";
		}
		// For example, (11, false) gives 冬月 and (4, true) gives 闰四月.
		return (isLeap ? "闰" : "") + MONTH_NAMES[lunarMonth - 1] + "月";
	}

	/**
	 * 农历日名，如“初一”“廿三”“三十”
	 *
	 * @param lunarDay 1~30
	 */
	public static String getChineseDateNames(int lunarDay) {
		if (lunarDay < 1 || lunarDay > 30) {
			return "";
		}
		return DAY_NAMES[lunarDay - 1];
	}

	/**
	 * 农历日期文字，年份用数字，如“2023年闰二月初五”
	 */
	public static String getLunarDateStringInNumberYear(int lunarYear, int lunarMonth, int lunarDay,
			boolean isLeap) {
		// Nothing is checked against the lunar tables; an invalid month or day only blanks its
		// part, so month 13, day 5 gives 2023年初五.
		return lunarYear + "年" + getChineseMonthName(lunarMonth, isLeap) + getChineseDateNames(lunarDay);
	}

	/**
	 * 公历日期的农历月日，如“腊月廿三”
	 *
	 * @return 超出范围时为 ""
	 */
	public static String getLunarMonthDayInfo(Calendar calendar) {
		LunarInfo info = getLunarInfoFromCalendar(calendar);
		if (info == null) {
			return "";
		}
		return getChineseMonthName(info.lunmonth, info.leapmonth) + getChineseDateNames(info.lunday);
	}

	/**
	 * 公历月日，如“1月5日”
	 */
	public static String getMonthDay(Calendar calendar) {
		return (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
	}

	/**
	 * 农历月日与星期，中间一个空格，如“腊月廿三 周五”
	 */
	public static String getCurrentDay(Calendar calendar) {
		// Outside the supported range the lunar part is empty, so the result starts with the
		// space, such as " 周五".
		return getLunarMonthDayInfo(calendar) + " " + getWeeknum(calendar, true);
	}

	// ---------------------------------------------------------------- 星期

	/**
	 * 星期名
	 *
	 * @param isShort true 为“周五”，false 为“星期五”
	 * @return calendar 为 null 时为 ""
	 */
	public static String getWeeknum(Calendar calendar, boolean isShort) {
		if (calendar == null) {
			return "";
		}
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; subtracting 1 matches the
		// WEEK_NAMES index.
		return getWeekInt(calendar.get(Calendar.DAY_OF_WEEK) - 1, isShort);
	}

	/**
	 * 星期名
	 *
	 * @param week    0~6，0 为周日
	 * @param isShort true 为“周五”，false 为“星期五”
	 */
	public static String getWeekInt(int week, boolean isShort) {
		if (week < 0 || week > 6) {
			return "";
		}
		return (isShort ? "周" : "星期") + WEEK_NAMES[week];
	}
}
