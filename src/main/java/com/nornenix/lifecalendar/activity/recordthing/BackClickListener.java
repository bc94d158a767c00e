/*
 * Click handler that finishes the owning RecordThingActivity and does nothing else.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.view.View;

/**
 * 大事记页的返回：关闭页面
 */
class BackClickListener implements View.OnClickListener {

	private final RecordThingActivity activity;

	BackClickListener(RecordThingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
