package com.nornenix.lifecalendar.activity.holidayremind;

import java.io.Serializable;

/**
 * 报时设置的一项：类型（0 白天，1 夜间）、整点时间（如 "07:00"）及是否开启
 */
public class RemindItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private int type;
	private String time;
	private boolean checked = false;

	public RemindItem(int type, String time) {
		this.type = type;
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public String getTime() {
		return time;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
