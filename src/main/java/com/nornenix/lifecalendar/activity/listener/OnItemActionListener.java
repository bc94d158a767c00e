package com.nornenix.lifecalendar.activity.listener;

/**
 * {@link com.nornenix.lifecalendar.activity.dialog.PickerDialog} 各选择框的回调，type 为调用者给出的种类
 */
public interface OnItemActionListener {

	/** 日期选择：年、月（1-12）、日；时间选择（type 2）：时、分、秒 */
	void onDateTimeSet(int y, int m, int d, int type);

	/** 数字选择：所选的数（从 1 起） */
	void onNumberSelected(int value, int type);

	/** 确认对话框：isOk 为是否点了确定 */
	void onDialogConfirmed(int type, boolean isOk);
}
