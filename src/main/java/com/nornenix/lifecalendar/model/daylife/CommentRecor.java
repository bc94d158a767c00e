/*
 * Holds one comment record: a user (ut, uid, uname, uhead), a second set of at-prefixed user
 * fields, the comment text and a time. It is filled through IRequestResultOperation, where
 * setAllFiledData receives each value by index and converts it to the field's type.
 * getResponseFiledParams hands out the field-name array. Being Serializable, the whole object can
 * be stored or passed as one unit.
 */
package com.nornenix.lifecalendar.model.daylife;

import java.io.Serializable;

public class CommentRecor implements IRequestResultOperation, Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Response field names, exposed through getResponseFiledParams. setAllFiledData does not follow
	 * this order: its caller RequestRecordCommentResult passes the indexes of
	 * RequestCommentResult.RESPONSE_FILED_ARR, which starts at ut and has no cid.
	 */
	public static final String[] RESPONSE_FILED_ARR = { "cid", "ut", "uid",
			"uname", "uhead", "atut", "atuid", "atuname", "atuhead", "comment",
			"time" };
	public int cid;
	public int ut;
	public long uid;
	public String uname;
	public String uhead;
	public int atut;
	public long atuid;
	public String atuname;
	public String atuhead;
	public String comment;
	public long time;

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getUt() {
		return ut;
	}

	public void setUt(int ut) {
		this.ut = ut;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getUhead() {
		return uhead;
	}

	public void setUhead(String uhead) {
		this.uhead = uhead;
	}

	public int getAtut() {
		return atut;
	}

	public void setAtut(int atut) {
		this.atut = atut;
	}

	public long getAtuid() {
		return atuid;
	}

	public void setAtuid(long atuid) {
		this.atuid = atuid;
	}

	public String getAtuname() {
		return atuname;
	}

	public void setAtuname(String atuname) {
		this.atuname = atuname;
	}

	public String getAtuhead() {
		return atuhead;
	}

	public void setAtuhead(String atuhead) {
		this.atuhead = atuhead;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public void setAllFiledData(int index, Object obj) throws Exception {
		// Index n fills the field named at RESPONSE_FILED_ARR[n + 1], so index 0 sets ut and index
		// 9 sets time. cid is never set here and keeps its default of 0 unless setCid is called.
		// Indexes outside 0 to 9 are ignored without error.
		switch (index) {
		case 0:
			// Numeric fields are parsed from obj.toString(). Non-numeric text throws
			// NumberFormatException and a null obj throws NullPointerException, and both reach the
			// caller.
			this.ut = Integer.valueOf(obj.toString());
			break;
		case 1:
			this.uid = Long.valueOf(obj.toString());
			break;
		case 2:
			this.uname = obj.toString();
			break;
		case 3:
			this.uhead = obj.toString();
			break;
		case 4:
			this.atut = Integer.valueOf(obj.toString());
			break;
		case 5:
			this.atuid = Long.valueOf(obj.toString());
			break;
		case 6:
			this.atuname = obj.toString();
			break;
		case 7:
			this.atuhead = obj.toString();
			break;
		case 8:
			this.comment = obj.toString();
			break;
		case 9:
			this.time = Long.valueOf(obj.toString());
			break;
		}
	}

	@Override
	public String[] getResponseFiledParams() {
		return RESPONSE_FILED_ARR;
	}

}
