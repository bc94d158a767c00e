/*
 * Carries one month's view data: the weekday the month starts on, the day cells, day counts, a
 * Calendar and a map of RecordThing lists, each stored and returned by reference through plain
 * accessors.
 */
package com.nornenix.lifecalendar.model;

import com.nornenix.lifecalendar.model.record.RecordThing;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 封装了月视图者用到的日期数据
 */
public class MonthDataBean {
	/**
	 * Defaults to Calendar.MONDAY, a java.util.Calendar weekday constant, until setiFirstDayOfWeek
	 * is called.
	 */
	private int iFirstDayOfWeek = Calendar.MONDAY;// 每个月的第一天，周几（中国）

	/**
	 * Null until setDayCells is called, so readers must handle a missing list.
	 */
	private List<CalendarDayCell> dayCells = null;// 每个月的日期

	private int qday = 0;// 本月有多少天
	private int monthDay = 0;// 本日是几号
	private Calendar calendar;

	/**
	 * Null until setRecordThingMap is called; this class gives no meaning to its Integer keys.
	 */
	private HashMap<Integer, List<RecordThing>> recordThingMap;


	public Calendar getCalendar() {
		return calendar;
	}

	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}

	public HashMap<Integer, List<RecordThing>> getRecordThingMap() {
		return recordThingMap;
	}

	public void setRecordThingMap(
			HashMap<Integer, List<RecordThing>> recordThingMap) {
		this.recordThingMap = recordThingMap;
	}

	public int getiFirstDayOfWeek() {
		return iFirstDayOfWeek;
	}

	public void setiFirstDayOfWeek(int iFirstDayOfWeek) {
		this.iFirstDayOfWeek = iFirstDayOfWeek;
	}

	public List<CalendarDayCell> getDayCells() {
		return dayCells;
	}

	public void setDayCells(List<CalendarDayCell> dayCells) {
		this.dayCells = dayCells;
	}

	public int getQday() {
		return qday;
	}

	public void setQday(int qday) {
		this.qday = qday;
	}

	public int getMonthDay() {
		return monthDay;
	}

	public void setMonthDay(int monthDay) {
		this.monthDay = monthDay;
	}
}
