/*
 * Focuses a text field, moves the caret to its end and asks the input method to show the keyboard
 * for it.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 延时弹出输入法，光标放到输入框末尾
 */
class ShowKeyboardRunnable implements Runnable {

	private final Activity activity;
	private final EditText text;

	ShowKeyboardRunnable(Activity activity, EditText text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		// Focus comes first because the input method shows the keyboard for the focused view.
		text.requestFocus();
		text.setSelection(text.getText().length());
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT);
	}
}
