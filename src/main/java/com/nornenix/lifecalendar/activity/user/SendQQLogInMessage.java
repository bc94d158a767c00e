/*
 * Runs off the main thread to complete a third-party login. It signs the profile fields with a
 * timestamp and sends them by HTTP GET, then reads the tagged text reply by plain string search.
 * On a success flag it compares the account with the stored one when switching, and saves
 * identifiers, session ids, email and head icon to preferences. It then builds a LoginUserReq for
 * SyncManager after resetting the UDP socket, and broadcasts a token intent. The finally block
 * always posts msg, whose what value was set by the branch taken, to the caller's Handler.
 */
package com.nornenix.lifecalendar.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.model.QQWeiBoInfor;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.net.connection.BasicUdpSocket;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.riliframwork.utils.HttpUtil;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.Md5Utils;

import java.net.URLEncoder;

public class SendQQLogInMessage implements Runnable {
	private Context mContext = null;
	private QQWeiBoInfor qqInfor;
	private Handler mHandler;
	private String loginWay = "";
	/**
	 * When true, a successful reply is compared against the stored user id before anything is
	 * saved.
	 */
	private boolean isChange; // 是否切换账号

	public SendQQLogInMessage(Context mContext, boolean isChange, QQWeiBoInfor qqInfor, Handler mHandler, String loginWay) {
		this.mContext = mContext;
		this.qqInfor = qqInfor;
		this.mHandler = mHandler;
		this.loginWay = loginWay;
		this.isChange = isChange;
	}

	@Override
	public void run() {
		// The same timestamp goes into the signed string and into the ts parameter, so both sides
		// hash identical input.
		long time = System.currentTimeMillis();
		String md_string = qqInfor.QQname + "_" + qqInfor.QQfigureUrl + "_" + qqInfor.QQgender + "_" + qqInfor.QQopenId + "_" + qqInfor.QQaccessToken + "_" + time;
		String MD51 = Md5Utils.getMd5(md_string);
		// The signature is an MD5 of the MD5 of the "_"-joined fields with a fixed suffix
		// appended; it is sent as v.
		String MD52 = Md5Utils.getMd5(MD51 + "YOUR_SIGN_SALT");

		Message msg = new Message();
		try {
			String URL = "";
			// Any loginWay other than "QQ" or "WX", including the empty default, selects the third
			// endpoint.
			if ("QQ".equals(loginWay)) {
				URL = "http://u.vendor.example/Third/MobileThirdQQLogin.ashx?";
			} else if ("WX".equals(loginWay)) {
				URL = "http://u.vendor.example/Third/MobileThirdWechatLogin.ashx?";
			} else {
				URL = "http://u.vendor.example/Third/MobileThirdWeiboLogin.ashx?";
			}
			// URLEncoder turns spaces into "+", which is rewritten to "%20". The open id and
			// access token are appended without encoding.
			String requestUrl = URL + "nn=" + URLEncoder.encode(qqInfor.QQname, "UTF-8").replaceAll("\\+", "%20")
					+ "&fu=" + URLEncoder.encode(qqInfor.QQfigureUrl, "UTF-8").replaceAll("\\+", "%20")
					+ "&g=" + URLEncoder.encode(qqInfor.QQgender, "UTF-8").replaceAll("\\+", "%20")
					+ "&oi=" + qqInfor.QQopenId + "&at=" + qqInfor.QQaccessToken + "&ts=" + time + "&v=" + MD52;
			String respStr = HttpUtil.getDataByGet(requestUrl);
			int index = respStr.indexOf("<flag>1");
			if (index > -1) {
				// Each offset adds the opening tag's length (6 for "<ssid>", 4 for "<ID>", 16 for
				// the CDATA email opener). For example, "<ID>42</ID>" at index 0 gives start 4,
				// end 6 and uid "42". If a closing tag is absent, end is -1 and substring throws,
				// which the catch turns into 103.
				int start = respStr.indexOf("<ssid>") + 6;
				int end = respStr.indexOf("</ssid>");
				String sid = respStr.substring(start, end);

				start = respStr.indexOf("<ID>") + 4;
				end = respStr.indexOf("</ID>");

				int startIcon = respStr.indexOf("<Icon>") + 6;
				int endIcon = respStr.indexOf("</Icon>");

				int startEmail = respStr.indexOf("<Email><![CDATA[") + 16;
				int endEmail = respStr.indexOf("]]></Email>");

				String heandIcon = respStr.substring(startIcon, endIcon);
				String uid = respStr.substring(start, end);
				// Keeps the first 32 characters as the hard sid; a shorter sid throws here and
				// ends in 103.
				String sids = sid.substring(0, 32);
				
				String email = respStr.substring(startEmail, endEmail);

				LogUtil.e("json", "LoginExtActivity ===第三方==>登录后uid:" + uid);

				// An empty Icon tag falls back to the QQHead value supplied by the caller.
				if ("".equals(heandIcon) || heandIcon == null) {
					SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "user_icon", qqInfor.QQHead);
					Constant.userHeadUrl = qqInfor.QQHead;
				} else {
					SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "user_icon", heandIcon);
					Constant.userHeadUrl = heandIcon;
				}

				if (isChange) { // 非第一次打开应用登录
					long daylifeUserId = UserUtil.getDaylifeUserID(mContext);
					if (daylifeUserId != StringUtil.toLong(uid)) { // 登录的是另一个账号
						// This return skips the saves below, but the finally block still sends msg
						// afterwards, with its what left at the default.
						mHandler.sendEmptyMessage(108);
						return;
					}
				}
				SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "username", qqInfor.QQname);
				SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "QQfigureUrl", qqInfor.QQfigureUrl);
				SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "QQgender", qqInfor.QQgender);
				SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "QQopenId", qqInfor.QQopenId);
				SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "QQaccessToken", qqInfor.QQaccessToken);
				SPUtil.putInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", StringUtil.toInt(uid));
				SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "user_sid", sid);
				SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "user_hard_sid", sids);
				SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "user_email", email);
				if ("QQ".equals(loginWay)) {
					SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "160", "QQ");
				} else if ("WX".equals(loginWay)) {
					SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "160", "WX");
				} else {
					SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "160", "WB");
				}
				// Resets any stored token for this uid to empty before the token broadcast below.
				SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "token_" + uid, "");
				SPUtil.putBoolean(mContext, "isRefresh", true);
				UserUtil.SetJpushAlias(mContext);

				SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());

				LoginUserReq lur = new LoginUserReq(qqInfor.QQname, "");
				lur.setUid(StringUtil.toInt(uid));
				lur.setSid(sid);
				lur.setUserNameResp(qqInfor.QQname);
				lur.setUserName(qqInfor.QQname);
				lur.setUserHead(qqInfor.QQHead);
				lur.setLoginResult((byte) 1);
				lur.setEmail(email);
				// The sync flag is cleared and the UDP socket reset before the new user is handed
				// to SyncManager.
				AppContext.JUST_OPEN_NEED_SYNC = false;
				BasicUdpSocket.getInstance().reSetUdp();
				syncManager.SetLoginUser(lur);
				mContext.sendBroadcast(new Intent("android.intent.action.reported.TOKEN"));
				
				msg.what = 102;
				
			} else if (respStr.indexOf("<flag>3") > -1) {
				if ("QQ".equals(loginWay)) {
					msg.what = 106;
				} else if ("WX".equals(loginWay)) {
					msg.what = 109;
				} else {
					msg.what = 107;
				}
				
			}else{
				msg.what = 103;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
			msg.what = 103;
		} finally {
			mHandler.sendMessage(msg);
		}
	}
}
