/*
 * Runs Sina Weibo login through ShareSDK and reports results to a caller's Handler. getInstance
 * configures ShareSDK with the Weibo developer info whenever it is given a context. loginWeibo and
 * isLastloginWeibo clear any stored authorization and call showUser, and ShareSDK then calls
 * onComplete, onError or onCancel on this listener. The islast field chooses how onComplete
 * proceeds: "islast" compares the platform user id with the stored "QQopenId" and sends message
 * 284, and anything else starts SendQQLogInMessage. Errors and cancels go through UIHandler into
 * handleMessage, which sends 285 and shows a toast.
 */
package com.nornenix.lifecalendar.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.mob.tools.utils.UIHandler;
import com.nornenix.lifecalendar.activity.user.SendQQLogInMessage;
import com.nornenix.lifecalendar.constant.ConstantAppId;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.model.QQWeiBoInfor;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;

import java.util.HashMap;

public class WeiboLoginManager implements Handler.Callback,
		PlatformActionListener {

	private static WeiboLoginManager weiboLogin = null;
	/**
	 * Static and holding the application context rather than the activity, so the latest non-null
	 * context passed to getInstance applies to every instance call.
	 */
	private static Context mContext;
	private static Handler mHandler;
	private HashMap<String, Object> myres = null;
	private QQWeiBoInfor infor;
	private String islast = "";
	private Platform mplatform;

	public static WeiboLoginManager getInstance(Context context) {
		if (weiboLogin == null) {
			weiboLogin = new WeiboLoginManager();
		}
		// Configuration is repeated on each call with a non-null context; a null context returns
		// the instance with whatever was configured before.
		if(context != null){
			mContext = context.getApplicationContext();
			ShareSDK.initSDK(mContext, "YOUR_SHARESDK_APP_KEY");
			HashMap<String, Object> weiBoHashMap = new HashMap<String, Object>();
			weiBoHashMap.put("Id", "1");
			weiBoHashMap.put("SortId", "1");
			weiBoHashMap.put("AppKey",
					ConstantAppId.WEIBO_APP_KEY);
			weiBoHashMap.put("AppSecret",
					ConstantAppId.WEIBO_APP_SECRET);
			weiBoHashMap.put("RedirectUrl",
					"http://calendar.example/mobile/index.html");
			weiBoHashMap.put("ShareByAppClient", "true");
			weiBoHashMap.put("Enable", "true");
			ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, weiBoHashMap);
		}
		return weiboLogin;
	}

	/**
	 * 微博登出
	 */
	public void weiboLogout() {
		// mplatform is set only by a normal login completion, so logging out before one does
		// nothing.
		if (mplatform != null) {
			mplatform.removeAccount(true);
			ShareSDK.removeCookieOnAuthorize(true);
		}
	}

	/**
	 * 微博授权登录
	 */
	public void loginWeibo(Activity activity, boolean islogin, Handler handler,
			DialogLoading dialog) {
		if (TUtil.getNetType(activity) == TUtil.NETWORK_NONE) {
			ToastUtil.showToast(activity, "网络异常,请稍后再试");
		} else {
			// Clearing islast makes onComplete take the login path even if an earlier verification
			// never completed.
			this.islast = "";
			mHandler = handler;
			Platform weibo = ShareSDK.getPlatform(activity, SinaWeibo.NAME);
			weibo.setPlatformActionListener(this);
			// Removing a valid stored account forces a fresh authorization instead of reusing a
			// saved token.
			if (weibo.isValid()) {
				weibo.removeAccount(true);
				ShareSDK.removeCookieOnAuthorize(true);
			}
			weibo.SSOSetting(false); // 设置false表示使用SSO授权方式
			weibo.showUser(null);// 执行登录，登录后在回调里面获取用户资料
		}
	}

	/**
	 * 微博授权验证登录
	 */
	@SuppressWarnings("deprecation")
	public void isLastloginWeibo(Activity activity, boolean islogin,
			Handler handler, DialogLoading dialog, String islast) {
		if (TUtil.getNetType(activity) == TUtil.NETWORK_NONE) {
			ToastUtil.showToast(activity, "网络异常,请稍后再试");
		} else {
			// Only the exact string "islast" selects the comparison branch in onComplete; any
			// other value logs in.
			this.islast = islast;
			mHandler = handler;
			Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			weibo.SSOSetting(true);
			weibo.setPlatformActionListener(this);
			if (weibo.isValid()) {
				weibo.removeAccount(true);
				ShareSDK.removeCookieOnAuthorize(true);
			}
			weibo.showUser(null);// 执行登录，登录后在回调里面获取用户资料
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		// handleMessage switches only on arg1, so arg1 3 selects the cancel branch; what, arg2 and
		// obj are not read there.
		msg.what = 2;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		if ("islast".equals(islast)) {
			Message msg = mHandler.obtainMessage();
			msg.what = 284;
			String idString = ""
					+ platform.getDb().getUserId();
			if (idString.equals(SPUtil.getString(mContext,
					"QQopenId", null))) {
				msg.arg1 = 1;
			} else {
				msg.arg1 = 2;
			}
			mHandler.sendMessage(msg);
			// Reset so that the next completion performs a normal login.
			islast = "";
		} else {
			
			mplatform = platform;
			QQWeiBoInfor weiBoInfor = new QQWeiBoInfor();
			weiBoInfor.QQopenId = res.get("id").toString();
			weiBoInfor.QQfigureUrl = res.get("profile_image_url").toString();
			// Only "m" maps to 男; any other gender value becomes 女.
			if (res.get("gender").toString().equals("m")) {
				weiBoInfor.QQgender = "男";
			} else {
				weiBoInfor.QQgender = "女";
			}
			weiBoInfor.QQaccessToken = platform.getDb().getToken();
			weiBoInfor.QQHead = platform.getDb().getUserIcon();
			weiBoInfor.QQname = res.get("name").toString();
			// Login runs on a new thread, which receives the handler and the "WB" tag.
			new Thread(new SendQQLogInMessage(mContext, false, weiBoInfor,
					mHandler, "WB")).start();
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = 2;
		// arg1 2 selects the failure branch in handleMessage.
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
		ShareSDK.logDemoEvent(4, platform);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The arg1 values come from onError (2) and onCancel (3); both send 285 to the caller's
		// handler.
		switch (msg.arg1) {
		case 1:
			// 成功
			infor = new QQWeiBoInfor();
			break;
		case 2:
			// 失败
			mHandler.sendEmptyMessage(285);
			ToastUtil.showToast(mContext, "登录失败");
			break;
		case 3:
			// 取消
			mHandler.sendEmptyMessage(285);
			ToastUtil.showToast(mContext, "微博登录取消");
			break;
		}
		return false;
	}

}
