/*
 * Performs the password-based automatic login on a background thread. init stores the context, and
 * autoLoginBy160 stores the caller's Handler and starts threadLoginRequest. That thread logs in
 * through SyncManager with the saved credentials, saves the returned account data, and sends 1003
 * on success or 1004 on failure to the Handler. The context and Handler are fields of one shared
 * instance, so the thread sees the values of the most recent caller.
 */
package com.nornenix.lifecalendar.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.database.sqlite.SQLitePublicRemind;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;

public class LoginOf160Maneger {

	private static LoginOf160Maneger loginManner160 = null; // 实体

	private Context mContext;
	private Handler mHandler = null;

	public static LoginOf160Maneger getInstance() {
		if (loginManner160 == null) {
			loginManner160 = new LoginOf160Maneger();
		}
		return loginManner160;
	}

	public void init(Context context) {
		this.mContext = context;
	}

	/**
	 * Clearing both fields means a later run does nothing and sends no message until init is
	 * called again.
	 */
	public void destroy() {
		mHandler = null;
		mContext = null;
	}

	public void autoLoginBy160(Handler handler) {
		this.mHandler = handler;
		new Thread(threadLoginRequest).start();
	}

	Runnable threadLoginRequest = new Runnable() {

		@Override
		public void run() {
			// Without an earlier init the whole run is skipped, and the Handler is never told
			// anything.
			if (mContext != null) {
				String username = SPUtil.getString(
						SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "username",
						"");
				String password = SPUtil.getString(
						SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "password",
						"");
				SyncManager syncManager = SyncManager.Instance(AppContext
						.getInstance());

				// A null reply and any loginResult other than 1 both end in message 1004.
				LoginUserReq lur = syncManager.login(username, password);
				if (lur != null) {
					int loginResult = lur.getLoginResult();
					if (loginResult == 1) {
						// 保存用户id等信息
						SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME,
								mContext, "username", username);
						SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME,
								mContext, "password", password);
						SPUtil.putInt(SPUtil.DEFAULT_PREFERENCES_NAME,
								mContext, "userId", lur.getUid());
						SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME,
								mContext, "user_icon", lur.getUserHead());
						SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME,
								mContext, "user_hard_sid", lur.getSid());
						SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME,
								mContext, "user_email", lur.getEmail());
						// 保存登陆方式
						SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME,
								mContext, "160", "160");
						// Blanks the per-user token key; for example, uid 42 gives the key
						// "token_42".
						SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME,
								mContext, "token_" + lur.getUid(), "");
						// 保存用户head icon
						Constant.userHeadUrl = lur.getUserHead();

						// 保存登陆用户
						LoginUserReq user = new LoginUserReq();
						user.setUid(lur.getUid());
						user.setSid(lur.getSid());
						user.setUserNameResp(lur.getUserNameResp());
						user.setUserName(lur.getUserName());
						user.setUserHead(lur.getUserHead());
						user.setLoginResult((byte) 1);
						user.setEmail(lur.getEmail());
						syncManager.SetLoginUser(user);

						SQLitePublicRemind sqLitePublicRemind = new SQLitePublicRemind();
						// Moves the stored public reminders to the logged-in uid.
						sqLitePublicRemind.upUserId(lur.getUid());

						// The username is also written through the SPUtil overload that takes no
						// preferences name, together with the isRefresh flag.
						SPUtil.putString(mContext, "username", username);
						SPUtil.putBoolean(mContext, "isRefresh", true);
						mContext.sendBroadcast(new Intent("android.intent.action.lock"));

						/* 统计登录信息 */
						GroupPackStatis gps = new GroupPackStatis();
						gps.buttonClickStatis(ModelButtonConstant.LOGIN_AUTOLOGIN, mContext);
						UserUtil.SetJpushAlias(mContext);
						if (mHandler != null) {
							mHandler.sendEmptyMessage(1003);
						}
					} else {
						if (mHandler != null) {
							mHandler.sendEmptyMessage(1004);
						}
					}
				} else {
					if (mHandler != null) {
						mHandler.sendEmptyMessage(1004);
					}
				}
				// Cleared after each run so a finished login cannot post to an old Handler; the
				// next autoLoginBy160 sets it again.
				mHandler = null;
			}
		}
	};

}
