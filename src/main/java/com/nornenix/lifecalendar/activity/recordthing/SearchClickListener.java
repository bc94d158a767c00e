/*
 * Opens a dialog with a one-line keyword field. The search button passes the typed text, which may
 * be empty, to onSearchSubmitted with key code -1, and cancel just closes the dialog.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

/**
 * 搜索：弹出关键字输入框，确认后交给页面的 onSearchSubmitted（keyCode -1）
 */
class SearchClickListener implements View.OnClickListener {

	private final RecordThingActivity activity;

	SearchClickListener(RecordThingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The field is final so that the button's listener can read it when pressed.
		final EditText input = new EditText(activity);
		input.setSingleLine(true);
		input.setHint("输入记事标题的关键字");
		new AlertDialog.Builder(activity).setTitle("搜索").setView(input)
				.setPositiveButton("搜索", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.onSearchSubmitted(-1, input.getText().toString());
					}
				}).setNegativeButton("取消", null).show();
	}
}
