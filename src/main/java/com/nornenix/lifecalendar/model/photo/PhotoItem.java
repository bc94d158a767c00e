/*
 * Holds one photo in an album: its media id, its original path, an optional compressed path and a
 * selected flag. The constructor sets all of these but the compressed path.
 */
package com.nornenix.lifecalendar.model.photo;

import java.io.Serializable;

/**
 * 相册中的一张照片
 */
public class PhotoItem implements Serializable {

	private int photoID;// 媒体库id
	private String path;// 原图路径
	/**
	 * Not set by the constructor, so it stays null until setBro_path is called; check it before
	 * falling back to the original path.
	 */
	private String bro_path;// 压缩后的路径
	/**
	 * Toggled through setSelect, for example when a photo is picked in a list.
	 */
	private boolean select;// 是否选中

	public PhotoItem(int photoID, String path, boolean select) {
		this.photoID = photoID;
		this.path = path;
		this.select = select;
	}

	public int getPhotoID() {
		return photoID;
	}

	public void setPhotoID(int photoID) {
		this.photoID = photoID;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getBro_path() {
		return bro_path;
	}

	public void setBro_path(String bro_path) {
		this.bro_path = bro_path;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
