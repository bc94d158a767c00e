/*
 * OK handler of the date picker wheels. It turns the selected wheel indexes into the reminder's
 * encoded date value, updates the date row, marks the screen changed and closes the picker.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.view.View;

import com.nornenix.lifecalendar.activity.datepicker.WheelView;
import com.nornenix.lifecalendar.util.DateUtil;

/**
 * 日期选择框的确定按钮：type 0 记入 yyyymmdd，1 记入每年的 mmdd，2 记入每月的日；农历（calendarType 1）记为负值
 */
class DatePickOkListener implements View.OnClickListener {

	private final RecordThingSetting setting;
	private final int type;
	private final WheelView wvyear;
	private final WheelView wvmonth;
	private final WheelView wvday;

	DatePickOkListener(RecordThingSetting setting, int type, WheelView wvyear, WheelView wvmonth,
			WheelView wvday) {
		this.setting = setting;
		this.type = type;
		this.wvyear = wvyear;
		this.wvmonth = wvmonth;
		this.wvday = wvday;
	}

	@Override
	public void onClick(View v) {
		// Wheel indexes are zero-based: the year wheel starts at 1901, and the month and day
		// wheels start at 1.
		int year = wvyear.getCurrentItem() + 1901;
		int month = wvmonth.getCurrentItem() + 1;
		int day = wvday.getCurrentItem() + 1;
		int sign = setting.calendarType == 1 ? -1 : 1;
		switch (type) {
		case 0:
			// With every wheel at index 0, type 0 stores 1901*10000 + 1*100 + 1 = 19010101, or
			// -19010101 when calendarType is 1. Type 1 drops the year and stores 101 or -101.
			setting.reminder.setRemindDateView(sign * (year * 10000 + month * 100 + day));
			setting.dateShow.setText(DateUtil.getDateStr(setting.reminder.getRemindDateView()));
			break;
		case 1:
			setting.reminder.setRemindDateView(sign * (month * 100 + day));
			setting.dateShow.setText(DateUtil.getDateStr(setting.reminder.getRemindDateView()));
			break;
		case 2:
			// Day-of-month values never take the sign, so calendarType has no effect on them.
			setting.reminder.setRemindDateView(day);
			setting.dateShow.setText(day + "日");
			break;
		}
		RecordThingSetting.markChanged(setting);
		setting.pickerDialog.dismiss();
	}
}
