/*
 * Provides a message input bar made of an EditTextPreIme and a send label. Tapping send with
 * non-blank text hands the text to the registered OnOkClickListener and clears the field. The bar
 * is then hidden, unless setAlwaysShowView has been called. show makes the bar visible, hands it
 * to the edit text and opens the soft keyboard. dismiss hides the keyboard and then the bar.
 * Sending a message with what 0 to the internal handler also calls dismiss.
 */
package com.nornenix.lifecalendar.custom;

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

public class CommonMsgInputView extends RelativeLayout{

	private boolean isAlwaysShowThis = false;
	private InputMethodManager mInputManager;

	private EditTextPreIme mMessageET;
	private TextView mOkTV;
	private OnOkClickListener mOkOnclickListener;

	private int mLastPointY = 0;

	private boolean isDeal = false;
	/**
	 * Built without a Looper argument, so messages run on the looper of the thread that constructs
	 * the view, normally the UI thread.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dismiss();
				break;

			default:
				break;
			}
		}
	};
	private Context context;

	public boolean isDeal() {
		return isDeal;
	}

	public void setDeal(boolean isDeal) {
		this.isDeal = isDeal;
	}

	public CommonMsgInputView(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 设置布局
		View view = LayoutInflater.from(context).inflate(R.layout.common_msg_input, null);
		initView(view);
		this.addView(view);
		// initData must come after initView, because it attaches listeners to mMessageET and
		// mOkTV.
		initData();
	}

	private void initView(View view) {
		mMessageET = (EditTextPreIme) view.findViewById(R.id.common_msg_input_et);
		mOkTV = (TextView) view.findViewById(R.id.common_msg_input_commit);
	}
	InputMethodManager imm;

	void initData() {

		mInputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		mMessageET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = mMessageET.getText().toString();
				if (content.length() > 0) {
					mOkTV.setTextColor(Color.WHITE);
						
				} else {
					mOkTV.setTextColor(Color.WHITE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mOkTV.setText("发送");
		mOkTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String message = mMessageET.getText().toString();
				// Whitespace-only text is ignored. The listener receives the untrimmed text.
				if(!"".equals(message.trim()) ){
					if (mOkOnclickListener != null) {
						mOkOnclickListener.onOkClick(message);
					}
					// The field is cleared even when no listener is registered.
					mMessageET.setText("");
					if(!isAlwaysShowThis){
						dismiss();
					}
				}
			}
		});

		// 当前View所在的根View
		View mRoot = getRootView();
		mLastPointY = mRoot.getHeight();
		
	}
	
	public void setOkOnclickListener(OnOkClickListener listener) {

		mOkOnclickListener = listener;
	}

	public void setAlwaysShowView() {
		// 设置始终显示当前View
		isAlwaysShowThis = true;
	}

	public interface OnOkClickListener {

		void onOkClick(String message);
	}


	public void show() {
		setVisibility(View.VISIBLE);
		requestFocus();
		// Passes this bar to the edit text before the keyboard is requested.
		mMessageET.setCurrentCommonMsgInputView(this);
		requestFocusFromTouch();
		mInputManager.showSoftInput(mMessageET, 0);
	}
	
	public void dismiss() {
		// Hides the keyboard through the edit text's window token before the bar goes GONE.
		mInputManager.hideSoftInputFromWindow(mMessageET.getWindowToken(), 0);
		setVisibility(View.GONE);

	}
	
	public EditText getEditText(){
		
		return mMessageET;
	}
}
