/*
 * Serializable like record filled from an outgoing SubmitParise by setRecordPairse and otherwise
 * through getters and setters. The filler copies the record id, the source user and the liking
 * user fields, and stores the payload's opr value in Status. It leaves id, AutoID, LikeTime and
 * ResUrl untouched and does nothing for null input.
 */
package com.nornenix.lifecalendar.model;

import com.nornenix.lifecalendar.daylife.model.SubmitParise;

import java.io.Serializable;

public class RecordLike implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Distinct from AutoID; set only through setId.
	 */
	private int id;
	private long AutoID;              // 赞自增ID
	private String RID;			      // 记录ID
	private int SrcUserType;          // UserSource = 每1位代表一种情况 (0 安卓,1 苹果,2 windows系列)
	private long SrcUserID;			  // 记录发布者编号
	private String SrcUserName;		  // 记录发布者名称
	private String SrcUserHead;       // 记录发布者头像地址
	private int LikeUserType;         // UserSource = 每1位代表一种情况 (0 安卓,1 苹果,2 windows系列)
	private long LikeUserID;          // 点赞者编号
	private String LikeUserName;	  // 点赞者名称
	private String LikeUserHead;      // 点赞者头像地址
	private long LikeTime;            // 点赞时间
	private int Status; 			  // 点赞操作类型
	private String ResUrl;            // 用户logo图片url


	/**
	 * Overwrites only the mapped fields, so calling it on an existing instance keeps its AutoID,
	 * LikeTime and ResUrl.
	 */
	public void setRecordPairse(SubmitParise parise){
		if (parise != null){
			this.RID = parise.rid;
			this.SrcUserType = parise.sut;
			this.SrcUserID = parise.suid;
			this.SrcUserHead = parise.suhead;
			this.SrcUserName = parise.suname;
			this.LikeUserType = parise.ut;
			this.LikeUserID = parise.uid;
			this.LikeUserName = parise.uname;
			this.LikeUserHead = parise.uhead;
			// The payload's opr operation code becomes Status, the like operation type.
			this.Status = parise.opr;
		}
	}
	
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public long getAutoID() {
		return AutoID;
	}
	public void setAutoID(long autoID) {
		AutoID = autoID;
	}
	public String getRID() {
		return RID;
	}
	public void setRID(String rID) {
		RID = rID;
	}
	public int getSrcUserType() {
		return SrcUserType;
	}
	public void setSrcUserType(int srcUserType) {
		SrcUserType = srcUserType;
	}
	public long getSrcUserID() {
		return SrcUserID;
	}
	public void setSrcUserID(long srcUserID) {
		SrcUserID = srcUserID;
	}
	public String getSrcUserName() {
		return SrcUserName;
	}
	public void setSrcUserName(String srcUserName) {
		SrcUserName = srcUserName;
	}
	public String getSrcUserHead() {
		return SrcUserHead;
	}
	public void setSrcUserHead(String strUserHead) {
		SrcUserHead = strUserHead;
	}
	public int getLikeUserType() {
		return LikeUserType;
	}
	public void setLikeUserType(int likeUserType) {
		LikeUserType = likeUserType;
	}
	public long getLikeUserID() {
		return LikeUserID;
	}
	public void setLikeUserID(long likeUserID) {
		LikeUserID = likeUserID;
	}
	public String getLikeUserName() {
		return LikeUserName;
	}
	public void setLikeUserName(String likeUserName) {
		LikeUserName = likeUserName;
	}
	public String getLikeUserHead() {
		return LikeUserHead;
	}
	public void setLikeUserHead(String likeUserHead) {
		LikeUserHead = likeUserHead;
	}
	public long getLikeTime() {
		return LikeTime;
	}
	public void setLikeTime(long likeTime) {
		LikeTime = likeTime;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public String getResUrl() {
		return ResUrl;
	}
	public void setResUrl(String resUrl) {
		ResUrl = resUrl;
	}
}
