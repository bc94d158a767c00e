/*
 * Push message holder built from title, content, link and link title through its constructor;
 * setters allow later changes.
 */
package com.nornenix.lifecalendar.model;

/**
 * 推送消息
 */
public class JPushMsgInfo {

	private String title;// 标题
	private String content;// 内容
	private String url;// 链接
	private String urlTitle;// 链接标题

	/**
	 * Argument order matters: title, content, url, urlTitle are all strings, so a swap compiles
	 * without error.
	 */
	public JPushMsgInfo(String title, String content, String url, String urlTitle) {
		this.title = title;
		this.content = content;
		this.url = url;
		this.urlTitle = urlTitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrlTitle() {
		return urlTitle;
	}

	public void setUrlTitle(String urlTitle) {
		this.urlTitle = urlTitle;
	}

}
