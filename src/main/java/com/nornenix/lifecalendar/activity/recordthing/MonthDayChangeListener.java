/*
 * Keeps the day wheel's length in step with the picked year and month. The year-wheel callback
 * records the year and calls setDays, which the month wheel and the mode buttons also use.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import com.nornenix.lifecalendar.activity.datepicker.NumericWheelAdapter;
import com.nornenix.lifecalendar.activity.datepicker.WheelChangeListener;
import com.nornenix.lifecalendar.activity.datepicker.WheelView;
import com.nornenix.lifecalendar.util.CalendarDate;

import java.util.List;

/**
 * 日期选择框年份滚轮变化时，按所选年和月份滚轮的月重设日滚轮的天数
 */
class MonthDayChangeListener implements WheelChangeListener {

	private final RecordThingSetting setting;
	private final WheelView wvmonth;
	private final WheelView wvday;
	private final List<String> months31;
	private final List<String> months30;

	MonthDayChangeListener(RecordThingSetting setting, WheelView wvmonth, WheelView wvday,
			List<String> months31, List<String> months30) {
		this.setting = setting;
		this.wvmonth = wvmonth;
		this.wvday = wvday;
		this.months31 = months31;
		this.months30 = months30;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Wheel index 0 is 1901, so index 124 means 2025.
		setting.pickedYear = newValue + 1901;
		setDays(setting, wvday, setting.pickedYear, wvmonth.getCurrentItem() + 1, months31, months30);
	}

	/**
	 * 按年月设日滚轮的天数：农历取该农历月的天数；公历 months31 中的月 31 天，months30 中的月 30 天，二月按闰年 29 或 28 天
	 */
	static void setDays(RecordThingSetting setting, WheelView wvday, int year, int month,
			List<String> months31, List<String> months30) {
		int maxValue;
		// In lunar mode the year and month go unchanged to CalendarDate.getMonthDays.
		if (setting.calendarType == 1) {
			maxValue = CalendarDate.getMonthDays(year, month);
		} else if (months31.contains(String.valueOf(month))) {
			maxValue = 31;
		} else if (months30.contains(String.valueOf(month))) {
			maxValue = 30;
		} else if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
			maxValue = 29;
		} else {
			maxValue = 28;
		}
		// The selection is read before the adapter is swapped so that it can be carried over.
		int day = wvday.getCurrentItem();
		wvday.setAdapter(new NumericWheelAdapter(1, maxValue, "%02d"));
		// 超出新天数的日改为该月最后一天
		wvday.setCurrentItem(Math.min(day, maxValue - 1));
	}
}
