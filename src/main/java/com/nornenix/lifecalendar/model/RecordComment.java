/*
 * Serializable comment record that is filled either from an outgoing SubmitComment or from a
 * RequestMyCommentResults server result, then read through getters and setters. The two fillers
 * map different source fields: the submit path sets the link user fields but no time or AutoID,
 * while the result path sets CmtTime and AutoID and leaves linkUserType and linkUserID untouched.
 * Both fillers ignore null input and overwrite only the fields they map, so calling one after the
 * other leaves a mix of values from both sources.
 */
package com.nornenix.lifecalendar.model;

import com.nornenix.lifecalendar.daylife.model.RequestMyCommentResults;
import com.nornenix.lifecalendar.daylife.model.SubmitComment;

import java.io.Serializable;

public class RecordComment implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Separate from AutoID; neither filler sets it, so only setId changes it.
	 */
	private int id;
	private long      AutoID;		// 评论自增ID
	private String    RID;			// 记录ID
	private int       SrcUserType;	// UserSource = 每1位代表一种情况 (0 安卓,1 苹果,2 windows系列)
	private long      SrcUserID;	// 记录发布者编号
	private String    SrcUserName;	// 记录发布者名称
	private String    SrcUserHead;	// 记录发布者头像地址
	private int       CmtUserType;	// UserSource = 每1位代表一种情况 (0 安卓,1 苹果,2 windows系列)
	private long      CmtUserID;	// 评论者编号
	private String    CmtUserName;	// 评论者名称
	private String    CmtUserHead;	// 评论者头像地址
	private long      linkUserID;	// 关联用户编号
	private int       linkUserType; // 关联用户来源
	private String    Comment;		// 评论内容
	private long      CmtTime;		// 评论时间
	private int 	  Status; 		// 类型标识（用作删除不会再刷新重新加载的功能）
	private String    ResUrl;       // logo图片url
	
	


	/**
	 * Copies the submit payload's fields; a null comment leaves every field as it was.
	 */
	public void setSubmitComment(SubmitComment comment){
		if (comment != null){
			this.RID = comment.rid;
			this.SrcUserType = comment.sut;
			this.SrcUserID = comment.suid;
			this.SrcUserName = comment.suname;
			this.SrcUserHead = comment.suhead;
			this.CmtUserType = comment.ut;
			this.CmtUserID = comment.uid;
			this.CmtUserName = comment.uname;
			this.CmtUserHead = comment.uhead;
			this.linkUserID = comment.atuid;
			this.linkUserType = comment.atut;
			this.ResUrl = comment.res;
			// The comment text comes from the payload's idata field.
			this.Comment = comment.idata;
		}
	}
	/**
	 * Maps a fetched comment: the result's cmt-prefixed fields fill the Src fields and its
	 * at-prefixed fields fill the Cmt fields, so the names cross between the two types. A null
	 * result changes nothing.
	 */
	public void setCommentResult(RequestMyCommentResults result){
		if (result != null){
			this.RID = result.rid;
			this.SrcUserType = result.cmtut;
			this.SrcUserID = result.cmtuid;
			this.SrcUserName = result.cmtuname;
			this.SrcUserHead = result.cmtuhead;
			this.Comment = result.comment;
			this.CmtTime = result.time;
			this.ResUrl = result.resurl;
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
		this.Status = status;
	}
	public String getResUrl() {
		return ResUrl;
	}
	public void setResUrl(String resUrl) {
		ResUrl = resUrl;
	}
}
