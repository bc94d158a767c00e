/*
 * Click handler that starts AddRecordThingActivity from the owning RecordThingActivity, with no
 * extras.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.content.Intent;
import android.view.View;

/**
 * 大事记页的添加：打开新建记事页
 */
class AddClickListener implements View.OnClickListener {

	private final RecordThingActivity activity;

	AddClickListener(RecordThingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, AddRecordThingActivity.class));
	}
}
