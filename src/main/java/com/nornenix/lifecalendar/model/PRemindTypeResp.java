/*
 * Wraps a list of PRemindTypeBean with an int result code.
 */
package com.nornenix.lifecalendar.model;

import java.util.List;

public class PRemindTypeResp {
	private List<PRemindTypeBean> data;
	private int result;

	public List<PRemindTypeBean> getData() {
		return data;
	}

	public void setData(List<PRemindTypeBean> data) {
		this.data = data;
	}

	/**
	 * True only when result equals 1; the default 0 reads as false.
	 */
	public boolean isResult() {

		return result == 1;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getResult() {
		return result;
	}

}
