/*
 * Cancel button of the date picker. It only dismisses setting.pickerDialog, leaving the reminder
 * and the changed state untouched.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.view.View;

/**
 * 日期选择框的取消按钮：关闭选择框
 */
class DatePickCancelListener implements View.OnClickListener {

	private final RecordThingSetting setting;

	DatePickCancelListener(RecordThingSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View v) {
		setting.pickerDialog.dismiss();
	}
}
