/*
 * Plain holder for a record's id, title, password flag and classify icon, filled through its
 * constructor and setters.
 */
package com.nornenix.lifecalendar.model.record;

public class RecordThingTodayInfo {

	private int id;
	private int nPasswordType = 0; // 是否有密码
	private String title;
	private int classifyIcon;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getnPasswordType() {
		return nPasswordType;
	}

	public void setnPasswordType(int nPasswordType) {
		this.nPasswordType = nPasswordType;
	}

	public int getClassifyIcon() {
		return classifyIcon;
	}

	public void setClassifyIcon(int classifyIcon) {
		this.classifyIcon = classifyIcon;
	}

	/**
	 * Arguments run id, title, password flag, icon, which differs from the order the fields are
	 * declared in.
	 */
	public RecordThingTodayInfo(int id, String title, int nPasswordType,
                                int classifyIcon) {
		super();
		this.id = id;
		this.title = title;
		this.nPasswordType = nPasswordType;
		this.classifyIcon = classifyIcon;
	}

}
