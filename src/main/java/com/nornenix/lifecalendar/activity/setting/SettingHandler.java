/*
 * Shows each message's obj text as a short toast on the settings page. Messages with no obj, or
 * that arrive after the page is gone, are skipped.
 */
package com.nornenix.lifecalendar.activity.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * 设置界面的消息：msg.obj 为要提示的文字
 */
class SettingHandler extends Handler {

	/**
	 * The reference is weak so that queued messages do not keep a closed page alive.
	 */
	private final WeakReference<SettingActivity> activity;

	SettingHandler(SettingActivity activity) {
		this.activity = new WeakReference<SettingActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		SettingActivity a = activity.get();
		if (a != null && msg.obj != null) {
			Toast.makeText(a, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}
	}
}
