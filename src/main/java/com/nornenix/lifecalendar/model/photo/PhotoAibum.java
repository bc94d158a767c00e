/*
 * Holds one album: its name, photo count text, the media id of its cover photo and its list of
 * photos.
 */
package com.nornenix.lifecalendar.model.photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册：名称、照片数、封面照片id和照片列表
 */
public class PhotoAibum implements Serializable {

	private String name;// 相册名
	/**
	 * A string, not a number, so parse it before any arithmetic; it is not derived from bitList
	 * and can disagree with its size.
	 */
	private String count;// 照片数
	/**
	 * A media id despite the name; no image data is held in this field.
	 */
	private int bitmap;// 封面照片的媒体库id
	/**
	 * Starts as an empty list, so adding photos works at once, but setBitList can replace it with
	 * null.
	 */
	private List<PhotoItem> bitList = new ArrayList<PhotoItem>();// 照片

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public int getBitmap() {
		return bitmap;
	}

	public void setBitmap(int bitmap) {
		this.bitmap = bitmap;
	}

	public List<PhotoItem> getBitList() {
		return bitList;
	}

	public void setBitList(List<PhotoItem> bitList) {
		this.bitList = bitList;
	}
}
