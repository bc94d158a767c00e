/*
 * Closes the shared time picker dialog without touching the reminder time or the change mark.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.view.View;

/**
 * 时间选择框的取消按钮：关闭选择框
 */
class TimePickCancelListener implements View.OnClickListener {

	private final RecordThingSetting setting;

	TimePickCancelListener(RecordThingSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View v) {
		setting.pickerDialog.dismiss();
	}
}
