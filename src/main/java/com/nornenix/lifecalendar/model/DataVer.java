/*
 * Holds one synced item's version for a user: the item id, its current version, a previous
 * version, and a local key.
 */
package com.nornenix.lifecalendar.model;

/**
 * 表单数据同步版本：每条记录（remindId）的当前版本和历史版本
 */
public class DataVer {

	private int id;// 本地主键
	private int userid;// 用户id
	private long rid;// 记录id，对应表中remindId列
	private long ver;// 当前版本
	private long oldver;// 历史版本

	public DataVer() {
	}

	/**
	 * id and oldver stay at 0 here; they are filled in afterwards through their setters.
	 */
	public DataVer(int userid, long rid, long ver) {
		this.userid = userid;
		this.rid = rid;
		this.ver = ver;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public long getRid() {
		return rid;
	}

	public void setRid(long rid) {
		this.rid = rid;
	}

	public long getVer() {
		return ver;
	}

	public void setVer(long ver) {
		this.ver = ver;
	}

	public long getOldver() {
		return oldver;
	}

	public void setOldver(long oldver) {
		this.oldver = oldver;
	}

}
