/*
 * Closes whatever activity it was given when the header back control is tapped.
 */
package com.nornenix.lifecalendar.activity.setting;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏返回：关闭设置界面
 */
class SettingBackListener implements View.OnClickListener {

	private final Activity activity;

	SettingBackListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
