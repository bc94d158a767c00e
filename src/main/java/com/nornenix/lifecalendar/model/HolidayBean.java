/*
 * Groups one holiday's data: dates off, make-up working dates, description and counts. The two
 * date lists start empty and grow through setToDateList and setToOnDutyList, which skip
 * duplicates; getHolidayContent renders both lists into one text block.
 */
package com.nornenix.lifecalendar.model;

import java.util.ArrayList;
import java.util.List;

public class HolidayBean {

	/**节假日放假的日期*/
	private List<String> dateList = new ArrayList<String>();
	/**连着放假的天数*/
	private String freeDayCount;
	/**是否需要提醒 提醒就true 为true显示*/
	private boolean isRemind;
	/**节假日id*/
	private String festID;
	/**节假日描述*/
	private String festDesc;
	/**调休期间要上班的日期*/
	private List<String> onDutyList = new ArrayList<String>();
	/**节假日日期 3-20 这种样式*/
	private String festDay;
	private int betweenDay;

	public List<String> getDateList() {
		return dateList;
	}

	public boolean isRemind() {
		return isRemind;
	}

	public void setRemind(boolean remind) {
		isRemind = remind;
	}

	public String getFreeDayCount() {
		return freeDayCount;
	}

	public void setFreeDayCount(String freeDayCount) {
		this.freeDayCount = freeDayCount;
	}

	public int getBetweenDay() {
		return betweenDay;
	}

	public void setBetweenDay(int betweenDay) {
		this.betweenDay = betweenDay;
	}

	public String getFestID() {
		return festID;
	}

	public void setFestID(String festID) {
		this.festID = festID;
	}

	public String getFestDesc() {
		return festDesc;
	}

	public void setFestDesc(String festDesc) {
		this.festDesc = festDesc;
	}

	public String getFestDay() {
		return festDay;
	}

	public void setFestDay(String festDay) {
		this.festDay = festDay;
	}

	/**
	 * Adds date only if absent, so repeats keep one entry; after setDateList(null) this does
	 * nothing rather than throw.
	 */
	public void setToDateList(String date) {
		if (dateList != null && !dateList.contains(date)) {
			this.dateList.add(date);
		}
	}

	public void setToOnDutyList(String date) {
		if (onDutyList != null && !onDutyList.contains(date)) {
			this.onDutyList.add(date);
		}
	}

	public void setDateList(List<String> dateList) {
		this.dateList = dateList;
	}

	public List<String> getOnDutyList() {
		return onDutyList;
	}

	public void setOnDutyList(List<String> onDutyList) {
		this.onDutyList = onDutyList;
	}

	/**
	 * Example: dates "1-1" and "1-2" with no duty dates give "[Free]1-1\r\n1-2\t[OnDuty]"; the
	 * Free part loses its last "\r\n", while each duty date keeps its trailing "\r\n".
	 */
	public String getHolidayContent() {
		String content = "" + "[Free]";
		if (dateList != null && dateList.size() != 0) {
			for (String date : dateList) {
				content += date + "\r\n";
			}
			// Drops the two characters of the final "\r\n"; runs only when dateList has entries,
			// so an empty list yields "[Free]\t[OnDuty]".
			content = content.substring(0,content.length() - 2);
		}
		content =  content + "\t" + "[OnDuty]";
		if (onDutyList != null && onDutyList.size() != 0) {
			for (String date : onDutyList) {
				content += date + "\r\n";
			}
		}
		return content;
	}

}
