/*
 * Plain serializable holder for one like on the record named by RID. It stores a source user and a
 * like user, each with a type, id, name and head string, plus AutoID, LikeTime, Status and ResUrl.
 * There is no logic: every method reads or writes exactly one field.
 */
package com.nornenix.lifecalendar.model.record;

import java.io.Serializable;

public class RecordLike implements Serializable {
	/**
	 * Fixed serialVersionUID; changing it breaks deserializing instances saved with the current
	 * value.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * id and AutoID are separate fields with no link between them here, so setting one does not
	 * change the other.
	 */
	private int id;
	private long AutoID;
	private String RID;
	private int SrcUserType;
	private long SrcUserID;
	private String SrcUserName;
	private String SrcUserHead;
	/**
	 * The LikeUser fields mirror the SrcUser fields one for one, with the same types.
	 */
	private int LikeUserType;
	private long LikeUserID;
	private String LikeUserName;
	private String LikeUserHead;
	private long LikeTime;
	private int Status;
	private String ResUrl;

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

	/**
	 * Assigns SrcUserHead despite the strUserHead parameter name.
	 */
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
