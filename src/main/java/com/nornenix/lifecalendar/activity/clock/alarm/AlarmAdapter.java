/*
 * Binds alarm items to list rows, showing the time as two-digit HH:mm, the repeat text from
 * ClockUtil and an on/off check box.
 */
package com.nornenix.lifecalendar.activity.clock.alarm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;
import com.nornenix.lifecalendar.util.ClockUtil;
import com.nornenix.riliframwork.utils.MathUtils;

import java.util.List;

/**
 * 闹钟列表：时间、重复方式和开关；开关点击交给 OnAlarmChangeListener
 */
public class AlarmAdapter extends AdapterBase {
	private OnAlarmChangeListener onAlarmChangeListener;

	public AlarmAdapter(Context context, List<?> alarms) {
		super(context, alarms);
	}

	public void setOnAlarmChangeListener(OnAlarmChangeListener listener) {
		this.onAlarmChangeListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated once and then reused, so every field and the click listener below
			// are set again on each bind.
			convertView = getLayoutInflater().inflate(R.layout.alarm_item, null);
		}
		AlarmItem item = (AlarmItem) getItem(position);
		((TextView) convertView.findViewById(R.id.alarm_time)).setText(MathUtils.LeftPad_Tow_Zero(item.getHour())
				+ ":" + MathUtils.LeftPad_Tow_Zero(item.getMinute()));
		((TextView) convertView.findViewById(R.id.alarm_repeat)).setText(
				ClockUtil.setClockDateType(item.getClock().getRepeatType()));
		CheckBox toggle = (CheckBox) convertView.findViewById(R.id.alarm_toggle);
		toggle.setChecked(item.isEnabled());
		// A new listener on each bind captures this row's position. The CheckBox flips its own
		// checked state when clicked, so the listener has to save the new state. With no listener
		// set, the toggle only changes on screen until the row is bound again.
		toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onAlarmChangeListener != null) {
					onAlarmChangeListener.onAlarmToggled(position);
				}
			}
		});
		return convertView;
	}
}
