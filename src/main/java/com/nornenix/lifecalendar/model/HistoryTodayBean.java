/*
 * One "on this day" event: the date split into year, month and day integers, a title, and an id.
 * Plain fields with getters and setters; nothing validates the date parts.
 */
package com.nornenix.lifecalendar.model;

/**
 * 历史上的今天：historytoday.db中的一条
 */
public class HistoryTodayBean {

	private int id;// 编号，0表示没有详情页
	private int year;// 年
	private int month;// 月
	private int day;// 日
	private String title;// 事件

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
