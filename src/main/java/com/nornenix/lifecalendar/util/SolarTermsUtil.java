/*
 * Takes lunar information for a Calendar date from CalendarUtil and gives the name of the solar
 * term falling on that day.
 */
package com.nornenix.lifecalendar.util;

import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.jni.calendar.LunarInfo;

import java.util.Calendar;

/**
 * 一个公历日期上的二十四节气，计算由 {@link com.nornenix.jni.calendar.CalendarUtil} 完成。
 */
public class SolarTermsUtil {

	private final LunarInfo info;

	public SolarTermsUtil(Calendar calendar) {
		info = CalendarUtil.getLunarInfoFromCalendar(calendar);
	}

	/**
	 * @return 当天的节气名，如“清明”；没有节气或超出范围时为 ""
	 */
	public String getSolartermsMsg_() {
		// When no lunar info was produced, this returns "" instead of calling getJieQi.
		return info == null ? "" : CalendarUtil.getJieQi(info.jq);
	}
}
