/*
 * AddSyncThread under another name, adding nothing, so run performs the same logged-in sync.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.content.Context;

/**
 * 记事标为删除（synSynStatus 2）后在后台同步，同 {@link AddSyncThread}
 */
class DeleteSyncThread extends AddSyncThread {

	DeleteSyncThread(Context context) {
		super(context);
	}
}
