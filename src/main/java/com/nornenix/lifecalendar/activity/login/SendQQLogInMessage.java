/*
 * Performs the server-side login for a QQ account on a worker thread. It signs the profile fields
 * with a timestamped double MD5, sends them as a GET query and parses the tagged reply with plain
 * string searches. On success it stores the account in the calendar_user preferences and registers
 * it with SyncManager. Each run ends in one handler message: 102 for success; 106 or 107 for flag
 * 3, depending on loginWay; 108 when isChange is set and the returned id differs from the current
 * user; and 103 for any other reply or exception.
 */
package com.nornenix.lifecalendar.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.daylife.DayLifeBaseUtil;
import com.nornenix.lifecalendar.daylife.RecordViewUtil;
import com.nornenix.lifecalendar.daylife.model.SubmitRecord;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.model.QQinfor;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.net.httpconn.HttpUtil;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.util.SPUtil;

import java.net.URLEncoder;

public class SendQQLogInMessage implements Runnable {

	private Context mContext = null;
	private QQinfor qqInfor;
	private Handler mHandler;
	private String loginWay = "";
	private boolean isChange;

	private SharedPreferences msharedPreferences;
	private SharedPreferences.Editor editor;

	public SendQQLogInMessage(Context mContext, boolean isChange, QQinfor qqInfor, Handler handler, String loginWay) {
		this.mContext = mContext;
		this.qqInfor = qqInfor;
		this.mHandler = handler;
		this.loginWay = loginWay;
		this.isChange = isChange;
		// The editor is created in the constructor, on the thread that builds the task, and is
		// then used inside run.
		msharedPreferences = mContext.getSharedPreferences("calendar_user", Context.MODE_PRIVATE);
		editor = msharedPreferences.edit();

	}

