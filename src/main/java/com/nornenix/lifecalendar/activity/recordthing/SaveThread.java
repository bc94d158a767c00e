/*
 * Sync thread started after a new record is saved; all of its behavior comes from AddSyncThread.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.content.Context;

/**
 * 新记事保存后在后台同步，同 {@link AddSyncThread}
 */
class SaveThread extends AddSyncThread {

	SaveThread(Context context) {
		super(context);
	}
}
