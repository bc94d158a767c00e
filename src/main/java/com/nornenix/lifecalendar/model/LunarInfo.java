/*
 * Holder for a day's suitable and unsuitable activities, each kept as a single string.
 */
package com.nornenix.lifecalendar.model;

/**
 * 某日黄历的宜忌
 */
public class LunarInfo {

	private String yi;// 宜
	private String ji;// 忌

	public String getYi() {
		return yi;
	}

	public void setYi(String yi) {
		this.yi = yi;
	}

	public String getJi() {
		return ji;
	}

	public void setJi(String ji) {
		this.ji = ji;
	}

}
