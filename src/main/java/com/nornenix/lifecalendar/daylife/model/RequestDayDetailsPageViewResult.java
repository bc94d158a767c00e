/*
 * Plain holder for a status, an error text and a list of day records, with no parsing method of
 * its own.
 */
package com.nornenix.lifecalendar.daylife.model;

import java.util.List;

public class RequestDayDetailsPageViewResult {
	public int  status;
	public String errortext;
	public List<DayRequestRecordResult> recarray;
	public  List<DayRequestRecordResult> getRecarray() {
		return recarray;
	}
}
