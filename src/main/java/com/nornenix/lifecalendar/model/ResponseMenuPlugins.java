/*
 * Holds one plugin entry sent down by the server as plain get and set properties: its display
 * name, package name, icon address, version text, download address and a flag for whether the
 * device already has it.
 */
package com.nornenix.lifecalendar.model;

/**
 * 服务端下发的插件
 */
public class ResponseMenuPlugins {

	private String name;// 名称
	private String pname;// 包名
	private String icon;// 图标地址
	private String ver;// 版本
	private String url;// 下载地址
	/**
	 * A primitive boolean, so it reads false until setDable stores true; nothing in this class
	 * looks at the device, so the flag is only as current as its last setter call.
	 */
	private boolean dable;// 本地是否已有

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isDable() {
		return dable;
	}

	public void setDable(boolean dable) {
		this.dable = dable;
	}

}
