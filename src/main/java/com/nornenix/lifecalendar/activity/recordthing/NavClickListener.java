/*
 * Routes the record view page's header taps. Back asks about unsaved changes, save hands off to
 * handleSave, and the reminder row opens RecordThingSetting for a result.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.content.Intent;
import android.view.View;

import com.nornenix.lifecalendar.R;

/**
 * 记事查看页的点击：返回（有改动时询问保存），保存/删除，提醒设置
 * （RecordThingSetting，结果由 onActivityResult 的 cz/rid/title/content 带回）
 */
class NavClickListener implements View.OnClickListener {

	private final RecordThingShowActivity1 activity;

	NavClickListener(RecordThingShowActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			activity.confirmExit();
			break;
		case R.id.save_btn:
			RecordThingShowActivity1.handleSave(activity);
			break;
		case R.id.reminder_type: {
			Intent intent = new Intent();
			// The page is started by class name with request code 1, and title and content come
			// from the on-screen text, including unsaved edits.
			intent.setClassName(activity,
					"com.nornenix.lifecalendar.activity.recordthing.RecordThingSetting");
			intent.putExtra("rid", activity.note.getRecordId());
			intent.putExtra("title", activity.titleView.getText().toString());
			intent.putExtra("content", activity.commentEdit.getText().toString());
			activity.startActivityForResult(intent, 1);
			break;
		}
		default:
			break;
		}
	}
}
