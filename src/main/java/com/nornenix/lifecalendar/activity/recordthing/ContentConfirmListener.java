/*
 * OK handler of the content edit dialog on the new-record screen. The typed text is stored on the
 * shared recordThing through setRecoarTitle and shown in contextText. The keyboard is then hidden
 * using the EditText's window token, and the dialog is closed.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.nornenix.lifecalendar.activity.dialog.EditContentDialog;

/**
 * 内容编辑对话框的确定：把输入的内容记到记事上并显示在内容栏，收起输入法并关闭对话框
 */
class ContentConfirmListener implements View.OnClickListener {

	private final AddRecordThingActivity activity;
	private final EditText text;
	private final EditContentDialog dialog;

	ContentConfirmListener(AddRecordThingActivity activity, EditText text, EditContentDialog dialog) {
		this.activity = activity;
		this.text = text;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String content = text.getText().toString();
		activity.recordThing.setRecoarTitle(content);
		activity.contextText.setText(content);
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden before dismiss, while the EditText's window token still belongs
		// to the showing dialog.
		imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
		dialog.dismiss();
	}
}
