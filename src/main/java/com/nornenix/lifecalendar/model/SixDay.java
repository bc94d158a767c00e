/*
 * Holds one cached row of six-day weather for a city: a local key, the city code, a refresh time
 * and the weather payload kept as one encoded string.
 */
package com.nornenix.lifecalendar.model;

/**
 * 城市六日天气缓存
 */
public class SixDay {

	private int id;// 本地主键
	private int cityCode;// 城市编码
	private long refTiem;// 刷新时间
	/**
	 * Stored and returned as the encoded text; no decoding happens in this class.
	 */
	private String obj;// 六日天气数据（Base64）

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCityCode() {
		return cityCode;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	public long getRefTiem() {
		return refTiem;
	}

	public void setRefTiem(long refTiem) {
		this.refTiem = refTiem;
	}

	public String getObj() {
		return obj;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}

}
