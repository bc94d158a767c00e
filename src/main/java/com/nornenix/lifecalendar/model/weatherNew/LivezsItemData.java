/*
 * Holds one life index entry: its name, icon file name, level, advice text and date. The numeric
 * value is meaningful only for the air index, which carries the average AQI there.
 */
package com.nornenix.lifecalendar.model.weatherNew;

import java.io.Serializable;

/**
 * 一条生活指数：名称、图标文件名、等级、建议文字、日期；空气指数另带平均AQI数值。
 */
public class LivezsItemData implements Serializable {

	/**
	 * Fixed version for Java serialization; changing it makes earlier serialized objects fail to
	 * load.
	 */
	private static final long serialVersionUID = 1L;

	private String name;// 指数名称，如 穿衣指数
	private String img;// 图标文件名，如 cyzs.png
	private String level;// 等级，如 舒适
	private String text;// 建议
	/**
	 * Text in the form yyyy-MM-dd, such as 2000-01-31; nothing here parses or checks it.
	 */
	private String date;// 日期 yyyy-MM-dd
	/**
	 * Reads 0.0 for every entry that is not the air index, since nothing sets it there.
	 */
	private double number;// 数值（空气指数的平均AQI）

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public double getNumber() {
		return number;
	}

	public void setNumber(double number) {
		this.number = number;
	}
}
