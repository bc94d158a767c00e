/*
 * Callback that receives the row item whose switch was tapped in the hourly time-signal list.
 */
package com.nornenix.lifecalendar.adapter;

import com.nornenix.lifecalendar.activity.remind.TimeSignalClockItemVo;

/**
 * 报时设置列表中某一项开关被切换
 */
public interface OnRemindItemToggleListener {
	void onItemToggled(TimeSignalClockItemVo ri);
}
