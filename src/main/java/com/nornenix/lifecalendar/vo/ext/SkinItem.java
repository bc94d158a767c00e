package com.nornenix.lifecalendar.vo.ext;

/**
 * 皮肤列表中的一项：图片地址和是否选中
 */
public class SkinItem {

	private String url;
	private boolean selector;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isSelector() {
		return selector;
	}

	public void setSelector(boolean selector) {
		this.selector = selector;
	}
}
