/*
 * A labelled on/off choice for one weekday, created with both values and changed through its
 * setters.
 */
package com.nornenix.lifecalendar.model;

/**
 * 周几选择项：名称和是否选中
 */
public class IsSelectWeek {

	private String string;// 显示的名称
	private boolean bool;// 是否选中

	public IsSelectWeek(String string, boolean bool) {
		this.string = string;
		this.bool = bool;
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}

	public boolean isBool() {
		return bool;
	}

	public void setBool(boolean bool) {
		this.bool = bool;
	}

}
