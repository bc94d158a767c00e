package com.nornenix.lifecalendar.activity.calendarupdate;

/**
 * 月历纵向翻页
 */
public interface PageChangeListener {

	/**
	 * @param direction 1：向上一个月翻页，2：向下一个月翻页
	 */
	void onPageChanged(int direction);
}
