/*
 * Callback that reports one weekday at a time as the user toggles it.
 */
package com.nornenix.lifecalendar.activity.listener;

/**
 * 选择周几对话框的回调：day 为被点选的一天（0 周一 … 6 周日）
 */
public interface WeekListener {
	void onWeekdayToggled(int day);
}
