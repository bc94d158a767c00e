/*
 * Lets the user enter an email address and bind it to their account on the server, pre-filling the
 * field from the logged-in user or from saved preferences. On confirm, the address is checked
 * locally, and then work runs on a background thread that reports back through a Handler using
 * integer message codes. When the stored login way is "160", the account is first registered with
 * the email and logged in again, and the Handler then starts the bind thread. Otherwise the bind
 * thread starts at once. A successful bind saves the email, returns it to the caller and closes
 * the screen.
 */
package com.nornenix.lifecalendar.activity.syssetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.common.CommonItemTitleView;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.model.User;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.riliframwork.logic.ServerDataManager;
import com.nornenix.riliframwork.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailSettingActivity extends BaseActivity{

	private Context mContext;
	/**
	 * Set only by the re-login thread and read by the Handler on LOGIN_SUCEESS; the locals named
	 * lur in findView and downLoad_Thread do not touch it.
	 */
	private LoginUserReq lur;
	/**
	 * Holds the entered address, despite its name; it is written on the UI thread before any
	 * worker starts and read later by the worker and the Handler.
	 */
	private String isEmail;
	/**
	 * Message codes posted by the worker threads to mHandler; each case decides the toast and the
	 * next value of isSending.
	 */
	private final int IF_SUBMIT_OK = 100;
	private final int IF_SUBMIT_FAILE = 101;
	private final int IF_SUBMIT_LOGIN_OVERDUE = 102;
	private final int LOGIN_SUCEESS = 103;
	private final int EMAIL_FAILE=105;
	private final int LOGIN_FAIL = 104;
	private CommonItemTitleView commit_title = null;
	private EditText mEmailEditText;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_email);
		mContext=this;
		findView();
		initView();
		initListener();
	}
	
	private void findView() {
		commit_title = (CommonItemTitleView) findViewById(R.id.commit_title);
		mEmailEditText = (EditText) findViewById(R.id.email_et);
		SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
		LoginUserReq lur = syncManager.GetLoginUser();
		
		// The logged-in user's email takes priority; the saved "user_email" preference, written
		// after a successful bind, is the fallback.
		if (lur != null && !"".equals(lur.getEmail())) {
			mEmailEditText.setText(lur.getEmail());
		} else {
			String user_email = SPUtil.getString(this, "user_email");
			if (user_email != null) {
				mEmailEditText.setText(user_email);
			}
		}
	}

	private void initView() {
		commit_title.setTitle("邮箱");
		commit_title.setFunc("确认");
		commit_title.setBackground(SkinManage.getInstance()
					.getSelectColor(this));
		mEmailEditText.requestFocus();
	}
	
	
	/**
	 * Submission state: -1 idle, 1 request in flight, 2 bound; the Handler resets it to -1 on
	 * every failure path.
	 */
	private int isSending = -1;
	private void initListener() {
		commit_title.setLayBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EmailSettingActivity.this.finish();
			}
		});
		
		commit_title.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// While a request runs the user gets a wait message; in state 2, clicks do
				// nothing.
				if (isSending != -1) {
					if (isSending == 1) {
						ToastUtil.showToast(mContext, "正在绑定，请稍后");
					}
				} else {

					// The checks run in order: empty, longer than 25 characters, then format. A
					// 26-character address is rejected by the length check before the format check
					// runs.
					isEmail = mEmailEditText.getText().toString();
					if ("".equals(isEmail)) {
						ToastUtil.showToast(mContext,
								R.string.organizing_data_user_verification);
						return;
					} else if (isEmail.length() > 25) {
						ToastUtil.showToast(mContext,
								R.string.organizing_data_user_email_verification);
						return;
					} else if (!StringUtil.isEmail(isEmail)) {
						ToastUtil.showToast(mContext,
								R.string.organizing_data_user_email_verification);
						return;
					} 
					
					final String username = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "username",  "");
					final String password = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "password", "");
					String loginway = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "160", "");
					
					// The "160" login way needs a register-then-login step before binding; any
					// other value binds with the current session.
					if("160".equals(loginway)){
						
						// register the email with the account, then log in again before binding
						new Thread(new Runnable() {

							@Override
							public void run() {
								isSending = 1;
								String reString=null;
				                 reString = register(username, password, mEmailEditText.getText().toString());
				                 String aString = "email已经存在";
				            	
				                // The register reply's info text is compared with a fixed message;
				                // a match is reported as a duplicate email, and any other reply,
				                // including null, goes on to login.
				                if(aString.equals(reString)){
				                	mHandler.sendEmptyMessage(EMAIL_FAILE);
				                	
				                }else{
				                	try {
				                		
				                	SyncManager syncManager = SyncManager
				                			.Instance(AppContext.getInstance());
				                	// Any exception from login is posted as LOGIN_FAIL; otherwise
				                	// the result is checked later in the Handler.
				                	lur = syncManager.login(username, password);
				                	mHandler.sendEmptyMessage(LOGIN_SUCEESS);
				                	
			                		} catch (Exception e) {
			                			mHandler.sendEmptyMessage(LOGIN_FAIL);
			                		}
				                	
				                }
								
							}
						}).start();
						
					}else{
						new downLoad_Thread().start();
						
					}
					

				}
			}
		});
	}

	private class downLoad_Thread extends Thread {

		@Override
		public void run() {
			try {
				isSending = 1;
				Message msg = new Message();
				SyncManager syncManager = SyncManager
						.Instance(AppContext.getInstance());
				LoginUserReq lur = syncManager.GetLoginUser();
				if (lur != null) {
					// Only the first 32 characters of the session id are sent; a shorter or null
					// sid throws and is reported as IF_SUBMIT_FAILE by the catch below.
					String sid = lur.getSid().substring(0, 32);
					int sidLength = sid.length();
					String returnData = ServerDataManager.getBindMail(sid, isEmail);
					// Success is detected by a flag element in the raw reply text; a null reply
					// counts as failure.
					if (returnData != null && returnData.indexOf("<flag>1</flag>") > -1) {
						lur.setEmail(isEmail);
						msg.what = IF_SUBMIT_OK;
						isSending = 2;
						ToastUtil.cancleToast();
					} else {
						msg.what = IF_SUBMIT_FAILE;
					}
				} else {
					msg.what = IF_SUBMIT_LOGIN_OVERDUE;
				}
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
				mHandler.sendEmptyMessage(IF_SUBMIT_FAILE);
			}
			super.run();
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case IF_SUBMIT_OK:
				// Persisting the address lets findView pre-fill it next time when the login user
				// has no email.
				SPUtil.putString(mContext,"user_email",isEmail);
				Intent intent = new Intent();
				intent.putExtra("email", isEmail);
				// The caller receives result code 1 with the address under the "email" extra.
				setResult(1, intent);
				ToastUtil.showToast(mContext,
						R.string.organizing_data_user_submit_ok);
				finish();
				break;
			case IF_SUBMIT_FAILE:
				ToastUtil.showToast(mContext,
						R.string.organizing_data_user_submit_faile);
				isSending = -1;
				break;
			case EMAIL_FAILE:
				ToastUtil.showToast(mContext,
						"邮箱重复");
				isSending = -1;
				break;	
			case IF_SUBMIT_LOGIN_OVERDUE:
				ToastUtil.showToast(mContext,
						R.string.organizing_data_user_login_overdue);
				isSending = -1;
				break;
			case LOGIN_SUCEESS:
				isSending=-1;
				// Binding proceeds only if the fresh login reports result 1; that user becomes the
				// sync manager's login user so the bind thread reads its session id.
				if (lur != null && lur.getLoginResult() == 1) {
					SyncManager syncManager = SyncManager
							.Instance(AppContext.getInstance());
					syncManager.SetLoginUser(lur);
					new downLoad_Thread().start();

				} else {
					ToastUtil.showToast(mContext,
							R.string.network_connections_failure);
				}
				break;
			case LOGIN_FAIL:
				isSending = -1;
				ToastUtil.showToast(mContext,
						R.string.network_connections_failure);
				break;
			default:
				isSending = -1;
				break;
			}
		}
	};
	
	/**
	 * Returns the reply's "info" string, or null when the reply is empty or blank, is not JSON, or
	 * lacks an integer "status" field, since getInt throws in that case.
	 */
	private String register(String username,String password,String email) {
		String reStr = ServerDataManager.getInstance().UserRegister(new User(username, password, email),this);
		if (reStr != null && reStr.trim().length() != 0) {
			try {
				JSONObject responseJson = new JSONObject(reStr);
				responseJson.getInt("status");
				return responseJson.getString("info");
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
			}
		}
		return null;
	}

	@Override
	public void onPause() {
		// Any open toast is dismissed when the screen leaves the foreground so it does not linger
		// over the next screen.
		ToastUtil.cancleToast();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		ToastUtil.cancleToast();
		super.onDestroy();
	}
	
}
