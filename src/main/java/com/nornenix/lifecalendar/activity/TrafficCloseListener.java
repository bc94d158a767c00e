/*
 * Closes the activity it was built with when its view is clicked; the traffic notice's close
 * button uses it.
 */
package com.nornenix.lifecalendar.activity;

import android.app.Activity;
import android.view.View;

/**
 * 流量提示窗的关闭按钮：关闭所在界面
 */
class TrafficCloseListener implements View.OnClickListener {

	private final Activity activity;

	TrafficCloseListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
