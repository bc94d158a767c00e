/*
 * Holds one comment: ids, author details, the linked title and URL, date and time ints, like count
 * and state, and the id of the item it belongs to. Like state is kept as an int and exposed both
 * raw and as a boolean.
 */
package com.nornenix.lifecalendar.model;

/**
 * 日历殿堂里面的信息实体bean
 */
public class PRCommentBean {

	private int commentId;
	private int commentUserId;
	// 评论内容
	private String commentContent;
	// 评论用户头像
	private String commentUserImg;
	// 评论用户名
	private String commentUserName;
	private String reTitle;
	private String reUrl;
	/**
	 * nDate and nTime are plain ints with no format check in this class.
	 */
	private int nDate;
	// 评论时间
	private int nTime;
	/** 赞总数 */
	private int nCount;
	/** 赞 0取消，1点赞 */
	private int nType;
	/** 是否赞过 */
	private int isLike;
	/** 所属哪条推荐 */
	private long remindId;

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public int getNCount() {
		return nCount;
	}

	public void setNCount(int count) {
		this.nCount = count;
	}

	public int getNType() {
		return nType;
	}

	public void setNType(int type) {
		this.nType = type;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getCommentUserImg() {
		return commentUserImg;
	}

	public void setCommentUserImg(String commentUserImg) {
		this.commentUserImg = commentUserImg;
	}

	public String getCommentUserName() {
		return commentUserName;
	}

	public void setCommentUserName(String commentUserName) {
		this.commentUserName = commentUserName;
	}

	public int getIsLike() {
		return isLike;
	}

	/**
	 * True only when isLike is exactly 1; any other value stored through setIsLike, such as 2 or
	 * -1, reads as false, while getIsLike still returns the raw int.
	 */
	public boolean isLike() {
		return isLike == 1;

	}

	public void setIsLike(int isLike) {
		this.isLike = isLike;
	}

	/**
	 * Returned as a long, wider than the int commentId and commentUserId.
	 */
	public long getRemindId() {
		return remindId;
	}

	public void setRemindId(long remindId) {
		this.remindId = remindId;
	}

	public int getCommentUserId() {
		return commentUserId;
	}

	public void setCommentUserId(int commentUserId) {
		this.commentUserId = commentUserId;
	}

	public String getReTitle() {
		return reTitle;
	}

	public void setReTitle(String reTitle) {
		this.reTitle = reTitle;
	}

	public String getReUrl() {
		return reUrl;
	}

	public void setReUrl(String reUrl) {
		this.reUrl = reUrl;
	}

	public int getNDate() {
		return nDate;
	}

	public void setNDate(int nDate) {
		this.nDate = nDate;
	}

	public int getNTime() {
		return nTime;
	}

	public void setNTime(int nTime) {
		this.nTime = nTime;
	}

	/**
	 * Writes only 1 or 0, the values isLike() maps to true and false; setIsLike accepts any int.
	 */
	public void setLike(boolean isLike) {
		if (isLike) {
			this.isLike = 1;
		} else {
			this.isLike = 0;
		}
	}
}
