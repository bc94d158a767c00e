/*
 * Adds no behaviour to InsertTask; it only names the update case where the task is started.
 */
package com.nornenix.lifecalendar.activity.birthday;

import android.content.Context;

/**
 * 生日修改（synSynStatus 4）后在后台同步，同 {@link InsertTask}
 */
class UpdateTask extends InsertTask {

	UpdateTask(Context context) {
		super(context);
	}
}
