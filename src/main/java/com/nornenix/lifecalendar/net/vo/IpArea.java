/*
 * Serializable holder for one area record: ids, name, short code, area codes with their parent
 * links, an ordering number and coordinates. It has no logic beyond getters and setters, and
 * nothing here fills or checks the values.
 */
package com.nornenix.lifecalendar.net.vo;

import java.io.Serializable;

public class IpArea implements Serializable{
	private int areaId;
	/**
	 * Uses the field name exactly as it stands, so the accessors are getProvincaId and
	 * setProvincaId.
	 */
	private int provincaId;
	private String areaName;
	private String pYShort;
	private int areaCode;
	private int parentAreaId;
	private int parentAreaCode;
	private int orderNum;
	/**
	 * Latitude and longitude are kept as doubles, apart from the string coordinates that
	 * NetworkLocation saves in preferences.
	 */
	private double latitude;
	private double longitude;

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public int getProvincaId() {
		return provincaId;
	}

	public void setProvincaId(int provincaId) {
		this.provincaId = provincaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getpYShort() {
		return pYShort;
	}

	public void setpYShort(String pYShort) {
		this.pYShort = pYShort;
	}

	public int getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(int areaCode) {
		this.areaCode = areaCode;
	}

	public int getParentAreaId() {
		return parentAreaId;
	}

	public void setParentAreaId(int parentAreaId) {
		this.parentAreaId = parentAreaId;
	}

	public int getParentAreaCode() {
		return parentAreaCode;
	}

	public void setParentAreaCode(int parentAreaCode) {
		this.parentAreaCode = parentAreaCode;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
