/*
 * Maps one calendar date to a Gregorian holiday label. The constructor packs month and day into a
 * single number, and three lookups switch on it: the full set, a main subset and a top subset of
 * four dates. Several labels appear only from a given year on. A date with no label, or one before
 * its year, gives an empty string.
 */
package com.nornenix.lifecalendar.util;

import java.util.Calendar;

public class GregorianUtil {
	private int mYear;
	/**
	 * Month and day packed as month*100+day, e.g. 1 October gives 1001.
	 */
	private int mMonthDay;

	/**
	 * The values are read once here, so later changes to the Calendar are not seen.
	 */
	public GregorianUtil(Calendar calendar) {
		mYear = calendar.get(Calendar.YEAR);
		int mMonth = calendar.get(Calendar.MONTH);
		int mDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from 0, hence the +1: 14 February reads MONTH 1 and gives 100*2+14
		// = 214.
		mMonthDay = 100 * (mMonth + 1) + mDay;
	}

	/**
	 * 全部公历节日
	 */
	public String getGremessage() {
		// The full list; getMainGremessage and getTopGremessage return subsets of these dates with the
		// same year limits.
		String message = "";
		// Any date without a case falls to default and keeps the empty string.
		switch (mMonthDay) {
		case 101:
			message = "元旦";
			break;
		case 214:
			message = "情人节";
			break;
		case 308:
			// Year-limited cases give an empty string before their year: 8 March 1909 gives "",
			// while 8 March 1910 gives the label.
			if (mYear >= 1910) {
				message = "妇女节";
			}
			break;
		case 312:
			if (mYear >= 1979) {
				message = "植树节";
			}
			break;
		case 315:
			if (mYear >= 1983) {
				message = "消权日";
			}
			break;
		case 321:
			if (mYear >= 1972) {
				message = "森林日";
			}
			break;
		case 401:
			message = "愚人节";
			break;
		case 501:
			if (mYear >= 1889) {
				message = "劳动节";
			}
			break;
		case 504:
			if (mYear >= 1949) {
				message = "青年节";
			}
			break;
		case 508:
			if (mYear >= 1963) {
				message = "红十字";
			}
			break;
		case 515:
			if (mYear >= 1994) {
				message = "家庭日";
			}
			break;
		case 520:
			if (mYear >= 1990) {
				message = "营养日";
			}
			break;
		case 531:
			if (mYear >= 1989) {
				message = "无烟日";
			}
			break;
		case 601:
			if (mYear >= 1949) {
				message = "儿童节";
			}
			break;
		case 605:
			if (mYear >= 1972) {
				message = "环境日";
			}
			break;
		case 606:
			if (mYear >= 1992) {
				message = "爱眼日";
			}
			break;
		case 701:
			if (mYear >= 1921) {
				message = "建党日";
			}
			break;
		case 801:
			if (mYear >= 1928) {
				message = "建军节";
			}
			break;
		case 910:
			if (mYear >= 1985) {
				message = "教师节";
			}
			break;
		case 918:
			if (mYear >= 1931) {
				message = "九一八";
			}
			break;
		case 920:
			if (mYear >= 1989) {
				message = "爱牙日";
			}
			break;
		case 927:
			if (mYear >= 1979) {
				message = "旅游日";
			}
			break;
		case 1001:
			if (mYear >= 1949) {
				message = "国庆节";
			}
			break;
		case 1013:
			if (mYear >= 1950) {
				message = "保健日";
			}
			break;
		case 1016:
			if (mYear >= 1981) {
				message = "粮食日";
			}
			break;
		case 1022:
			if (mYear >= 1991) {
				message = "医药日";
			}
			break;
		case 1031:
			message = "万圣节";
			break;
		case 1109:
			if (mYear >= 1992) {
				message = "消防日";
			}
			break;
		case 1111:
			message = "光棍节";
			break;
		case 1224:
			message = "平安夜";
			break;
		case 1225:
			message = "圣诞节";
			break;
		default:
			break;
		}
		return message;
	}

	/**
	 * 主要公历节日
	 */
	public String getMainGremessage() {
		// A date labelled only in the full list gives an empty string here, e.g. 15 March 1990.
		String message = "";
		switch (mMonthDay) {
		case 101:
			message = "元旦";
			break;
		case 214:
			message = "情人节";
			break;
		case 308:
			if (mYear >= 1910) {
				message = "妇女节";
			}
			break;
		case 312:
			if (mYear >= 1979) {
				message = "植树节";
			}
			break;
		case 401:
			message = "愚人节";
			break;
		case 501:
			if (mYear >= 1889) {
				message = "劳动节";
			}
			break;
		case 504:
			if (mYear >= 1949) {
				message = "青年节";
			}
			break;
		case 601:
			if (mYear >= 1949) {
				message = "儿童节";
			}
			break;
		case 801:
			if (mYear >= 1928) {
				message = "建军节";
			}
			break;
		case 910:
			if (mYear >= 1985) {
				message = "教师节";
			}
			break;
		case 918:
			if (mYear >= 1931) {
				message = "九一八";
			}
			break;
		case 1001:
			if (mYear >= 1949) {
				message = "国庆节";
			}
			break;
		case 1031:
			message = "万圣节";
			break;
		case 1111:
			message = "光棍节";
			break;
		case 1224:
			message = "平安夜";
			break;
		case 1225:
			message = "圣诞节";
			break;
		default:
			break;
		}
		return message;
	}

	/**
	 * 少数重要公历节日：元旦、情人节、劳动节、国庆节
	 */
	public String getTopGremessage() {
		String message = "";
		// Covers only 1 January, 14 February, 1 May from 1889 and 1 October from 1949, so 1
		// October 1948 gives an empty string.
		switch (mMonthDay) {
		case 101:
			message = "元旦";
			break;
		case 214:
			message = "情人节";
			break;
		case 501:
			if (mYear >= 1889) {
				message = "劳动节";
			}
			break;
		case 1001:
			if (mYear >= 1949) {
				message = "国庆节";
			}
			break;
		default:
			break;
		}
		return message;
	}
}
