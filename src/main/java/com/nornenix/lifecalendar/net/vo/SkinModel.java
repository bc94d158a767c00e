/*
 * Plain bean for one skin entry: four string fields with getters and setters, no validation, all
 * null until set.
 */
package com.nornenix.lifecalendar.net.vo;

/**
 * 服务端皮肤配置中的一款皮肤：编号、名称、缩略图和皮肤图地址
 */
public class SkinModel {

	private String id;
	private String name;
	private String thumb;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
