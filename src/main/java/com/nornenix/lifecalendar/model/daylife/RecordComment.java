/*
 * Holds a comment record with its own id and AutoID, a RID, SrcUser and CmtUser details, link user
 * fields, the text, a time, a status and a resource url. setCommentResult fills most of these from
 * a RequestMyCommentResults. The remaining fields have only plain getters and setters. Being
 * Serializable, the record can be stored or passed as one object.
 */
package com.nornenix.lifecalendar.model.daylife;

import java.io.Serializable;

public class RecordComment implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private long AutoID;
	private String RID;
	private int SrcUserType;
	private long SrcUserID;
	private String SrcUserName;
	private String SrcUserHead;
	private int CmtUserType;
	private long CmtUserID;
	private String CmtUserName;
	private String CmtUserHead;
	private int linkUserType;
	private long linkUserID;
	private String Comment;
	private long CmtTime;
	private int Status;
	private String ResUrl;

	public void setCommentResult(RequestMyCommentResults result){
		// A null result leaves every field as it was and raises no error.
		if (result != null){
			this.RID = result.rid;
			// The result's cmt-prefixed user fields go into the SrcUser fields, while its
			// at-prefixed fields go into the CmtUser fields. The prefixes therefore swap between
			// the two classes, so keep this mapping in mind when reading either side.
			this.SrcUserType = result.cmtut;
			this.SrcUserID = result.cmtuid;
			this.SrcUserName = result.cmtuname;
			this.SrcUserHead = result.cmtuhead;
			this.Comment = result.comment;
			this.CmtTime = result.time;
			// resurl is copied as is, including a null value.
			this.ResUrl = result.resurl;
			// cid is stored as AutoID. id, linkUserType, linkUserID and Status are not touched by
			// this method and keep their earlier values.
			this.AutoID = result.cid;
			this.CmtUserID = result.atuid;
			this.CmtUserName = result.atuname;
			this.CmtUserHead = result.atuhead;
			this.CmtUserType = result.atut;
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

	public void setSrcUserHead(String srcUserHead) {
		SrcUserHead = srcUserHead;
	}

	public int getCmtUserType() {
		return CmtUserType;
	}

	public void setCmtUserType(int cmtUserType) {
		CmtUserType = cmtUserType;
	}

	public long getCmtUserID() {
		return CmtUserID;
	}

	public void setCmtUserID(int cmtUserID) {
		CmtUserID = cmtUserID;
	}

	public String getCmtUserName() {
		return CmtUserName;
	}

	public void setCmtUserName(String cmtUserName) {
		CmtUserName = cmtUserName;
	}

	public String getCmtUserHead() {
		return CmtUserHead;
	}

	public void setCmtUserHead(String cmtUserHead) {
		CmtUserHead = cmtUserHead;
	}

	public int getLinkUserType() {
		return linkUserType;
	}

	public void setLinkUserType(int linkUserType) {
		this.linkUserType = linkUserType;
	}

	public long getLinkUserID() {
		return linkUserID;
	}

	public void setLinkUserID(long linkUserID) {
		this.linkUserID = linkUserID;
	}

	public String getComment() {
		return Comment;
	}

	public void setComment(String comment) {
		Comment = comment;
	}

	public long getCmtTime() {
		return CmtTime;
	}

	public void setCmtTime(long cmtTime) {
		CmtTime = cmtTime;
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
