/*
 * Shows hourly time-signal entries, each with a time label and a checkbox, and passes checkbox
 * clicks to an optional listener along with the row's item. Inflation and base list handling come
 * from AdapterBase. The items field keeps its own reference to the same list for getView.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.remind.TimeSignalClockItemVo;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;

import java.util.List;

/**
 * 报时设置列表：每行一个整点时间和开关，点击开关交给 OnRemindItemToggleListener 处理
 */
public class RemindSetAdapter extends AdapterBase {
	private List<?> items;
	private OnRemindItemToggleListener onItemToggleListener;

	public RemindSetAdapter(Context context, List<?> items) {
		super(context, items);
		this.items = items;
	}

	public void setOnItemToggleListener(OnRemindItemToggleListener listener) {
		this.onItemToggleListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.baoshiset_item, null);
		}
		final TimeSignalClockItemVo item = (TimeSignalClockItemVo) items.get(position);
		TextView time = (TextView) convertView.findViewById(R.id.baoshi_time);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.baoshi_check);
		time.setText(item.getTimeStr());
		// The checked state is set from the item on every bind, so a recycled row never keeps the
		// previous row's state.
		check.setChecked(item.isChecked());
		// A new listener replaces the old one on each bind, so a click always refers to the item
		// now shown. The click only notifies and does not change the item here.
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemToggleListener != null) {
					onItemToggleListener.onItemToggled(item);
				}
			}
		});
		return convertView;
	}
}
