package com.nornenix.lifecalendar.custom.calendar;

/**
 * 月历各控件的回调
 */
public class CalendarInterface {

	/**
	 * 点击月历中的某一天
	 */
	public interface OnClickCalendarCayCellListener {
		/**
		 * @param num 被点击的日期（几号）
		 * @param viewFlag 被点击的视图
		 */
		void onClickCalendarCayCell(int num, int viewFlag);
	}
}
