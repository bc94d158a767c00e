/*
 * Wraps a holiday-date response as an int result code and a HolidayDataBean payload.
 */
package com.nornenix.lifecalendar.model;

/**
 * 节假日假日日期
 */
public class HolidayResp {

	private int result;// 1 成功 201等错误

	private HolidayDataBean data;

	public int getResult() {
		return result;
	}
	/**
	 * True only when result is exactly 1.
	 */
	public boolean hasResult(){
		return result == 1;
	}
	public void setResult(int result) {
		this.result = result;
	}

	public HolidayDataBean getData() {
		return data;
	}

	public void setData(HolidayDataBean data) {
		this.data = data;
	}
}