	@Override
	public void run() {
		String fileUrl = "";
		// One timestamp is both hashed and sent as ts, so the two values always match.
		long time = System.currentTimeMillis();
		// The fields are joined with underscores in a fixed order (name, figure URL, gender,
		// openid, token, time). That digest is hashed again with a fixed suffix and sent as v.
		String md_string = qqInfor.QQname + "_" + qqInfor.QQfigureUrl + "_" + qqInfor.QQgender + "_" + qqInfor.QQopenId + "_" + qqInfor.QQaccessToken + "_" + time;
		String MD51 = HttpUtil.Md5(md_string);
		String MD52 = HttpUtil.Md5(MD51 + "SIGN_SALT_PLACEHOLDER");
		Message msg = new Message();
		try {
			// Only the QQ way sets a base URL; for any other value, requestUrl begins directly
			// with nn=.
			if ("QQ" == loginWay) {
				fileUrl = "http://u.login.example/Third/MobileThirdQQLogin.ashx?";
			}
			// Name, figure URL and gender are URL-encoded with + rewritten as %20, while openid
			// and token are appended unencoded.
			String requestUrl = fileUrl + "nn=" + URLEncoder.encode(qqInfor.QQname, "UTF-8").replaceAll("\\+", "%20") 
					+ "&fu=" + URLEncoder.encode(qqInfor.QQfigureUrl, "UTF-8").replaceAll("\\+", "%20") 
					+ "&g=" + URLEncoder.encode(qqInfor.QQgender, "UTF-8").replaceAll("\\+", "%20") + "&oi=" + qqInfor.QQopenId
					+ "&at=" + qqInfor.QQaccessToken + "&ts=" + time + "&v=" + MD52;
			String regResult = HttpUtil.sendHttpGetRequest(requestUrl);
			// A reply containing <flag>1 is success, a reply containing <flag>3 takes the second
			// branch, and anything else maps to 103.
			int index = regResult.indexOf("<flag>1");
			if (index > -1) {
				// Each value is cut between its tags: +6, +4 and +16 skip the lengths of <ssid>,
				// <ID> and <Email><![CDATA[. A missing tag makes substring throw, and the catch
				// turns that into 103.
				int startsession = regResult.indexOf("<ssid>") + 6;
				int endsession = regResult.indexOf("</ssid>");
				String session = regResult.substring(startsession, endsession);
				int start = regResult.indexOf("<ID>") + 4;
				int end = regResult.indexOf("</ID>");
				int startIcon = regResult.indexOf("<Icon>") + 6;
				int endIcon = regResult.indexOf("</Icon>");
				int startEmail = regResult.indexOf("<Email><![CDATA[") + 16;
				int endEmail = regResult.indexOf("]]></Email>");
				String head_icon = regResult.substring(startIcon, endIcon);
				String serverUid = regResult.substring(start, end);
				// The hard sid is the first 32 characters of the session; a shorter session throws
				// and ends as 103.
				String Esession = session.substring(0, 32);
				String mEmail = regResult.substring(startEmail, endEmail);
				LogUtil.e("json", "LoginExtActivity ===第三方==>登录后uid:" + serverUid);
				// The server icon is preferred, and an empty Icon falls back to the QQ profile
				// head.
				if (head_icon != null && !"".equals(head_icon)) {
					editor.putString("user_icon", head_icon);
					SubmitRecord.userHeadUrl = head_icon;
				} else {
					editor.putString("user_icon", qqInfor.QQHead);
					SubmitRecord.userHeadUrl = qqInfor.QQHead;
				}
				if (isChange) {
					// When changing accounts, a different server id stops with 108 before anything
					// is committed; the icon put above stays pending in the editor.
					if(DayLifeBaseUtil.getDaylifeUserID(mContext) != Long.parseLong(serverUid)){
						mHandler.sendEmptyMessage(108);
						return;
					}
				}
				editor.putString("username", qqInfor.QQname);
				editor.putString("QQfigureUrl", qqInfor.QQfigureUrl);
				editor.putString("QQgender", qqInfor.QQgender);
				editor.putString("QQopenId", qqInfor.QQopenId);
				editor.putString("QQaccessToken", qqInfor.QQaccessToken);
				// A non-numeric or out-of-int-range id throws here and ends as 103.
				editor.putInt("userId", Integer.parseInt(serverUid));
				editor.putString("user_sid", session);
				editor.putString("user_hard_sid", Esession);
				editor.putString("user_email", mEmail);
				// "160" records the login type: QQ here, WB for any other loginWay.
				if ("QQ" == loginWay) {
					editor.putString("160", "QQ");
				} else {
					editor.putString("160", "WB");
				}
				// The chained commit already persists every put above, including the cleared token
				// for this user id.
				editor.putString("token_" + serverUid, "").commit();
				editor.commit();
				SPUtil.putBoolean(mContext, "isRefresh", true);
				RecordViewUtil.SetJpushAlias(mContext);

				SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
				// SyncManager gets the QQ profile head, not the server icon chosen above.
				LoginUserReq lur = new LoginUserReq(qqInfor.QQname, "");
				lur.setUid(Integer.parseInt(serverUid));
				lur.setSid(session);
				lur.setUserNameResp(qqInfor.QQname);
				lur.setUserName(qqInfor.QQname);
				lur.setUserHead(qqInfor.QQHead); // 用户头像URL
				lur.setLoginResult((byte) 1);
				lur.setEmail(mEmail);
				syncManager.SetLoginUser(lur);
				mContext.sendBroadcast(new Intent("android.intent.action.reported.TOKEN"));
				msg.what = 102;
			} else if (regResult.indexOf("<flag>3") > -1) {
				if ("QQ" == loginWay) {
					msg.what = 106;
				} else {
					msg.what = 107;
				}
			} else {
				msg.what = 103;
			}
			// One send covers the 102, 106, 107 and 103 outcomes; 108 returns earlier.
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a null reply or bad tag positions, is reported as 103.
			msg.what = 103;
			mHandler.sendMessage(msg);
		}
	}
}
