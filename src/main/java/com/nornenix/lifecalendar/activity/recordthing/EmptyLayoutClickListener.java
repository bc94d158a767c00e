/*
 * Click handler for the empty-list area. It starts AddRecordThingActivity from
 * RecordThingActivity, the same action as AddClickListener.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.content.Intent;
import android.view.View;

/**
 * 大事记页的列表为空时的提示区：点击新建记事
 */
class EmptyLayoutClickListener implements View.OnClickListener {

	private final RecordThingActivity activity;

	EmptyLayoutClickListener(RecordThingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, AddRecordThingActivity.class));
	}
}
