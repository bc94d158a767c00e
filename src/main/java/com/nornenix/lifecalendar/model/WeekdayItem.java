/*
 * Holds one selectable weekday entry: a display name and a checked flag, both set by the
 * constructor and changed through setters, for example when the item is toggled.
 */
package com.nornenix.lifecalendar.model;

/**
 * 周几选择项：名称和是否选中
 */
public class WeekdayItem {

	private String name;// 显示的名称
	private boolean checked;// 是否选中

	public WeekdayItem(String name, boolean checked) {
		this.name = name;
		this.checked = checked;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
