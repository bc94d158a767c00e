/*
 * Message about a record: its own id and type, its text content, the record id, the sending user's
 * id, name and avatar address, and a time.
 */
package com.nornenix.lifecalendar.model;

/**
 * 每日纪消息：评论、点赞等
 */
public class RecordMessage {

	/**
	 * These ids are strings while userID is an int, so msgID and recordID must be compared with
	 * equals.
	 */
	private String msgID;// 消息id
	private String msgType;// 消息类型
	private String msgContent;// 消息内容
	private String recordID;// 记录id
	private int userID;// 用户id
	private String userName;// 用户名
	private String userHead;// 用户头像地址
	/**
	 * The time is held in an int; nothing here converts it or states its unit.
	 */
	private int msgTime;// 消息时间

	public String getMsgID() {
		return msgID;
	}

	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getRecordID() {
		return recordID;
	}

	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public int getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(int msgTime) {
		this.msgTime = msgTime;
	}

}
