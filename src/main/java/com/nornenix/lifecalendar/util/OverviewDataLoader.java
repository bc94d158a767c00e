/*
 * Collects up to three names for a date in a fixed order: lunar festival, then Gregorian festival,
 * then solar term.
 */
package com.nornenix.lifecalendar.util;

import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.jni.calendar.LunarInfo;

import java.util.ArrayList;

/**
 * 今日概况的“节日”：某日的农历节日、公历节日与节气
 */
public class OverviewDataLoader {

	/**
	 * @param solarDate 公历 yyyyMMdd
	 * @param lunarDate 同一天的农历 yyyyMMdd（不带闰月标记，故农历节日按公历日期的农历算）
	 * @return 该日的节日、节气名，没有时为空列表
	 */
	public static ArrayList<String> load(int solarDate, int lunarDate) {
		ArrayList<String> list = new ArrayList<String>();
		// yyyyMMdd is split by integer arithmetic: 20231225 gives 2023, 12 and 25.
		int year = solarDate / 10000;
		int month = (solarDate % 10000) / 100;
		int day = solarDate % 100;
		// The lunar info is recomputed from the Gregorian date. Dates outside the lunar table give
		// null and so an empty list.
		LunarInfo info = CalendarUtil.getLunarInfo(year, month, day);
		if (info == null) {
			return list;
		}
		String lunarFestival = CalendarUtil.getLunarFestival(info);
		if (lunarFestival.length() > 0) {
			list.add(lunarFestival);
		}
		String solarFestival = CalendarUtil.getSolarFestival(year, month, day);
		if (solarFestival.length() > 0) {
			list.add(solarFestival);
		}
		String jieqi = CalendarUtil.getJieQi(info.jq);
		if (jieqi.length() > 0) {
			list.add(jieqi);
		}
		return list;
	}
}
