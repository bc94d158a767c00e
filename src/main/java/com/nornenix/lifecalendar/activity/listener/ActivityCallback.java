/*
 * Callback interface through which a page receives a submitted search keyword.
 */
package com.nornenix.lifecalendar.activity.listener;

/**
 * 页面回调：搜索框提交关键字时调用，keyCode 为 -1 表示确认提交
 */
public interface ActivityCallback {

	void onSearchSubmitted(int keyCode, String keyword);
}
