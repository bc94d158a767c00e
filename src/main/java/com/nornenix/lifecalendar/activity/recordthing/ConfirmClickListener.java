/*
 * Confirm handler for the record screen's shared dialog. It always dismisses the dialog first;
 * type 0 saves through handleSave and any other type deletes the record.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.content.Intent;
import android.view.View;

import com.nornenix.lifecalendar.activity.WelcomeActivity;
import com.nornenix.lifecalendar.model.SyncStatusInfo;
import com.nornenix.lifecalendar.widget.service.RecordWeekUpdateService;

/**
 * 记事查看页确认框的确定：type 0 保存记事，type 1 删除记事（标为删除状态 2 并同步）
 */
class ConfirmClickListener implements View.OnClickListener {

	private final RecordThingShowActivity1 activity;
	private final int type;

	ConfirmClickListener(RecordThingShowActivity1 activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		if (type == 0) {
			// 保存：不再把按钮当作删除询问
			activity.allowDialog = false;
			RecordThingShowActivity1.handleSave(activity);
		} else {
			WelcomeActivity.dayCount = 1;
			// The local row is set to the delete sync status before UpdateThread starts. The week
			// widget service is then started with action -1, and the screen closes without waiting
			// for the thread.
			activity.recordThingDb.updateItemFile(activity.note.getUserId(),
					activity.note.getRecordId(), SyncStatusInfo.DATA_SYNC_DELETE);
			activity.saveThread = new UpdateThread(activity);
			activity.saveThread.start();
			Intent intent = new Intent(activity, RecordWeekUpdateService.class);
			intent.setAction("-1");
			activity.startService(intent);
			activity.finish();
		}
	}
}
