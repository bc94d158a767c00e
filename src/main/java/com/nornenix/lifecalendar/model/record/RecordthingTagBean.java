/*
 * Plain holder for an information tag's color value and text, read and written through getters and
 * setters.
 */
package com.nornenix.lifecalendar.model.record;

/**
 * 信息标签bean
 */
public class RecordthingTagBean {
	
	private int tagColor;// 信息标签颜色
	private String tagContent;// 信息标签内容
	
	public int getTagColor() {
		return tagColor;
	}
	
	public void setTagColor(int tagColor) {
		this.tagColor = tagColor;
	}
	
	public String getTagContent() {
		return tagContent;
	}
	
	public void setTagContent(String tagContent) {
		this.tagContent = tagContent;
	}
	
}
