/*
 * Callback that receives a list item's position and whether deleting it was confirmed.
 */
package com.nornenix.lifecalendar.activity.callback;

/**
 * 列表项删除确认的回调
 */
public interface OnItemActionListener {
	void onAlarmDeleteConfirmed(int alarmItemNum, boolean delete);
}
