/*
 * Background thread that, when the user is logged in, runs SyncManager's record sync through the
 * AppContext instance, so it needs no context from its caller.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.net.connection.UserSession;

/**
 * 删除线程：记事在本地标为删除（synSynStatus = 2）后，已登录时同步记事，把删除报给服务器
 */
class DeleteRecordTask extends Thread {

	DeleteRecordTask(RecordThingActivity activity, UserSession session, int position) {
	}

	DeleteRecordTask() {
	}

	@Override
	public void run() {
		SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
		if (syncManager.isLogin()) {
			syncManager.SyncRecordThing();
		}
	}
}
