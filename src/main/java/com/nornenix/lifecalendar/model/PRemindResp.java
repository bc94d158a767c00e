/*
 * Wraps a list of PublicRemindBean, a recommendName string and an int result code; it is
 * Serializable, so a whole response can be serialized.
 */
package com.nornenix.lifecalendar.model;

import java.io.Serializable;
import java.util.List;

public class PRemindResp implements Serializable{

	private List<PublicRemindBean> data;
	private String recommendName;
	private int result;

	public List<PublicRemindBean> getData() {
		return data;
	}

	public void setData(List<PublicRemindBean> data) {
		this.data = data;
	}

	/**
	 * True only when result equals 1; any other code, including the default 0, reads as false.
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

	public String getRecommendName() {
		return recommendName;
	}

	public void setRecommendName(String recommendName) {
		this.recommendName = recommendName;
	}
	
}
