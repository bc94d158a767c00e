/*
 * Almanac response holder that pairs a status code with one AlmanacBean, using plain getters and
 * setters with no checks.
 */
package com.nornenix.lifecalendar.model;

/**
 * 黄历接口返回
 */
public class AlmanacResp {

	private int status;// 1 成功
	private AlmanacBean data;// 黄历数据

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public AlmanacBean getData() {
		return data;
	}

	public void setData(AlmanacBean data) {
		this.data = data;
	}

}
