/*
 * Callback giving the list position of the alarm whose switch was clicked.
 */
package com.nornenix.lifecalendar.activity.clock.alarm;

/**
 * 闹钟列表中某一项的开关被切换
 */
public interface OnAlarmChangeListener {
	void onAlarmToggled(int alarmItemNum);
}
