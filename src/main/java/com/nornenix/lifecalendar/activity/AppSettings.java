package com.nornenix.lifecalendar.activity;

/**
 * 应用设置的内存副本
 */
public class AppSettings {

	/** 一周的第一天：1 周日，2 周一（同 calendar_user 中的 "startWeek"） */
	public static int startWeek = 1;
}
