/*
 * Drives QQ authorization through ShareSDK and turns its callbacks into messages for the calling
 * screen. init registers the QQ app credentials with ShareSDK. loginQQ or isLastloginQQ then drop
 * any cached QQ account and call showUser, after which ShareSDK calls onComplete, onError or
 * onCancel. These callbacks either answer the caller's Handler directly (the islast check) or post
 * a message back to handleMessage with arg1 set to 1, 2 or 3; on success, handleMessage builds a
 * QQWeiBoInfor and starts SendQQLogInMessage. loginMode, myres, mplatform and the static mHandler
 * are state shared across these steps, so a second login started before the first ends overwrites
 * them.
 */
package com.nornenix.lifecalendar.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.mob.tools.utils.UIHandler;
import com.nornenix.lifecalendar.activity.user.SendQQLogInMessage;
import com.nornenix.lifecalendar.constant.ConstantAppId;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.model.QQWeiBoInfor;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;

import java.util.HashMap;

/**
 * QQ登录管理类
 * 
 */
public class QQNewLoginManager implements Handler.Callback, PlatformActionListener {

	private static QQNewLoginManager qqLogin = null; // 实体

	/**
	 * Static, so it holds the Handler of whichever screen started the most recent login.
	 */
	private static Handler mHandler;

	private DialogLoading mDialogLoading;
	/**
	 * Any value other than "islast" selects the full login path in onComplete; "aaa" is only the
	 * reset value.
	 */
	private String loginMode = "aaa";
	private Activity mContext; // 判断activity是否存在
	private HashMap<String, Object> myres = null;
	private Platform mplatform;
	private QQWeiBoInfor infor;

	public static QQNewLoginManager getInstance() {
		if (qqLogin == null) {
			qqLogin = new QQNewLoginManager();
		}
		return qqLogin;
	}

	/**
	 * Must run before a login so ShareSDK has the QQ platform's app id and key; the handler
	 * argument is not kept.
	 */
	public void init(Activity context, Handler handler) {
		mContext = context;
	

		ShareSDK.initSDK(mContext, "YOUR_SHARESDK_APP_KEY");
		HashMap<String, Object> QQHashMap = new HashMap<String, Object>();
		QQHashMap.put("Id", "5");
		QQHashMap.put("SortId", "5");
		QQHashMap.put("AppId", ConstantAppId.QQ_APP_ID);
		QQHashMap.put("AppKey", ConstantAppId.QQ_APP_KEY);
		QQHashMap.put("ShareByAppClient", "true");
		QQHashMap.put("Enable", "true");

		ShareSDK.setPlatformDevInfo(QQ.NAME, QQHashMap);

	}

	public void destroy() {

	}

	/**
	 * Does something only after a successful onComplete has stored mplatform.
	 */
	public void qqLoginOut() {
		if (mplatform != null) {
			mplatform.removeAccount(true);
			ShareSDK.removeCookieOnAuthorize(true);
		}
	}

	public void loginQQ(Activity activity, boolean isChange, Handler handler,
			DialogLoading dialogLoading) {
		mDialogLoading = dialogLoading;
		if (TUtil.getNetType(activity) == TUtil.NETWORK_NONE) {
			ToastUtil.showToast(activity, "网络异常,请稍后再试");
		} else {
			this.loginMode = "aaa";
			this.mContext = activity;
			mHandler = handler;

			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			qq.SSOSetting(false); // SSO授权，传false默认是客户端授权
			qq.setPlatformActionListener(this);

			// A cached account that is still valid is removed first, so showUser asks for a fresh
			// authorization instead of reusing the old one.
			if (qq.isValid()) {
				qq.removeAccount();
				ShareSDK.removeCookieOnAuthorize(true);
			}
			qq.showUser(null);

		}

	}
    /**
     * 判断上一次登录是不是通过该方式
     * @param islast 为"islast"时只比较本次与上次登录的QQ账号
     */
	public void isLastloginQQ(Activity activity, boolean isChange,
			Handler handler, DialogLoading dialogLoading, String islast) {
		if (TUtil.getNetType(activity) == TUtil.NETWORK_NONE) {
			ToastUtil.showToast(activity, "网络异常,请稍后再试");
		} else {
			// Passing "islast" makes onComplete only compare accounts; any other string runs a
			// normal login.
			this.loginMode = islast;
			this.mContext = activity;
			mHandler = handler;

			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			qq.SSOSetting(false); // SSO授权，传false默认是客户端授权
			qq.setPlatformActionListener(this);

			if (qq.isValid()) {
				qq.removeAccount();
				ShareSDK.removeCookieOnAuthorize(true);
			}
			qq.showUser(null);

		}

	}

	@Override
	public void onCancel(Platform platform, int action) {
		// arg1 3 marks a cancellation for handleMessage.
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		if (loginMode.equals("islast")) {
			msg.what = 284;
			// The id is compared with the QQopenId saved by an earlier login. The same account
			// gives arg1 1, while a different id or no saved id gives 2. The result is sent as
			// what 284 straight to the caller, and loginMode then returns to the normal path.
			String idString = platform.getDb().getUserId() + "";
			if (mContext != null
					&& idString
							.equals(SPUtil.getString(mContext, "QQopenId", null))) {
				msg.arg1 = 1;
			} else {
				msg.arg1 = 2;
			}
			mHandler.sendMessage(msg);
			loginMode = "aaa";
		} else {
			// The raw result map and platform are kept in fields because handleMessage reads them
			// later. When res is null no message is posted, and the caller hears nothing.
			myres = res;
			msg.what = 2;
			msg.arg1 = 1;
			msg.arg2 = action;
			msg.obj = platform;
			mplatform = platform;
			if (res != null) {
				UIHandler.sendMessage(msg, this);
			}
		}

	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = 2;
		// arg1 2 marks a failure, and the Throwable travels as obj.
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);

		ShareSDK.logDemoEvent(4, platform);

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Once mContext is null, every message is dropped.
		if (mContext != null) {
			switch (msg.arg1) {
			case 1:
				// 成功
			{
				try {
					MyDialog.LoadingDialog("正在登录...", mContext);

				} catch (Exception e) {
					e.printStackTrace();
				}
				infor = new QQWeiBoInfor();
				// gender and figureurl_qq_2 come from the showUser result map; openId, token, icon
				// and name come from the platform's stored account data.
				infor.QQgender = myres.get("gender").toString();
				infor.QQopenId = mplatform.getDb().getUserId();
				infor.QQaccessToken = mplatform.getDb().getToken();
				if (mplatform.getDb().getUserIcon()!=null) {
					//qq头像地址
					infor.QQHead=mplatform.getDb().getUserIcon();
				}
				infor.QQname = mplatform.getDb().getUserName();
					
				infor.QQfigureUrl = myres.get("figureurl_qq_2").toString();
				Toast.makeText(mContext, "QQ信息获取成功", Toast.LENGTH_SHORT).show();
				Thread accountThread = new Thread(new SendQQLogInMessage(
						mContext, false, infor, mHandler, "QQ"));
				accountThread.start();

			}
				break;
			case 2:
				// 失败
			{
				// Failure and cancel both send 285 to the caller so it can stop waiting.
				mHandler.sendEmptyMessage(285);
				ToastUtil.showToast(mContext, "QQ信息获取失败");
			}
				break;
			case 3:
				// 取消
			{
				mHandler.sendEmptyMessage(285);
				Toast.makeText(mContext, "取消qq登录", Toast.LENGTH_SHORT).show();
			}
				break;

			default:
				break;
			}
		}
		return false;
	}
	
}
