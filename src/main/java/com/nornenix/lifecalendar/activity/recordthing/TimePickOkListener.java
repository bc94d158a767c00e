/*
 * Stores the picked hour and minute as the reminder time, shows it, marks the setting changed and
 * closes the picker.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.view.View;

import com.nornenix.lifecalendar.activity.datepicker.WheelView;
import com.nornenix.lifecalendar.util.DateUtil;

/**
 * 时间选择框的确定按钮：提醒时间记为 hhmm00
 */
class TimePickOkListener implements View.OnClickListener {

	private final RecordThingSetting setting;
	private final WheelView wvhour;
	private final WheelView wvmins;

	TimePickOkListener(RecordThingSetting setting, WheelView wvhour, WheelView wvmins) {
		this.setting = setting;
		this.wvhour = wvhour;
		this.wvmins = wvmins;
	}

	@Override
	public void onClick(View v) {
		// The time is packed as hhmmss with zero seconds: wheel indexes 8 and 30 give 83000, which
		// means 08:30:00.
		setting.reminder.setRemindTime(wvhour.getCurrentItem() * 10000 + wvmins.getCurrentItem() * 100);
		setting.timeShow.setText(DateUtil.getTimeStr(setting.reminder.getRemindTime()));
		RecordThingSetting.markChanged(setting);
		setting.pickerDialog.dismiss();
	}
}
