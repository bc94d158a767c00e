/*
 * One entry of the discovery list, serializable so it can be passed along whole. The title,
 * description, image and link are plain strings, and type is an int read by callers.
 */
package com.nornenix.lifecalendar.model;

import java.io.Serializable;

/**
 * 发现页的一项
 */
public class FindBean implements Serializable {

	private String adTitle;// 标题
	private String adDes;// 描述
	private String imgUrl;// 图片地址
	private String adUrl;// 链接
	private int type;// 1 为下载应用，其它打开网页

	public String getAdTitle() {
		return adTitle;
	}

	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public String getAdDes() {
		return adDes;
	}

	public void setAdDes(String adDes) {
		this.adDes = adDes;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
