/*
 * Cancel button of the interval picker. It only dismisses setting.pickerDialog, so PERIODTM and
 * the changed state stay as they were.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.view.View;

/**
 * 时间间隔选择框的取消按钮：关闭选择框
 */
class IntervalCancelListener implements View.OnClickListener {

	private final RecordThingSetting setting;

	IntervalCancelListener(RecordThingSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View v) {
		setting.pickerDialog.dismiss();
	}
}
