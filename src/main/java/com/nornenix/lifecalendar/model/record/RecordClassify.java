/*
 * Plain serializable holder for an event classification. It stores a name, an int icon, the id of
 * the category it belongs to, an id and an owning user id.
 */
package com.nornenix.lifecalendar.model.record;

import java.io.Serializable;

/**
 * 事件分类实体类
 */
public class RecordClassify implements Serializable{
	/**
	 * Only this constructor sets userId; the others leave it at 0.
	 */
	public RecordClassify(String recordClassifyName, int recordClassifyIcon,
			int recordCategoryId,int pUserId) {
		super();
		this.recordClassifyName = recordClassifyName;
		this.recordClassifyIcon = recordClassifyIcon;
		this.recordCategoryId = recordCategoryId;
		this.userId =pUserId;
	}
	/**
	 * Leaves recordCategoryId and userId at 0.
	 */
	public RecordClassify(String recordClassifyName, int recordClassifyIcon) {
		super();
		this.recordClassifyName = recordClassifyName;
		this.recordClassifyIcon = recordClassifyIcon;
		
	}
	/**
	 * Leaves every field at its default: null for the name and 0 for the ints.
	 */
	public RecordClassify() {
		 
	}

	public RecordClassify(String recordClassifyName, int recordClassifyIcon,
			int recordCategoryId) {
		super();
		this.recordClassifyName = recordClassifyName;
		this.recordClassifyIcon = recordClassifyIcon;
		this.recordCategoryId = recordCategoryId;
		 
	}
	// 事件分类名称
	private String recordClassifyName;
	
	public String getRecordClassifyName() {
		return recordClassifyName;
	}
	public void setRecordClassifyName(String recordClassifyName) {
		this.recordClassifyName = recordClassifyName;
	}
	 
	public int getRecordClassifyIcon() {
		return recordClassifyIcon;
	}
	public void setRecordClassifyIcon(int recordClassifyIcon) {
		this.recordClassifyIcon = recordClassifyIcon;
	}
	public int getRecordCategoryId() {
		return recordCategoryId;
	}
	public void setRecordCategoryId(int recordCategoryId) {
		this.recordCategoryId = recordCategoryId;
	}
	// 事件分类图标
	private int recordClassifyIcon;
	// 事件分类所在类别
	private int recordCategoryId;
	
	/**
	 * No constructor sets id, so it stays 0 until setId is called.
	 */
	private int id;
	private int userId;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int pUserId) {
		userId = pUserId;
	}
}
