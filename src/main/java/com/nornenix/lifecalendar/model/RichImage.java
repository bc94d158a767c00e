/*
 * Carries an image path with its width and height as public fields, filled by the constructor and
 * open to direct change.
 */
package com.nornenix.lifecalendar.model;

/**
 * 插入到编辑器中的图片：路径和原始宽高
 */
public class RichImage {

	public String imagePath;
	public int width;
	public int height;

	public RichImage(String imagePath, int width, int height) {
		this.imagePath = imagePath;
		this.width = width;
		this.height = height;
	}
}
