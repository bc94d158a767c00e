/*
 * Click listener that finishes the activity it was built with; any view can use it as a close
 * button.
 */
package com.nornenix.lifecalendar.activity.holidayremind;

import android.app.Activity;
import android.view.View;

/**
 * 关闭按钮：结束所在的页面
 */
public class CloseClickListener implements View.OnClickListener {
	private Activity activity;

	public CloseClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
