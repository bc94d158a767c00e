/*
 * Holds one advertisement's fields as a Serializable bean, so instances can go through Java
 * serialization; every setter stores its value unchanged and no getter computes anything.
 */
package com.nornenix.lifecalendar.model;

import java.io.Serializable;

public class AdvertBean implements Serializable{

	/**
	 * Starts at 0 until setAdId is called; it is a long, while the time, count and type fields are
	 * ints.
	 */
	private long adId = 0;
	private String adTitle;
	private String adImgUrl;
	private String adComeFrom;
	private String adUrl;
	private int adCommentCount;
	/**
	 * Begin and end times are plain ints with no unit or order check here; the end field drops the
	 * ad prefix, so its accessors are getEndTime and setEndTime.
	 */
	private int adBeginTime;
	private int endTime;
	private int adType;

	public long getAdId() {
		return adId;
	}

	public void setAdId(long adId) {
		this.adId = adId;
	}
	public String getAdTitle() {
		return adTitle;
	}
	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}
	public String getAdImgUrl() {
		return adImgUrl;
	}
	public void setAdImgUrl(String adImgUrl) {
		this.adImgUrl = adImgUrl;
	}
	public String getAdComeFrom() {
		return adComeFrom;
	}
	public void setAdComeFrom(String adComeFrom) {
		this.adComeFrom = adComeFrom;
	}

	public String getAdUrl() {
		return adUrl;
	}
	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public int getAdCommentCount() {
		return adCommentCount;
	}
	public void setAdCommentCount(int adCommentCount) {
		this.adCommentCount = adCommentCount;
	}

	public int getAdBeginTime() {
		return adBeginTime;
	}

	public void setAdBeginTime(int adBeginTime) {
		this.adBeginTime = adBeginTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

}
