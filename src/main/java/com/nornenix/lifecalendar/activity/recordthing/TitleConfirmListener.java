/*
 * Copies the dialog's text into the page's title view and then closes the dialog.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.view.View;
import android.widget.EditText;

/**
 * 标题编辑框的确定：把输入放到记事标题上并关闭对话框
 */
class TitleConfirmListener implements View.OnClickListener {

	private final RecordThingShowActivity1 activity;
	private final EditText text;
	private final TitleEditDialog dialog;

	TitleConfirmListener(RecordThingShowActivity1 activity, EditText text, TitleEditDialog dialog) {
		this.activity = activity;
		this.text = text;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The text is copied as typed, with no trimming, so an empty entry clears the title.
		activity.titleView.setText(text.getText().toString());
		dialog.dismiss();
	}
}
