/*
 * Describes one media resource attached to a day's entry by type code, id, hash and URL; fields
 * are public and also have plain accessors, so both paths change the same values.
 */
package com.nornenix.lifecalendar.model;

import java.io.Serializable;

/**
 * 日志中的媒体资源
 */
public class DayMediaRelesase implements Serializable{
	/**
	 * Fixed so serialized instances still match this class while its fields stay compatible.
	 */
	private static final long serialVersionUID = -4424790623179865472L;
	public int restype;// 0 图片 1音频 2 视频
	public String resid;
	public String reshash;
	public String resurl;

	public int getRestype() {
		return restype;
	}

	public void setRestype(int restype) {
		this.restype = restype;
	}

	public String getResid() {
		return resid;
	}

	public void setResid(String resid) {
		this.resid = resid;
	}

	public String getReshash() {
		return reshash;
	}

	public void setReshash(String reshash) {
		this.reshash = reshash;
	}

	public String getResurl() {
		return resurl;
	}

	public void setResurl(String resurl) {
		this.resurl = resurl;
	}

}
