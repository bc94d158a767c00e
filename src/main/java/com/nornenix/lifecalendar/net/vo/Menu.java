/*
 * Holds one serializable menu or plugin entry. It carries a display name and a flag for whether to
 * use it, an image resource id, a file name, a package name and a version, plus an icon string, a
 * URL and a Bitmap that are filled in later through setters. Both boolean flags start false.
 */
package com.nornenix.lifecalendar.net.vo;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Menu implements Serializable {
	private boolean isLanName = false;// 是否中文名字
	private boolean isUpdatePlugin = false;// 是否有需要更新插件
	private String lanName; // 中文名字
	private int imageId;
	private String butName;// 英文文件名;
	private String packageName;// 包名;
	private String ver;// 版本
	private Bitmap dable;
	private String icon;
	private String url;

	public Menu() {
	}

	/**
	 * Leaves packageName, ver, icon, url and dable null; the six-argument form below also sets
	 * packageName and ver.
	 */
	public Menu(boolean isLanName, String lanName, int imageId, String butName) {
		super();
		this.isLanName = isLanName;
		this.lanName = lanName;
		this.imageId = imageId;
		this.butName = butName;
	}

	public Menu(boolean isLanName, String lanName, int imageId, String butName,
			String packageName, String ver) {
		super();
		this.isLanName = isLanName;
		this.lanName = lanName;
		this.imageId = imageId;
		this.butName = butName;
		this.packageName = packageName;
		this.ver = ver;
	}

	public Bitmap getDable() {
		return dable;
	}

	public void setDable(Bitmap dable) {
		this.dable = dable;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isUpdatePlugin() {
		return isUpdatePlugin;
	}

	public void setUpdatePlugin(boolean isUpdatePlugin) {
		this.isUpdatePlugin = isUpdatePlugin;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public boolean isLanName() {
		return isLanName;
	}

	/**
	 * Overloaded with setLanName(String): this overload sets the boolean flag, and the other sets
	 * the name text.
	 */
	public void setLanName(boolean isLanName) {
		this.isLanName = isLanName;
	}

	public String getLanName() {
		return lanName;
	}

	public void setLanName(String lanName) {
		this.lanName = lanName;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public String getButName() {
		return butName;
	}

	public void setButName(String butName) {
		this.butName = butName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

}
