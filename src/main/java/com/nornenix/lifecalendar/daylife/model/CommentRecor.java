/*
 * Holds one comment entry, both as a Serializable value object with getter and setter pairs and as
 * an IRequestResultOperation that can be filled one value at a time. A parser reads the key list
 * from getResponseFiledParams and hands each value to setAllFiledData with an index, following the
 * pattern the list results in this package use. setAllFiledData converts each raw value through
 * its toString form into the matching int, long or String field.
 */
package com.nornenix.lifecalendar.daylife.model;

import java.io.Serializable;

public class CommentRecor implements IRequestResultOperation,Serializable {
	/**
	 * Fixed at 1L, so serialized instances stay readable while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	public int cid;
	public int ut; 
	public long uid;
	public String uname;
	public String uhead;
	public int atut;
	public long atuid;
	public String atuname;
	public String atuhead ;
	public String comment;
	public long time ;

	/**
	 * getResponseFiledParams returns this static array itself, so every instance shares it and a
	 * write to one element changes it for all callers.
	 */
	public static final String[] RESPONSE_FILED_ARR = {"cid", "ut","uid","uname", "uhead","atut","atuid","atuname","atuhead" ,"comment","time"};


	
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
	/**
	 * Numeric fields go through Integer.valueOf or Long.valueOf on obj.toString(), so "12" becomes
	 * 12 while "12.5" or empty text throws NumberFormatException out of the method. A null obj
	 * throws NullPointerException. Indices outside 0 to 9 hit the default branch and leave every
	 * field unchanged.
	 */
	@Override
	public void setAllFiledData(int index, Object obj) throws Exception {
		switch (index) {
		case 0:
			this.setUt(Integer.valueOf(obj.toString()).intValue());
			break;
		case 1:
			this.setUid(Long.valueOf(obj.toString()));
			break;
		case 2:
			this.setUname(obj.toString());
			break;
		case 3:
			this.setUhead(obj.toString());
			break;
		case 4:
			this.setAtut(Integer.valueOf(obj.toString()).intValue());
			break;
		case 5:
			this.setAtuid(Long.valueOf(obj.toString()));
			break;
		case 6:
			this.setAtuname(obj.toString());
			break;
		case 7:
			this.setAtuhead(obj.toString());
			break;
		case 8:
			this.setComment(obj.toString());
			break;
		case 9:
			this.setTime(Long.valueOf(obj.toString()));
			break;
		default:
			break;
		}
		
	}
	@Override
	public String[] getResponseFiledParams() {
		return RESPONSE_FILED_ARR;
	}
	
}
