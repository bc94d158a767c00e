/*
 * Plain holder pairing an int colour value with a text description used to tag events.
 */
package com.nornenix.lifecalendar.model;

public class RecordthingTagBean {
	/**
	 * 事件颜色标记
	 */
	private int tagColor;
	/**
	 * 事件标记描述
	 */
	private String tagContent;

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
