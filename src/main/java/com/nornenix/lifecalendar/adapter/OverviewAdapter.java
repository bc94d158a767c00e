/*
 * Lists any objects as one text line each, showing String.valueOf of the item in a recycled row.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日概况各栏（纪事、日程安排、节日、历史上的今天）的列表：每行一段文字
 */
public class OverviewAdapter extends BaseAdapter {

	private Context mContext;
	private List<?> mItems;

	public OverviewAdapter(Context context, List<?> items) {
		this.mContext = context;
		// A null list becomes an empty one, so getCount never fails for a missing section.
		// Otherwise the caller's list is kept by reference.
		this.mItems = items != null ? items : new ArrayList<Object>();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.todays_overview_item, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.overview_item_text);
		// String.valueOf prints "null" for a null entry instead of throwing.
		text.setText(String.valueOf(mItems.get(position)));
		return convertView;
	}
}
