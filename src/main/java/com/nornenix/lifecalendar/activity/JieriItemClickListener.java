/*
 * Each row of the festival list opens the almanac screen for the overview's current date; the
 * clicked position is not used.
 */
package com.nornenix.lifecalendar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 今日概况“节日”栏的一行：打开当日的黄历（农历、节日与宜忌）
 */
class JieriItemClickListener implements AdapterView.OnItemClickListener {

	private final TodaysOverviewActivity mActivity;

	JieriItemClickListener(TodaysOverviewActivity activity) {
		this.mActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int date = mActivity.dateValue;
		Intent intent = new Intent(mActivity, AlmanacActivity.class);
		// dateValue is packed as yyyyMMdd, so 20240105 becomes the extra "2024-01-05".
		intent.putExtra("date", String.format("%04d-%02d-%02d", date / 10000, (date % 10000) / 100, date % 100));
		mActivity.startActivity(intent);
	}
}
