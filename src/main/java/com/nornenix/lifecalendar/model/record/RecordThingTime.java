/*
 * Holds one group of records under a time label, with the group's records kept as a list that
 * stays null until set.
 */
package com.nornenix.lifecalendar.model.record;

import java.util.List;

/**
 * 按时间分组的记录：组名（时间）和组内记录
 */
public class RecordThingTime {

	private String time;// 组名
	private List<RecordThing> recordThings;// 组内记录

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public List<RecordThing> getRecordThings() {
		return recordThings;
	}

	public void setRecordThings(List<RecordThing> recordThings) {
		this.recordThings = recordThings;
	}
}
