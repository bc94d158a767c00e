/*
 * Dialog for editing a record title. Callers construct it and then call initView, which applies
 * the dialog_edit_title layout and shows the dialog.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.app.Dialog;
import android.content.Context;

import com.nornenix.lifecalendar.R;

/**
 * 记事标题编辑对话框：输入框 R.id.context，确定 R.id.button1，取消 R.id.button2
 */
class TitleEditDialog extends Dialog {

	private final RecordThingShowActivity1 activity;

	TitleEditDialog(Context context, RecordThingShowActivity1 activity) {
		super(context);
		this.activity = activity;
	}

	/** 设置布局并显示 */
	void initView() {
		setContentView(R.layout.dialog_edit_title);
		show();
	}
}
