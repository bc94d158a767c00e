/*
 * Switches the date picker to lunar mode. It marks the setting as lunar, swaps the button
 * highlights and rebuilds the day wheel with the length of the lunar month that holds the picked
 * date.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.view.View;
import android.widget.Button;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.datepicker.NumericWheelAdapter;
import com.nornenix.lifecalendar.activity.datepicker.WheelView;
import com.nornenix.lifecalendar.util.CalendarDate;

import java.util.Calendar;

/**
 * 日期选择框的“农历”按钮：切到农历，日滚轮的天数取所选日期所在农历月的天数（同打开选择框时）
 */
class LunarModeClickListener implements View.OnClickListener {

	private final RecordThingSetting setting;
	private final Calendar pickerCalendar;
	private final WheelView wvday;
	private final Button btnsolar;
	private final Button btnlunar;
	private final WheelView wvyear;
	private final WheelView wvmonth;

	LunarModeClickListener(RecordThingSetting setting, Calendar pickerCalendar, WheelView wvday, Button btnsolar,
			Button btnlunar, WheelView wvyear, WheelView wvmonth) {
		this.setting = setting;
		this.pickerCalendar = pickerCalendar;
		this.wvday = wvday;
		this.btnsolar = btnsolar;
		this.btnlunar = btnlunar;
		this.wvyear = wvyear;
		this.wvmonth = wvmonth;
	}

	@Override
	public void onClick(View v) {
		// Other wheel listeners read calendarType, so later year or month changes also size the
		// day wheel the lunar way.
		setting.calendarType = 1;
		btnlunar.setBackgroundResource(R.drawable.today_bg_sel);
		btnsolar.setBackgroundResource(0);
		// Year index 0 is 1901 and the month index is zero-based like Calendar months; day 1
		// anchors the lookup of the lunar month.
		pickerCalendar.set(wvyear.getCurrentItem() + 1901, wvmonth.getCurrentItem(), 1);
		CalendarDate date = new CalendarDate(pickerCalendar);
		int maxValue = CalendarDate.getMonthDays(date.lunarYear, date.lunarMonth);
		int day = wvday.getCurrentItem();
		wvday.setAdapter(new NumericWheelAdapter(1, maxValue, "%02d"));
		// The day wheel index is the day minus one, and clamping keeps it in range: index 29 (day
		// 30) in a 29-day month becomes 28.
		wvday.setCurrentItem(Math.min(day, maxValue - 1));
	}
}
