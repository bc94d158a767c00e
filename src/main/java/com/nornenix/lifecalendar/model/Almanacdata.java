/*
 * Groups display strings for one almanac day as public fields that callers read and write
 * directly, with no accessors or defaults, so each is null until assigned.
 */
package com.nornenix.lifecalendar.model;

public class Almanacdata {
	public String str_month;
	public String ji_main_menu_luna_date_time;
	public String todaylunar_desc;
	public String todayWeekStr;
	public String todaylunar_date;
	/**
	 * 适宜
	 */
	public String appropriateString;
	/**
	 * 禁忌
	 */
	public String forbiddenString;
	/**
	 * 处理完的日期
	 */
	public String todayDay;
	public String almanacInfoString;
	/** 生肖 */
	public String shengxiao;
	
}
