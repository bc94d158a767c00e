/*
 * Holds only a name, with a plain getter and setter.
 */
package com.nornenix.lifecalendar.model;

/**
 * 首页插件排序中的一项
 */
public class ChannelEntity {

	private String name;// 插件名

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
