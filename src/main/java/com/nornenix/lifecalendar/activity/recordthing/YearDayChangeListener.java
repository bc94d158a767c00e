/*
 * Month-wheel callback: it records the picked month and recomputes the day wheel from the year
 * wheel and the new month through MonthDayChangeListener.setDays.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import com.nornenix.lifecalendar.activity.datepicker.WheelChangeListener;
import com.nornenix.lifecalendar.activity.datepicker.WheelView;

import java.util.List;

/**
 * 日期选择框月份滚轮变化时，按年份滚轮的年和所选月重设日滚轮的天数
 */
class YearDayChangeListener implements WheelChangeListener {

	private final RecordThingSetting setting;
	private final WheelView wvyear;
	private final WheelView wvday;
	private final List<String> months31;
	private final List<String> months30;

	YearDayChangeListener(RecordThingSetting setting, WheelView wvyear, WheelView wvday,
			List<String> months31, List<String> months30) {
		this.setting = setting;
		this.wvyear = wvyear;
		this.wvday = wvday;
		this.months31 = months31;
		this.months30 = months30;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The stored month stays zero-based while setDays gets it one-based: index 1 is stored as
		// 1 and passed as month 2, February.
		setting.pickedMonth = newValue;
		MonthDayChangeListener.setDays(setting, wvday, wvyear.getCurrentItem() + 1901, newValue + 1,
				months31, months30);
	}
}
