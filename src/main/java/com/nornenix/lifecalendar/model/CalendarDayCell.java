/*
 * Holds the display state of one day cell in a month grid: flags for selected, today, weekend and
 * holiday, the day number, and text and icon data, all set and read through plain accessors.
 */
package com.nornenix.lifecalendar.model;

public class CalendarDayCell {
	private boolean isSelected = false;// 是否被选中
	private boolean isToday = false;// 是否当天
	private int day;// 日期
	private String recordthingCount;// 记事简单提示
	private String nStr;// 农历的简单提示
	/**
	 * hStr starts null and jbj starts 0 until their setters are called.
	 */
	private String hStr = null;
	private int jbj = 0;
	private boolean isWeekend = false;
	private boolean isHoliday = false;

	private String haveBirthday;
	/**
	 * Defaults to -1 rather than 0 until setHolidayIconID is called.
	 */
	private int holidayIconID = -1;

	public boolean isHoliday() {
		return isHoliday;
	}

	public void setIsHoliday(boolean isHz) {
		isHoliday = isHz;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public String getnStr() {
		return nStr;
	}

	public void setnStr(String nStr) {
		this.nStr = nStr;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean boolS) {
		this.isSelected = boolS;
	}

	public boolean isToday() {
		return isToday;
	}

	public void setIsToday(boolean boolT) {
		this.isToday = boolT;
	}

	/**
	 * getRingCount and setRingCount read and write the recordthingCount field; there is no
	 * accessor under that field's own name.
	 */
	public String getRingCount() {
		return recordthingCount;
	}

	public void setRingCount(String ringCount) {
		this.recordthingCount = ringCount;
	}

	public String gethStr() {
		return hStr;
	}

	public void sethStr(String hStr) {
		this.hStr = hStr;
	}

	public int getJbj() {
		return jbj;
	}

	public void setJbj(int jbj) {
		this.jbj = jbj;
	}

	public boolean isWeekend() {
		return isWeekend;
	}

	public void setIsWeekend(boolean boolW) {
		this.isWeekend = boolW;
	}

	/**
	 * Returns the String field haveBirthday despite the is prefix, so the result can be null
	 * rather than false.
	 */
	public String isHaveBirthday() {
		return haveBirthday;
	}

	public void setHaveBirthday(String boolB) {
		this.haveBirthday = boolB;
	}

	public void setHolidayIconID(int iconID) {
		holidayIconID = iconID;
	}

	public int getHolidayIconID() {
		return holidayIconID;
	}
}
