/*
 * Re-logs in on a background thread with the username and password already saved in the default
 * preferences. On success it stores the returned account details, registers the user with
 * SyncManager and notifies the caller's Handler. init must be called with a Context before
 * login160, because the worker reads the preferences and editor that init creates. The caller
 * learns the outcome only through Handler message 1003 for success or 1004 for any failure.
 */
package com.nornenix.lifecalendar.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.daylife.RecordViewUtil;
import com.nornenix.lifecalendar.daylife.model.SubmitRecord;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;

public class LoginMannerFor160 {

	/**
	 * Single shared instance, created on the first getInstance call; its context, handler and
	 * editor persist across logins.
	 */
	private static LoginMannerFor160 loginManner160 = null;
	private Context mContext = null;
	private Handler mHandler = null;
	private SharedPreferences msharedPreferences = null;
	private SharedPreferences.Editor editor = null;

	public static LoginMannerFor160 getInstance() {
		if (loginManner160 == null) {
			loginManner160 = new LoginMannerFor160();
		}
		return loginManner160;
	}

	/**
	 * Overwrites the stored handler on the shared instance, so a later call changes where any
	 * still-running login reports. Each call starts a new thread.
	 */
	public void login160(Handler mHandler) {
		this.mHandler = mHandler;
		Thread thread = new Thread(threadLoginRequest);
		thread.start();
	}

	Runnable threadLoginRequest = new Runnable() {

		@Override
		public void run() {
			// When nothing was saved, the empty defaults mean the login is attempted with empty
			// credentials.
			String name = msharedPreferences.getString("username", "");
			String pwd = msharedPreferences.getString("password", "");
			SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
			LoginUserReq lur = syncManager.login(name, pwd);
			if (lur != null) {
				int loginResult = lur.getLoginResult();
				// Only a result of 1 counts as success; any other value and a null response both
				// send 1004.
				if (loginResult == 1) {
					editor.putString("username", name);
					editor.putString("password", pwd);
					editor.putInt("userId", lur.getUid());
					editor.putString("user_icon", lur.getUserHead());
					editor.putString("user_hard_sid", lur.getSid());
					editor.putString("user_email", lur.getEmail());
					editor.putString("160", "160");
					// The chained commit persists every put above, including the cleared token for
					// this user id.
					editor.putString("token_" + lur.getUid(), "").commit();
					editor.commit();
					SubmitRecord.userHeadUrl = lur.getUserHead();
					// SyncManager receives a fresh object that copies the response fields, with
					// the login result forced to 1.
					LoginUserReq user = new LoginUserReq();
					user.setUid(lur.getUid());
					user.setSid(lur.getSid());
					user.setUserNameResp(lur.getUserNameResp());
					user.setUserName(lur.getUserName());
					user.setUserHead(lur.getUserHead()); // 用户头像URL
					user.setLoginResult((byte) 1);
					user.setEmail(lur.getEmail());
					syncManager.SetLoginUser(user);
					SPUtil.putString(mContext, "username", name);
					SPUtil.putBoolean(LoginMannerFor160.this.mContext, "isRefresh", true);
					mContext.sendBroadcast(new Intent("android.intent.action.lock"));
					GroupPackStatis gps = new GroupPackStatis();
					gps.buttonClickStatis(ModelButtonConstant.LOGIN_AUTOLOGIN, LoginMannerFor160.this.mContext);
					RecordViewUtil.SetJpushAlias(mContext);
					// Sent last, after the preferences, broadcast, statistics and push alias, so
					// the handler sees a fully stored login.
					mHandler.sendEmptyMessage(1003);
				} else {
					mHandler.sendEmptyMessage(1004);
				}
			} else {
				mHandler.sendEmptyMessage(1004);
			}

		}
	};

	/**
	 * The context is replaced on every call, but the preferences and editor are opened only once
	 * and reused afterwards.
	 */
	public void init(Context context) {
		mContext = context;
		if (msharedPreferences == null) {
			msharedPreferences = SPUtil.getSharedPreferencesByName(mContext, SPUtil.DEFAULT_PREFERENCES_NAME);
			editor = msharedPreferences.edit();
		}
	}

}
