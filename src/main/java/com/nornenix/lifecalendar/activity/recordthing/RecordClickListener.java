/*
 * Opens AddRecordThingActivity with no action, so unlike a list tap no record id is passed.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.content.Intent;
import android.view.View;

/**
 * 大事记页的记一笔：打开新建记事页
 */
class RecordClickListener implements View.OnClickListener {

	private final RecordThingActivity activity;

	RecordClickListener(RecordThingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, AddRecordThingActivity.class));
	}
}
