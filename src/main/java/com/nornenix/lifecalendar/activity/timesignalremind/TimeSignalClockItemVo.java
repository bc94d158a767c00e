/*
 * Holds one hourly time-signal entry: the time text shown in the grid, a day or night flag taking
 * one of the two constants below, and whether the user has ticked it. It implements Serializable,
 * and the settings screen stores and reloads ArrayLists of these entries through SPUtil.
 */
package com.nornenix.lifecalendar.activity.timesignalremind;

import java.io.Serializable;

public class TimeSignalClockItemVo implements Serializable {
	/**
	 * A fixed value lets instances serialized earlier still match this class after compatible
	 * changes.
	 */
	private static final long serialVersionUID = -8329039788825305333L;
	//得到整点报时的标志  当为0时是白天，1时是晚上
	public static final int TIME_FLAG_AT_DAY = 0x0000;
	public static final int TIME_FLAG_AT_NIGHT = 0x0001;
	private boolean checked;
	private int timeFlag;
	private String timeStr;

	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	/**
	 * getFlag and setFlag read and write timeFlag, and the value is not checked against the two
	 * constants.
	 */
	public int getFlag() {
		return timeFlag;
	}
	public void setFlag(int flag) {
		this.timeFlag = flag;
	}
	public String getTimeStr() {
		return timeStr;
	}
	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}
	public TimeSignalClockItemVo(boolean checked, int flag, String timeStr) {
		this.checked = checked;
		this.timeFlag = flag;
		this.timeStr = timeStr;
	}
	public TimeSignalClockItemVo(){}
}
