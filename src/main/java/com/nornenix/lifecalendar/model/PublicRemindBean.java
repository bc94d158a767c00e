/*
 * Plain serializable bean for a public reminder: timing, image URL, description, IDs, version,
 * type, title, subscription flag and count, user ID and a deletion value, each behind a getter and
 * setter with no checks. The subscription flag is stored as an int but exposed two ways, as a raw
 * int (getIsOrder/setIsOrder) and as a boolean (isOrder/setOrder), and both pairs share the same
 * field.
 */
package com.nornenix.lifecalendar.model;

import java.io.Serializable;

public class PublicRemindBean implements Serializable{


	private int beginTime;
	private int endTime;
	private String imgUrl;
	private String reDes;
	private long remindId;
	private long nDate;
	private int reVer;
	private int remindType;
	private String reTitle;
	private int isOrder;
	private int orderCount;
	private int myRemindTime;
	private int uesrId;
	private int del;
	
	public String getReTitle() {
		return reTitle;
	}
	public void setReTitle(String reTitle) {
		this.reTitle = reTitle;
	}
	public int getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(int beginTime) {
		this.beginTime = beginTime;
	}
	public int getEndTime() {
		return endTime;
	}
	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}
	/**
	 * True only when the stored value is exactly 1; 0, 2 or -1 all give false.
	 */
	public boolean isOrder() {
		if(isOrder == 1)
			return true;
		
		return false;
	}
	public void setOrder(boolean isOrder) {
		// Stores only 1 or 0. setIsOrder can store any int, and a value like 2 then reads back
		// false here.
		this.isOrder = isOrder?1:0;
	}
	public int getIsOrder() {
		return isOrder;
	}
	public void setIsOrder(int isOrder) {
		this.isOrder = isOrder;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getReDes() {
		return reDes;
	}
	public void setReDes(String reDes) {
		this.reDes = reDes;
	}
	public int getOrderCount() {
		return orderCount;
	}
	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}
	public long getRemindId() {
		return remindId;
	}
	public void setRemindId(long remindId) {
		this.remindId = remindId;
	}
	public int getRemindType() {
		return remindType;
	}
	public void setRemindType(int remindType) {
		this.remindType = remindType;
	}
	public long getnDate() {
		return nDate;
	}
	public void setnDate(long nDate) {
		this.nDate = nDate;
	}
	public int getMyRemindTime() {
		return myRemindTime;
	}
	public void setMyRemindTime(int myRemindTime) {
		this.myRemindTime = myRemindTime;
	}
	public int getReVer() {
		return reVer;
	}
	public void setReVer(int reVer) {
		this.reVer = reVer;
	}
	public int getUesrId() {
		return uesrId;
	}
	public void setUesrId(int uesrId) {
		this.uesrId = uesrId;
	}
	public int getDel() {
		return del;
	}
	public void setDel(int del) {
		this.del = del;
	}
	
	
}
