/*
 * AddSyncThread under another name; construction and run are inherited unchanged.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.content.Context;

/**
 * 记事修改（synSynStatus 4）后在后台同步，同 {@link AddSyncThread}
 */
class EditSyncThread extends AddSyncThread {

	EditSyncThread(Context context) {
		super(context);
	}
}
