/*
 * Holds app update information as three strings: the newest version number, its download address
 * and the update notes, each set and read through plain accessors.
 */
package com.nornenix.lifecalendar.model;

/**
 * 应用更新信息
 */
public class UpdateApp {

	/**
	 * Kept as text, so any comparison against the installed version is left to the caller.
	 */
	private String maxVer;// 最新版本号
	private String appUrl;// 下载地址
	private String desc;// 更新说明

	public String getMaxVer() {
		return maxVer;
	}

	public void setMaxVer(String maxVer) {
		this.maxVer = maxVer;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
