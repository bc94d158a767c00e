/*
 * Holds one user's login record, with source, uid, name, sid, type code, email, icon path and a
 * logged-in flag, all through plain accessors; it is Serializable so a whole record can be
 * serialized at once.
 */
package com.nornenix.lifecalendar.model;

import java.io.Serializable;

/**
 * 保存weibo 和qq 登录数据
 */
public class LoginWeiQQ implements Serializable {

	/**
	 * A fixed version ID keeps earlier serialized records readable while the class stays
	 * compatible.
	 */
	private static final long serialVersionUID = -7274269993974558876L;

	private String loginFrom;
	private int uid;
	private String name;
	private String sid;

	private int ut;// 0 weibo 1 qq
	private String email;
	private String iconPath;
	private String pcStr;
	/** 是否已经登录 */
	private boolean loginSt;

	public boolean isLoginSt() {
		return loginSt;
	}

	public void setLoginSt(boolean loginSt) {
		this.loginSt = loginSt;
	}

	public String getLoginFrom() {
		return loginFrom;
	}

	public void setLoginFrom(String loginFrom) {
		this.loginFrom = loginFrom;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public int getUt() {
		return ut;
	}

	public void setUt(int ut) {
		this.ut = ut;
	}

	public String getPcStr() {
		return pcStr;
	}

	public void setPcStr(String pcStr) {
		this.pcStr = pcStr;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
