/*
 * Feeds a year grid with twelve month views. The position is the 0-based month, passed with the
 * stored year to CompleteMonthView.setCalendar.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nornenix.lifecalendar.view.CompleteMonthView;

/**
 * 全年视图中一年的十二个月，每格一个 {@link CompleteMonthView}，位置即月份（0 起）
 */
public class CompleteYearGridAdapter extends BaseAdapter {

	private Context mContext;
	private int mYear;

	public CompleteYearGridAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Only affects views built or rebound after this call; the adapter is not notified here.
	 */
	public void setYear(int year) {
		mYear = year;
	}

	@Override
	public int getCount() {
		return 12;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CompleteMonthView monthView;
		// A recycled cell is reused only if it is a month view, and in both cases it is re-pointed
		// at the current year and month.
		if (convertView instanceof CompleteMonthView) {
			monthView = (CompleteMonthView) convertView;
		} else {
			monthView = new CompleteMonthView(mContext, null);
		}
		monthView.setCalendar(mYear, position);
		return monthView;
	}
}
