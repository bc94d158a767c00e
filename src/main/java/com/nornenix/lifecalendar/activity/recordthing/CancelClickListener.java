/*
 * Cancel handler for the record screen's confirm dialog. It always dismisses the shared dialog
 * first, then calls finishEditing for type 0; other types do nothing more.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.view.View;

/**
 * 记事查看页确认框的取消：保存框（type 0）取消即不保存退出，删除框（type 1）取消只关闭对话框
 */
class CancelClickListener implements View.OnClickListener {

	private final RecordThingShowActivity1 activity;
	private final int type;

	CancelClickListener(RecordThingShowActivity1 activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		if (type == 0) {
			activity.finishEditing();
		}
	}
}
