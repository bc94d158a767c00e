/*
 * Picks and starts the automatic login that matches how the user last signed in. automationLogin
 * first checks the user type. Type 0 only sets the push alias. Any other type reads the stored
 * login way and either hands off to the shared LoginOf160Maneger singleton, or rebuilds a
 * QQWeiBoInfor from saved preferences and runs SendQQLogInMessage on a new thread. Results reach
 * the caller's Handler through those helpers, not through this class.
 */
package com.nornenix.lifecalendar.manager;

import android.content.Context;
import android.os.Handler;

import com.nornenix.lifecalendar.activity.user.SendQQLogInMessage;
import com.nornenix.lifecalendar.model.QQWeiBoInfor;
import com.nornenix.lifecalendar.net.connection.NetworkManager;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.UserUtil;

/**
 * 登录统一管理类
 * 
 */

public class LoginCentralizedManager {
	/**
	 * Created lazily by getInstance on the first call and shared by every later caller.
	 */
	private static LoginCentralizedManager lcm = null; // 实体
	private NetworkManager networkManager = null;
	private LoginOf160Maneger loginManner160 = null;// 160自动登录
	private QQNewLoginManager qqLogin = null;

	public static LoginCentralizedManager getInstance() {
		if (lcm == null) {
			lcm = new LoginCentralizedManager();
		}
		return lcm;
	}

	/**
	 * Fetches the two login singletons once; the null checks stop repeated calls from fetching
	 * them again. This must run before automationLogin uses loginManner160.
	 */
	private void init(Context mContext) {
		if (loginManner160 == null) {
			loginManner160 = LoginOf160Maneger.getInstance();
		}
		if (qqLogin == null) {
			qqLogin = QQNewLoginManager.getInstance();
		}
	}

	/**
	 * 自动登录的入口
	 */
	public void automationLogin(Context mContext, Handler mHandler) {
		init(mContext);
		if (UserUtil.getDaylifeUserType(mContext) == 0) {
			UserUtil.SetJpushAlias(mContext);
		} else {
			// The login way is stored under the key "160"; LoginOf160Maneger writes "160" there
			// after a successful password login. The empty default matches no branch, so nothing
			// is started.
			String loginway = SPUtil.getString(
					SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "160", "");
			if ("160".equals(loginway)) {
				// The context has to be set before autoLoginBy160, because the worker thread skips
				// all of its work when the context is null.
				loginManner160.init(mContext);
				loginManner160.autoLoginBy160(mHandler);
			} else if ("QQ".equals(loginway)) {
				QQWeiBoInfor qqinfor = new QQWeiBoInfor();
				qqinfor.QQname = SPUtil.getString(
						SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "username",
						"");
				qqinfor.QQfigureUrl = SPUtil.getString(
						SPUtil.DEFAULT_PREFERENCES_NAME, mContext,
						"QQfigureUrl", "");
				qqinfor.QQgender = SPUtil.getString(
						SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "QQgender",
						"");
				qqinfor.QQopenId = SPUtil.getString(
						SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "QQopenId",
						"");
				qqinfor.QQaccessToken = SPUtil.getString(
						SPUtil.DEFAULT_PREFERENCES_NAME, mContext,
						"QQaccessToken", "");
				// The network exchange runs off the calling thread; false and the "QQ" tag are
				// passed to SendQQLogInMessage unchanged.
				new Thread(new SendQQLogInMessage(mContext, false, qqinfor,
						mHandler, "QQ")).start();
			} else if ("WB".equals(loginway)) {
				// WB and WX read exactly the same preference keys as QQ; only the tag given to
				// SendQQLogInMessage differs.
				QQWeiBoInfor weiBoInfor = new QQWeiBoInfor();
				weiBoInfor.QQname = SPUtil.getString(
						SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "username",
						"");
				weiBoInfor.QQfigureUrl = SPUtil.getString(
						SPUtil.DEFAULT_PREFERENCES_NAME, mContext,
						"QQfigureUrl", "");
				weiBoInfor.QQgender = SPUtil.getString(
						SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "QQgender",
						"");
				weiBoInfor.QQopenId = SPUtil.getString(
						SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "QQopenId",
						"");
				weiBoInfor.QQaccessToken = SPUtil.getString(
						SPUtil.DEFAULT_PREFERENCES_NAME, mContext,
						"QQaccessToken", "");
				new Thread(new SendQQLogInMessage(mContext, false, weiBoInfor,
						mHandler, "WB")).start();
			} else if ("WX".equals(loginway)) {
				QQWeiBoInfor weiBoInfor = new QQWeiBoInfor();
				weiBoInfor.QQname = SPUtil.getString(
						SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "username",
						"");
				weiBoInfor.QQfigureUrl = SPUtil.getString(
						SPUtil.DEFAULT_PREFERENCES_NAME, mContext,
						"QQfigureUrl", "");
				weiBoInfor.QQgender = SPUtil.getString(
						SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "QQgender",
						"");
				weiBoInfor.QQopenId = SPUtil.getString(
						SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "QQopenId",
						"");
				weiBoInfor.QQaccessToken = SPUtil.getString(
						SPUtil.DEFAULT_PREFERENCES_NAME, mContext,
						"QQaccessToken", "");
				new Thread(new SendQQLogInMessage(mContext, false, weiBoInfor,
						mHandler, "WX")).start();
			}
		}
	}

}
