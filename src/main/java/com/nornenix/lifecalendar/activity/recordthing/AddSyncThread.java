/*
 * Background thread that runs SyncManager's record sync only when the user is logged in;
 * subclasses reuse run unchanged.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.content.Context;

import com.nornenix.lifecalendar.model.SyncManager;

/**
 * 记事新增（已写入本地库，synSynStatus 3）后在后台把记事同步到服务器；未登录时不做任何事
 */
class AddSyncThread extends Thread {

	private final Context context;

	AddSyncThread(Context context) {
		// Only the application context is held, so the thread does not keep the calling Activity
		// alive.
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {
		SyncManager syncManager = SyncManager.Instance(context);
		if (syncManager.isLogin()) {
			syncManager.SyncRecordThing();
		}
	}
}
