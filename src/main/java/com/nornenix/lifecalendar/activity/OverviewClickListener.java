/*
 * Handles clicks on the today overview's back button and on the add button of its record section.
 */
package com.nornenix.lifecalendar.activity;

import android.content.Intent;
import android.view.View;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.recordthing.NoteNewActivity;

/**
 * 今日概况的返回键与“纪事”栏的添加键
 */
class OverviewClickListener implements View.OnClickListener {

	private final TodaysOverviewActivity mActivity;

	OverviewClickListener(TodaysOverviewActivity activity) {
		this.mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			mActivity.finish();
			break;
		case R.id.jishi_relat_add:
			addRecord(mActivity);
			break;
		default:
			break;
		}
	}

	/** 为当日新建一条纪事 */
	static void addRecord(TodaysOverviewActivity activity) {
		// This is static so the item listener can reuse it for the empty-list row. The overview's
		// dateValue is passed as "startdate" so the new record starts on the day being shown.
		Intent intent = new Intent(activity, NoteNewActivity.class);
		intent.putExtra("startdate", activity.dateValue);
		activity.startActivity(intent);
	}
}
