/*
 * Sync thread started after a record is changed or deleted; all of its behavior comes from
 * AddSyncThread.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.content.Context;

/**
 * 记事修改或删除后在后台同步，同 {@link AddSyncThread}
 */
class UpdateThread extends AddSyncThread {

	UpdateThread(Context context) {
		super(context);
	}
}
