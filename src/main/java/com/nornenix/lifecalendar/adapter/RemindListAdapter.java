/*
 * Lists reminder records in list order, showing each record's title and its start date as text
 * from DateUtil.getDateStr.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.DateUtil;

import java.util.List;

/**
 * 生日列表：每项显示姓名和生日日期（负值为农历）
 */
public class RemindListAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * A raw list; every entry must be a RecordThing, or the cast in getView fails.
	 */
	private final List reminders;

	public RemindListAdapter(Context context, List reminders) {
		this.context = context;
		this.reminders = reminders;
	}

	@Override
	public int getCount() {
		// A null list shows as empty, so the list never asks for rows.
		return reminders == null ? 0 : reminders.size();
	}

	@Override
	public Object getItem(int position) {
		return reminders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both texts are set on every call, so a recycled row never shows the previous record.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.remind_list_item, parent, false);
		}
		RecordThing record = (RecordThing) reminders.get(position);
		((TextView) convertView.findViewById(R.id.remind_item_name)).setText(record.getRecoarTitle());
		((TextView) convertView.findViewById(R.id.remind_item_date)).setText(DateUtil.getDateStr(record.getRtStartDate()));
		return convertView;
	}
}
