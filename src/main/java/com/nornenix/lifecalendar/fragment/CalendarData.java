/*
 * Plain holder for one day's almanac text: lunar date and year, day number, weekday, suitable and
 * unsuitable activities, zodiac sign and category.
 */
package com.nornenix.lifecalendar.fragment;

public class CalendarData {

	public static class Almanacdata {
		/** 农历日期（二月廿二） */
		public String todaylunar_date;
		/** 农历日期（甲午马年） */
		public String todaylunar_desc;
		/** 当天日期（12） */
		public String todayDay;
		/** 星期（六） */
		public String todayWeekStr;
		/** 宜 */
		public String appropriateString;
		/** 忌 */
		public String forbiddenString;
		/** 生肖 */
		public String shengxiao;
		/** 宜忌类别 */
		public String almanacInfoString;
	}

}
