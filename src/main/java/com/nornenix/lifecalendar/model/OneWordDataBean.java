/*
 * Holds one dated entry: an image path, an int date and a text, in the shape of the JSON sample
 * below.
 */
package com.nornenix.lifecalendar.model;

public class OneWordDataBean {
	private String imgUrl;
	/**
	 * In the sample this int is in yyyyMMdd form, such as 20121231.
	 */
	private int nDate;
	private String Des;
	// {"imgUrl":"/12/31/97IOwbBW.jpg","nDate":20121231,"Des":"对我来说，2012没有不同，还是一样的适应变化的彷徨，还是一样的喜欢沉思。人生无处不沧桑~"}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getNDate() {
		return nDate;
	}

	public void setNDate(int nDate) {
		this.nDate = nDate;
	}

	public String getDes() {
		return Des;
	}

	public void setDes(String des) {
		Des = des;
	}

}
