/*
 * Tallies one upload run: the total to send, the successes and failures, and a stop flag. Callers
 * raise the counters through uploadAdd, uploadFailedOne and uploadFailed, and reset them with
 * initData.
 */
package com.nornenix.lifecalendar.model;

import java.io.Serializable;

/**
 * 功能：上传结果
 */
public class UploadResultBean implements Serializable{

	private static final long serialVersionUID = 1L;

	private String bid;//记录日历id
	private int totalSize;//总需要上传事件消息数量
	private int uploadSize;//成功上传数量
	private int uploadFailedSize;//上传失败数量
	private boolean isStopUpload = false;//是否终止上传
	
	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public int getUploadSize() {
		return uploadSize;
	}

	public void setUploadSize(int uploadSize) {
		this.uploadSize = uploadSize;
	}

	public int getUploadFailedSize() {
		return uploadFailedSize;
	}

	public void setUploadFailedSize(int uploadFailedSize) {
		this.uploadFailedSize = uploadFailedSize;
	}
	
	public void uploadAdd(){
		uploadSize++;
	}
	
	public void uploadFailedOne(){
		uploadFailedSize++;
	}
	
	/**
	 * Adds a whole batch of failures at once, e.g. adding 3 after 2 recorded failures leaves
	 * uploadFailedSize at 5.
	 */
	public void uploadFailed(int size){
		uploadFailedSize+=size;
	}

	public boolean isStopUpload() {
		return isStopUpload;
	}

	public void setStopUpload(boolean isStopUpload) {
		this.isStopUpload = isStopUpload;
	}
	
	/**
	 * Sets all three counters to zero and clears the stop flag, but keeps bid.
	 */
	public void initData(){
		isStopUpload = false;
		uploadFailedSize = 0;
		uploadSize = 0;
		totalSize = 0;
		uploadFailedSize = 0;
	}
	
}
