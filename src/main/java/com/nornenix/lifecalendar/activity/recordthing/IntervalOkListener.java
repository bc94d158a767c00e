/*
 * OK handler of the interval wheel. It converts the chosen hours to minutes and stores them under
 * PERIODTM in the shared parameter map. It then rewrites remindParam from the whole map, shows the
 * hours, marks the change and closes the picker.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.view.View;

import com.nornenix.lifecalendar.activity.datepicker.WheelView;
import com.nornenix.lifecalendar.util.DateFormatUtil;

import java.util.HashMap;

/**
 * 时间间隔选择框的确定按钮：所选小时数（从 1 起）以分钟记入参数 PERIODTM
 */
class IntervalOkListener implements View.OnClickListener {

	private final RecordThingSetting setting;
	private final WheelView wvhour;

	IntervalOkListener(RecordThingSetting setting, WheelView wvhour) {
		this.setting = setting;
		this.wvhour = wvhour;
	}

	@Override
	public void onClick(View v) {
		// Index 0 means 1 hour, so index 2 stores 3 * 60 = 180 minutes.
		int hours = wvhour.getCurrentItem() + 1;
		if (setting.extraParams == null) {
			setting.extraParams = new HashMap<String, String>();
		}
		setting.extraParams.put("PERIODTM", String.valueOf(hours * 60));
		setting.reminder.setRemindParam(DateFormatUtil.buildParams(setting.extraParams));
		setting.recordShow.setText(hours + "小时");
		RecordThingSetting.markChanged(setting);
		setting.pickerDialog.dismiss();
	}
}
