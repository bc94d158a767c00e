/*
 * Message input bar with an edit field and an OK text, inflated from common_msg_input. When OK is
 * tapped, non-blank text is passed to the registered OnOkClickListener and the field is cleared.
 * Unless isAlwaysShowThis is set, the soft keyboard is then hidden and the bar set to GONE. A
 * message with what 0 sent to the internal handler triggers the same dismiss.
 */
package com.nornenix.lifecalendar.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.view.EditTextPreIme;

public class CommonMsgInputView extends RelativeLayout {

	private Context context;
	private boolean isDeal = false;
	private boolean isAlwaysShowThis = false;

	private EditTextPreIme mMessageET;
	private TextView mOkTV;

	private InputMethodManager mInputManager;
	InputMethodManager imm;
	private OnOkClickListener mOkOnclickListener;
	private int mLastPointY = 0;

	public CommonMsgInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		View view = LayoutInflater.from(context).inflate(
				R.layout.common_msg_input, null);
		// initView has to fill the widget fields before initData attaches listeners to them.
		initView(view);
		this.addView(view);
		initData();

	}

	public EditTextPreIme getMessageET() {
		return mMessageET;
	}

	public void setDeal(boolean isDeal) {
		this.isDeal = isDeal;
	}

	private void initView(View view) {
		mMessageET = (EditTextPreIme) view.findViewById(R.id.common_msg_input_et);
		mOkTV = (TextView) view.findViewById(R.id.common_msg_input_commit);
	}

	/**
	 * dismiss relies on mInputManager, which is set here, so initData must run before any dismiss.
	 */
	void initData() {
		mInputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		mMessageET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = mMessageET.getText().toString();
				if (content.length() > 0) {
					mOkTV.setTextColor(Color.WHITE);
				} else {
					mOkTV.setTextColor(Color.WHITE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mOkTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String message = mMessageET.getText().toString();
				// A check on the trimmed text means input made only of whitespace, such as "  ",
				// sends nothing and leaves the field as it is. The listener still gets the
				// untrimmed text.
				if (!"".equals(message.trim())) {

					if (mOkOnclickListener != null)
						mOkOnclickListener.onOkClick(message);

					// The field is cleared only after the listener has read the message.
					mMessageET.setText("");
					if (!isAlwaysShowThis) {
						dismiss();
					}
				}
			}
		});
		// Called during construction, before any layout pass, so the height read here is 0.
		View mRoot = getRootView();
		mLastPointY = mRoot.getHeight();
	}

	public void setOkOnclickListener(OnOkClickListener onOkOnclickListener) {
		this.mOkOnclickListener = onOkOnclickListener;
	}

	public interface OnOkClickListener {
		public void onOkClick(String text);
	}

	/**
	 * Bound to the looper of the thread that builds the view. Only what 0 is handled, by calling
	 * dismiss; any other code is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dismiss();
				break;
			}
		};
	};

	/**
	 * The keyboard is hidden using the edit text's window token, and then the whole bar is set to
	 * GONE rather than just made INVISIBLE.
	 */
	public void dismiss() {
		mInputManager.hideSoftInputFromWindow(mMessageET.getWindowToken(), 0);
		this.setVisibility(View.GONE);
	}

	/**
	 * Returns the same EditTextPreIme that getMessageET returns, typed as a plain EditText.
	 */
	public EditText getEditText() {
		return (EditText) mMessageET;
	}
}
