/*
 * Shared handler for RecordThingActivity buttons: the view with id lay_back finishes the screen,
 * and any other view it is attached to opens AddRecordThingActivity.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.content.Intent;
import android.view.View;

import com.nornenix.lifecalendar.R;

/**
 * 大事记页的导航按钮：返回键关闭页面，添加按钮打开新建记事页
 */
class BackOrAddClickListener implements View.OnClickListener {

	private final RecordThingActivity activity;

	BackOrAddClickListener(RecordThingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lay_back) {
			activity.finish();
		} else {
			activity.startActivity(new Intent(activity, AddRecordThingActivity.class));
		}
	}
}
