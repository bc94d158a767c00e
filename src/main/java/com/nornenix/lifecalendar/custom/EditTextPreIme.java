/*
 * Text box that sees the back key before the keyboard does, so one press can also dismiss the
 * input panel registered with setCurrentCommonMsgInputView. The event still goes on to super, so
 * the keyboard gets it too.
 */
package com.nornenix.lifecalendar.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * The message box of {@link CommonMsgInputView}: the back key, pressed while the soft keyboard
 * is up, also closes the input panel that shows this box.
 */
public class EditTextPreIme extends EditText {

	private CommonMsgInputView mCurrentView;

	public EditTextPreIme(Context context) {
		super(context);
	}

	public EditTextPreIme(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextPreIme(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCurrentCommonMsgInputView(CommonMsgInputView view) {
		mCurrentView = view;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the key release counts, so one press dismisses the panel once. Nothing happens
		// before a panel is registered or while it is hidden.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
				&& mCurrentView != null && mCurrentView.getVisibility() == VISIBLE) {
			mCurrentView.dismiss();
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
