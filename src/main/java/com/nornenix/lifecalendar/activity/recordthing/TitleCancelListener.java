/*
 * Closes the title edit dialog and leaves the title as it was.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.view.View;

/**
 * 标题编辑框的取消：关闭对话框
 */
class TitleCancelListener implements View.OnClickListener {

	private final TitleEditDialog dialog;

	TitleCancelListener(RecordThingShowActivity1 activity, TitleEditDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
