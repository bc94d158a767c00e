/*
 * Adds no behaviour to InsertTask; it only names the delete case where the task is started.
 */
package com.nornenix.lifecalendar.activity.birthday;

import android.content.Context;

/**
 * 生日标为删除（synSynStatus 2）后在后台同步，同 {@link InsertTask}
 */
class DeleteTask extends InsertTask {

	DeleteTask(Context context) {
		super(context);
	}
}
