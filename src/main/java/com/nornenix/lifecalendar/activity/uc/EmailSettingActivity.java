/*
 * Lets the user enter an e-mail address and bind it to their account on a remote service. On
 * submit the input is checked, then either a background re-login with the stored credentials runs
 * before the bind, or the bind thread starts directly. The bind thread sends the session id and
 * address in a GET request and posts a result code to mHandler. mHandler runs on the main thread,
 * where it shows toasts, saves the address and finishes with result code 1. The isEmail and lur
 * fields are shared between the click handler, the worker threads and the handler.
 */
package com.nornenix.lifecalendar.activity.uc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.riliframwork.utils.HttpUtil;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtils;
import com.nornenix.lifecalendar.util.ToastUtil;

import java.net.URLEncoder;

public class EmailSettingActivity extends BaseActivity implements
		View.OnClickListener {
	private Context mContext;
	private EditText mEmailEditText;
	private TextView submit_email;
	private LinearLayout mBackLinearLayout;
	private SharedPreferences msharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * Set in onClick before any thread starts; downLoad_Thread and the IF_SUBMIT_OK branch read it
	 * later, so the assignment must come first.
	 */
	private String isEmail;
	/**
	 * Written by the re-login thread and read in the LOGIN_SUCEESS branch; downLoad_Thread
	 * declares its own local lur instead of using this field.
	 */
	private LoginUserReq lur;
	/**
	 * Codes 100 to 102 report the bind outcome, 103 and 104 report the re-login outcome; all are
	 * dispatched by mHandler.
	 */
	private final int IF_SUBMIT_OK = 100;
	private final int IF_SUBMIT_FAILE = 101;
	private final int IF_SUBMIT_LOGIN_OVERDUE = 102;
	private final int LOGIN_SUCEESS = 103;
	private final int LOGIN_FAIL = 104;
	private RelativeLayout title_layout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_email);
		mContext = EmailSettingActivity.this;
		findView();
		initView();
		initListener();
	}

	private void findView() {
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		// The title bar background follows the skin colour currently selected.
		title_layout.setBackgroundResource(SkinManage.getInstance().getSelectColor(EmailSettingActivity.this));
		mBackLinearLayout = (LinearLayout) findViewById(R.id.email_back_lin);
		mEmailEditText = (EditText) findViewById(R.id.email_et);
		submit_email = (TextView) findViewById(R.id.submit_email);
			SyncManager instance=SyncManager.Instance(AppContext.getInstance());
		      LoginUserReq lur=instance.GetLoginUser();
		      // The logged-in user's e-mail is used first; with no user or an empty e-mail, the
		      // value saved under "user_email" after an earlier successful bind fills the field.
		      if(lur!=null&&!"".equals(lur.getEmail()))
		      {
		    	  mEmailEditText.setText(lur.getEmail());
		      }else
		      {
		    	  String user_email = SPUtil.getString(EmailSettingActivity.this, "user_email");
				  if(user_email!=null){
					  mEmailEditText.setText(user_email);
				  }
		      }
	}

	private void initView() {
		mEmailEditText.requestFocus();
		// The preferences are opened only here, after findView; onClick reads the stored username
		// and password from them.
		msharedPreferences = mContext.getSharedPreferences("calendar_user", Context.MODE_PRIVATE);
		editor = msharedPreferences.edit();
	}

	private void initListener() {
		mBackLinearLayout.setOnClickListener(this);
		submit_email.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.email_back_lin:
			// Back returns the current field text with result code 1, even if it was never
			// submitted.
			Intent intent = new Intent();
			intent.putExtra("email", mEmailEditText.getText().toString());
			setResult(1, intent);
			finish();
			break;
		case R.id.submit_email:
			isEmail = mEmailEditText.getText().toString();
			// Rules are checked in order: empty, longer than 25 characters, then format; the first
			// failure shows a toast and no request is made.
			if ("".equals(isEmail)) {
				Toast.makeText(mContext,
						getResources().getString(R.string.organizing_data_user_verification), 3000).show();
			} else  if (isEmail.length() > 25) {
				Toast.makeText(
						mContext,
						getResources().getString(R.string.organizing_data_user_email_verification),
						3000).show();
			} else if (!StringUtils.isEmail(isEmail)) {
				Toast.makeText(
						mContext,
						getResources().getString(R.string.organizing_data_user_email_verification),
						3000).show();
			} else {
				   final String username = msharedPreferences.getString("username", "");
			       final String password = msharedPreferences.getString("password", "");
			       // When this value equals "160", a fresh login with the stored credentials runs
			       // before the bind.
			       String loginway = msharedPreferences.getString("160", "");
			       // log in again first, then bind the e-mail
			       if("160".equals(loginway))
			       {
					   new Thread(new Runnable() {
					    	@Override 
					    	public void run() {
					    		 try{
					    			 SyncManager instance=SyncManager.Instance(AppContext.getInstance());
									  lur= instance.login(username, password);
									  // This only means login did not throw; the handler still
									  // checks getLoginResult.
									  mHandler.sendEmptyMessage(LOGIN_SUCEESS);
					    	   }catch(Exception e)
					    	   {
					    		   mHandler.sendEmptyMessage(LOGIN_FAIL);
					    	   }
					    	} 
					   }).start();
				  }else
				  {
					  new downLoad_Thread().start();
				  }
			}
			break;
		}
	}
	private class downLoad_Thread extends Thread {
		@Override
		public void run() {
			try {
				Message msg =new Message();
				 SyncManager instance=SyncManager.Instance(AppContext.getInstance());
			      LoginUserReq lur=instance.GetLoginUser();
			      if(lur!=null){
			    	   // Only the first 32 characters of the session id go into the request.
			    	   String sid = lur.getSid().substring(0, 32);
			    	   sid.length();
			    	   String returnData = getBindMail(sid,isEmail);
			    	   // The bind counts as done only when the response contains the flag element
			    	   // with value 1; a null response or any other body reports IF_SUBMIT_FAILE.
			    	   if(returnData!=null&&returnData.indexOf("<flag>1</flag>")>-1)
			    	   {
			    		   lur.setEmail(isEmail);
			    		   msg.what = IF_SUBMIT_OK;
			    		  
			    	   }else{
			    		   msg.what = IF_SUBMIT_FAILE; 
			    	   }
			      }else{
			    		   // With no logged-in user the session is treated as expired.
			    		   msg.what = IF_SUBMIT_LOGIN_OVERDUE; 
			    }
			    mHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(IF_SUBMIT_FAILE);
			} 
			super.run();
		}
	}
	/**
	 * Created on the main thread, so handleMessage runs there and the worker threads reach the
	 * views only through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			 case IF_SUBMIT_OK:
			        // Saving under "user_email" lets findView prefill the field next time when the
			        // login user has no e-mail.
			        SPUtil.putString(mContext, "user_email", isEmail);
					Toast.makeText(mContext, getResources().getString(R.string.organizing_data_user_submit_ok), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.putExtra("email", mEmailEditText.getText().toString());
					setResult(1, intent);
					finish();
					break;
			 case IF_SUBMIT_FAILE:
				Toast.makeText(mContext, getResources().getString(R.string.organizing_data_user_submit_faile), Toast.LENGTH_SHORT).show();
					break;
			 case IF_SUBMIT_LOGIN_OVERDUE:
					Toast.makeText(mContext, getResources().getString(R.string.organizing_data_user_login_overdue), Toast.LENGTH_SHORT).show();
					break;
			 case LOGIN_SUCEESS:
					  
					// A result other than 1 is reported the same way as a thrown login error.
					if(lur==null||lur.getLoginResult()!=1)
					{
						ToastUtil.showToast(mContext, getResources().getString(
								R.string.network_connections_failure),
								Toast.LENGTH_SHORT);
					}
					else
					{
						//保存数据
						SyncManager instance=SyncManager.Instance(AppContext.getInstance());
						// The new user is stored before the bind starts because downLoad_Thread
						// reads it back through GetLoginUser.
						instance.SetLoginUser(lur);
					    new downLoad_Thread().start();
					}
					break;
			 case LOGIN_FAIL:
					ToastUtil.showToast(mContext, getResources().getString(
							R.string.network_connections_failure),
							Toast.LENGTH_SHORT);
					break;
				default:
					break;
			}
		};
	};
	 public static String getBindMail( String sid, String email) throws Exception 
	 {
		    // Both values are URL-encoded as UTF-8; any exception from the request reaches the
		    // caller's catch, which reports IF_SUBMIT_FAILE.
		    String requestUrl = "http://u.calendar-service.example/API/BindEmail.ashx?s="+URLEncoder.encode(sid, "UTF-8")+"&e="+URLEncoder.encode(String.valueOf(email), "UTF-8");
	        return HttpUtil.getDataByGet(requestUrl);
	 }
	
}
