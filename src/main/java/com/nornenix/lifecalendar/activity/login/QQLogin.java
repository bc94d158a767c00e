/*
 * Signs a user in through the Tencent QQ SDK, fetches the QQ profile and hands both to a
 * background server login. init must run first: it creates the static Tencent instance once and
 * keeps the Activity used for later SDK calls. In loginQQ, a successful authorization stores the
 * openid and access token on the Tencent instance. getUserInfor then requests the profile, and if
 * it contains a figure URL it shows a loading dialog and starts SendQQLogInMessage on a new
 * thread. An authorization error reaches the handler as message 105; a cancellation does nothing.
 */
package com.nornenix.lifecalendar.activity.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.model.QQWeiBoInfor;
import com.nornenix.lifecalendar.activity.user.SendQQLogInMessage;
import com.nornenix.lifecalendar.dialog.DialogLoading;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLogin {

	private static QQLogin qqLogin = null;
	/**
	 * Static, so every QQLogin shares the one SDK instance created by the first init.
	 */
	public static Tencent mTencent = null;
	public QQAuth mQQAuth = null;
	private Activity mContext;
	private SharedPreferences msharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * Replaced on every loginQQ call and holds the listener for the most recent attempt.
	 */
	public IUiListener loginListener;

	public static QQLogin getInstance() {
		if (qqLogin == null) {
			qqLogin = new QQLogin();
		}
		return qqLogin;
	}

	public void init(Activity mContext) {
		this.mContext = mContext;
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
		}
		// The calendar_user preferences are the same store that the server login step writes to.
		msharedPreferences = mContext.getSharedPreferences("calendar_user", Activity.MODE_PRIVATE);
		editor = msharedPreferences.edit();

	}

	/**
	 * Toggles the session: with no valid session it starts a login with scope "all"; otherwise it
	 * logs out, and the listener is not passed at all.
	 */
	public void isLogin(Activity context, IUiListener listener) {
		if (!mTencent.isSessionValid()) {
			mTencent.login(context, "all", listener);
		} else {
			mTencent.logout(context);
		}
	}

	public void getUserInfor(IUiListener listener) {
		// Without a token nothing is requested, so the listener is never called.
		if (mTencent.getQQToken() != null) {
			UserInfo mInfo = new UserInfo(mContext, mTencent.getQQToken());
			mInfo.getUserInfo(listener);
		}
	}

	public void qqLoginOut() {
		if (mTencent != null) {
			mTencent.logout(mContext);
		}
	}

	public void loginQQ(final boolean isChange, final Handler handler, final DialogLoading dialogLoading ) {
		loginListener = new IUiListener() {
			public void onComplete(Object response) {
				JSONObject mjson = (JSONObject) response;
				if (mjson != null) {
					QQWeiBoInfor qqInfor = new QQWeiBoInfor();
					try {
						// A missing key only prints the JSONException, and the profile request
						// below still runs with the fields set before it.
						qqInfor.QQopenId = mjson.getString("openid");
						qqInfor.QQaccessToken = mjson.getString("access_token");
						String expires = mjson.getString("expires_in");
						mTencent.setOpenId(qqInfor.QQopenId);
						mTencent.setAccessToken(qqInfor.QQaccessToken, expires);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					getUserInfor(isChange, qqInfor, handler, dialogLoading);
				}
			}

			@Override
			public void onError(UiError e) {
				Message msg = new Message();
				// 105 carries the SDK's error detail as the message object.
				msg.what = 105;
				msg.obj = e.errorDetail;
				handler.sendMessage(msg);
			}

			@Override
			public void onCancel() {
			}
		};
		isLogin(mContext, loginListener);
	}

	/**
	 * Chains the profile request after authorization and carries isChange, the handler and the
	 * dialog through to the server login.
	 */
	private void getUserInfor(final boolean isChange, final QQWeiBoInfor qqInfor, final Handler handler, final DialogLoading dialogLoading) {
		IUiListener listener = new IUiListener() {
			public void onError(UiError e) {
				LogUtil.e("xs", "获取用户QQ：" + e.errorDetail);
			}

			public void onComplete(Object response) {
				try {
					JSONObject mjson = ((JSONObject) response);
					// A profile without figureurl ends the flow here, with no dialog and no
					// handler message.
					if (mjson.has("figureurl")) {
						dialogLoading.showLoading(mContext,"正在登陆....");
						qqInfor.QQfigureUrl = mjson.getString("figureurl");
						qqInfor.QQHead = mjson.getString("figureurl_qq_2");
						qqInfor.QQname = mjson.getString("nickname");
						qqInfor.QQgender = mjson.getString("gender");  
						// The dialog is shown before the worker starts, and the worker reports its
						// outcome only through the handler.
						new Thread(new SendQQLogInMessage(mContext, isChange, qqInfor, handler, "QQ")).start();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancel() {
			}
		};
		getUserInfor(listener);

	}

}
