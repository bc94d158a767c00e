/*
 * Holds one calendar category: a long typeId, description text, title and image URL, each stored
 * and returned unchanged by plain accessors with no defaults beyond Java's zero and null.
 */
package com.nornenix.lifecalendar.model;

/**
 * 日历殿堂 分类日历bean
 */
public class PRemindTypeBean {
	private long typeId;
	private String strDes;
	private String reTitle;
	private String imgUrl;

	public long getTypeId() {
		return typeId;
	}

	public void setTypeId(long typeId) {
		this.typeId = typeId;
	}

	public String getStrDes() {
		return strDes;
	}

	public void setStrDes(String strDes) {
		this.strDes = strDes;
	}

	public String getReTitle() {
		return reTitle;
	}

	public void setReTitle(String reTitle) {
		this.reTitle = reTitle;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

}
