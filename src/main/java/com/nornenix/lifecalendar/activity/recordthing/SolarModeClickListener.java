/*
 * Switches the date picker back to Gregorian. It marks the setting, swaps the button highlights
 * and recomputes the day wheel through MonthDayChangeListener.setDays from the current year and
 * month wheels.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.view.View;
import android.widget.Button;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.datepicker.WheelView;

import java.util.List;

/**
 * 日期选择框的“公历”按钮：切到公历，按公历重设日滚轮的天数
 */
class SolarModeClickListener implements View.OnClickListener {

	private final RecordThingSetting setting;
	private final Button btnsolar;
	private final Button btnlunar;
	private final List<String> months31;
	private final WheelView wvday;
	private final List<String> months30;
	private final WheelView wvyear;
	private final WheelView wvmonth;

	SolarModeClickListener(RecordThingSetting setting, Button btnsolar, Button btnlunar,
			List<String> months31, WheelView wvday, List<String> months30, WheelView wvyear,
			WheelView wvmonth) {
		this.setting = setting;
		this.btnsolar = btnsolar;
		this.btnlunar = btnlunar;
		this.months31 = months31;
		this.wvday = wvday;
		this.months30 = months30;
		this.wvyear = wvyear;
		this.wvmonth = wvmonth;
	}

	@Override
	public void onClick(View v) {
		// This must be set before setDays, which reads calendarType to choose Gregorian month
		// lengths.
		setting.calendarType = 0;
		btnsolar.setBackgroundResource(R.drawable.today_bg_sel);
		btnlunar.setBackgroundResource(0);
		// The wheel indexes become a real year and month: year index 0 is 1901 and month index 0
		// is January, so indexes 99 and 1 give February 2000, with 29 days.
		MonthDayChangeListener.setDays(setting, wvday, wvyear.getCurrentItem() + 1901,
				wvmonth.getCurrentItem() + 1, months31, months30);
	}
}
