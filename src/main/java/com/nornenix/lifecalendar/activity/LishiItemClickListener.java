/*
 * Each row of the history list opens the history screen for the overview's current date, split
 * into separate year, month and day extras; the clicked position is not used.
 */
package com.nornenix.lifecalendar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 今日概况“历史上的今天”栏的一行：打开当日的历史上的今天全部条目
 */
class LishiItemClickListener implements AdapterView.OnItemClickListener {

	private final TodaysOverviewActivity mActivity;

	LishiItemClickListener(TodaysOverviewActivity activity) {
		this.mActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int date = mActivity.dateValue;
		Intent intent = new Intent(mActivity, HistoryTodayActivity.class);
		// dateValue is packed as yyyyMMdd: for 20240105, year is 2024, month is 1 - 1 = 0 and day
		// is 5.
		intent.putExtra("year", date / 10000);
		// HistoryTodayActivity takes the month zero-based
		intent.putExtra("month", (date % 10000) / 100 - 1);
		intent.putExtra("day", date % 100);
		mActivity.startActivity(intent);
	}
}
