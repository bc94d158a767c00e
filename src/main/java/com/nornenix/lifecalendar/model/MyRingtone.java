/*
 * Ringtone entry for a picker list: media id, title, location, length and a selection flag.
 */
package com.nornenix.lifecalendar.model;

/**
 * 铃声：系统铃声或存储卡上的音乐
 */
public class MyRingtone {

	private int id;// 媒体库id
	private String title;// 名称
	private String url;// 地址
	private int duration;// 时长（毫秒）
	/**
	 * Selection state is stored per item; nothing here keeps only one item selected.
	 */
	private boolean select;// 是否选中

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
