/*
 * Pushes one deleted birthday record to the server on a background thread.
 */
package com.nornenix.lifecalendar.activity.birthday;

import android.content.Context;

import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.net.connection.UserSession;

/**
 * 生日列表删除一项后在后台把删除（synSynStatus 2）提交到服务器；记录在建线程时取出，
 * 因为列表随后就移除该项、本地行也随即删掉。未登录时不做任何事
 */
class DeleteRecordThread extends Thread {

	private final Context context;
	private final RecordThing record;

	DeleteRecordThread(RemindActivity activity, UserSession session, int position) {
		this.context = activity.getApplicationContext();
		// Position must still index reminders when the thread is constructed, and the entry there
		// is cast to RecordThing.
		this.record = (RecordThing) activity.reminders.get(position);
	}

	@Override
	public void run() {
		SyncManager syncManager = SyncManager.Instance(context);
		// Only a logged-in sync manager submits anything. sumbitUpdate is given this single record
		// rather than running a full sync.
		if (syncManager.isLogin()) {
			syncManager.sumbitUpdate(record);
		}
	}
}
