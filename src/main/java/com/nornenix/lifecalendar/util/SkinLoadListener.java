/*
 * Callback a skin list calls to fetch its next page.
 */
package com.nornenix.lifecalendar.util;

/**
 * 皮肤列表滑到底部时加载下一页
 */
public interface SkinLoadListener {
	void load();
}
