/*
 * Pairs a day label with its text, both kept as strings without parsing.
 */
package com.nornenix.lifecalendar.model;

/**
 * 历史上的今天的一条：日期和内容
 */
public class LunarItem {

	private String day;// 日期
	private String text;// 内容

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
