/*
 * Handles messages for the record view page, resetting the save button's label on what 0, and only
 * while the page still exists.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 记事查看页的消息：0 由提醒转来（按钮改回保存）
 */
class MessageHandler extends Handler {

	/**
	 * The reference is weak so that pending messages do not keep a closed page in memory.
	 */
	private final WeakReference<RecordThingShowActivity1> activity;

	MessageHandler(RecordThingShowActivity1 activity) {
		this.activity = new WeakReference<RecordThingShowActivity1>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		RecordThingShowActivity1 a = activity.get();
		if (a != null && msg.what == 0) {
			a.saveButton.setText("\u4fdd\u5b58");
		}
	}
}
