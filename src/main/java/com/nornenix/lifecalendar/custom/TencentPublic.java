/*
 * Wraps Tencent QQ SDK login. Each instance creates a QQAuth and a Tencent object from the same
 * app ID, starts login on both when no session is valid, and requests user info only when the
 * QQAuth session is valid.
 */
package com.nornenix.lifecalendar.custom;

import android.app.Activity;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class TencentPublic {
	private static final String QQAPPID = "YOUR_QQ_APP_ID";
	private static final String JURISDICTION_All = "all";
	private static final String JURISDICTION_CUSTOM = "get_user_info,add_t";

	private Activity mContext = null;
	private TencentPublic tentcentPulic = null;
	private Tencent mTencent = null;
	public QQAuth mQQAuth;

	public TencentPublic(Activity context) {
		mContext = context;
		// mTencent is always null at this point, so both SDK objects are created for every
		// instance.
		if (mTencent == null) {
			mQQAuth = QQAuth.createInstance(QQAPPID, mContext.getApplicationContext());
			mTencent = Tencent.createInstance(QQAPPID, mContext);
		}
	}

	/**
	 * Returns 1 when a login was started. If a session was already valid, login returns false, the
	 * session is logged out and 2 is returned.
	 */
	public int checkLogIn(IUiListener listener) {
		int state = 1;
		boolean loginState = login(listener);
		if (!loginState) {
			logOut();
			state = 2;
		}
		return state;
	}

	public boolean login(IUiListener listener) {
		boolean loginState = false;
		if (!mQQAuth.isSessionValid()) {
			mQQAuth.login(mContext, JURISDICTION_All, listener);
			mTencent.login(mContext, JURISDICTION_All, listener);

			loginState = true;
		}
		return loginState;
	}

	public void logOut() {
		mQQAuth.logout(mContext);
	}

	/**
	 * Returns null without a valid session; otherwise the request's result goes to listener.
	 */
	public UserInfo getUserInfo(IUiListener listener) {
		UserInfo info = null;
		if (mQQAuth != null && mQQAuth.isSessionValid()) {
			info = new UserInfo(mContext, mTencent.getQQToken());
			info.getUserInfo(listener);
		}
		return info;
	}

}
