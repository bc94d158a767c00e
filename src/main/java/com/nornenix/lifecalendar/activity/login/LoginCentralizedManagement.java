/*
 * Chooses and starts the automatic login path for the current user. automationLogin first calls
 * init to create the shared preferences and login helpers if needed, then branches. User type 0
 * only sets a push alias. Otherwise the login way stored under the key "160" selects one of three
 * paths: a 160-account login reported through the handler, a background QQ login rebuilt from
 * saved profile fields, or, for any other value, a web login screen. The single shared instance
 * keeps its helpers across calls.
 */
package com.nornenix.lifecalendar.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.nornenix.lifecalendar.daylife.DayLifeBaseUtil;
import com.nornenix.lifecalendar.daylife.RecordViewUtil;
import com.nornenix.lifecalendar.model.QQWeiBoInfor;
import com.nornenix.lifecalendar.activity.user.SendQQLogInMessage;
import com.nornenix.lifecalendar.net.connection.NetworkManager;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.TUtil;

import java.security.SecureRandom;

/**
 * 管理各种登录类型，不同渠道执行不同的操作
 *
 */
public class LoginCentralizedManagement {

	private static LoginCentralizedManagement lcm = null;
	
	private NetworkManager networkManager = null;
	
	private SharedPreferences msharedPreferences = null;
	
	private LoginMannerFor160 loginManner160 = null;
	
	private QQLogin qqLogin = null;
	
	/**
	 * Creates the instance on the first call only; later calls return the same object.
	 */
	public static LoginCentralizedManagement getInstance(){
		if(lcm==null){
			lcm = new LoginCentralizedManagement();
		}
		
		return lcm;
	}
	
	/**
	 * 初始化各种
	 * @param mContext
	 */
	private void init(Context mContext){
		// Each member is filled only while still null, so repeated calls reuse earlier objects and
		// the preferences come from the first context passed.
		if(msharedPreferences==null){
			msharedPreferences = mContext.getSharedPreferences(SPUtil.DEFAULT_PREFERENCES_NAME, Activity.MODE_PRIVATE);
		}
		
		if(loginManner160==null){
			loginManner160 = LoginMannerFor160.getInstance();
		}
		
		if(qqLogin==null){
			qqLogin = QQLogin.getInstance();
		}
	}
	
	/**
	 * 根据登录方式自动登录；游客账号时在这里设置极光推送别名
	 * @param mContext
	 * @param mHandler
	 */
	public void automationLogin(Context mContext,Handler mHandler){
		
		init(mContext);
		
		/*
		 * 如果是游客，设置极光推送别名
		 */
		if(DayLifeBaseUtil.getDaylifeUserType(mContext) == 0){		//0表示游客
			RecordViewUtil.SetJpushAlias(mContext);
		}
		else{
			// The empty default means a missing value skips both named branches and reaches the
			// web login below.
			String loginway = msharedPreferences.getString("160", "");		//QQ,160,weibo
			
			if("160".equals(loginway)) {
				loginManner160.init(mContext);
				loginManner160.login160(mHandler);
			}else if("QQ".equals(loginway)){					
				// Saved fields that are absent become empty strings, not null.
				QQWeiBoInfor qqinfor = new QQWeiBoInfor();
				qqinfor.QQname = msharedPreferences.getString("username", "");		//昵称
				qqinfor.QQfigureUrl = msharedPreferences.getString("QQfigureUrl", "");	//头像
				qqinfor.QQgender = msharedPreferences.getString("QQgender", "");		//性别
				qqinfor.QQopenId = msharedPreferences.getString("QQopenId", "");		//QQ的唯一id
				qqinfor.QQaccessToken = msharedPreferences.getString("QQaccessToken", "");	//QQ令牌
				// Runs off the calling thread; mHandler carries the outcome back.
				new Thread(new SendQQLogInMessage(mContext, false, qqinfor, mHandler, "QQ")).start();
			} else {
				mContext.sendBroadcast(new Intent("android.action.aniversary.remind.activity"));
				String MD5_32 = msharedPreferences.getString("MD5_32", null);
				// Generated once from a hashed random long and committed, so later automatic
				// logins reuse the same value in the URL and intent.
				if(MD5_32 == null || "".equals(MD5_32)){
					SecureRandom random = new SecureRandom();
					long num = random.nextLong();
					MD5_32 = TUtil.Md5(num + "");
					msharedPreferences.edit().putString("MD5_32", MD5_32).commit();
				}
				
				//登陆请求URL
				String loginRequestUrl = "http://u.portal.example/third/openlogin.ashx" + "?type=weibo&pcid=" + MD5_32 + "&aid=" + 17 + "&unid=" + TUtil.getUnionCode(mContext) + "&ver=" + TUtil.getAppVersionName(mContext) + "&display=mobile";
				// The activity receives both the built URL and the same MD5_32 value it contains.
				Intent webLoginIntent = new Intent(mContext, WebLoginActivity.class);
				webLoginIntent.putExtra("login_request_url", loginRequestUrl);
				webLoginIntent.putExtra("MD5_32", MD5_32);
				webLoginIntent.putExtra("login_type", 2);		//自动登录，不弹出对话框
				webLoginIntent.putExtra("ifGoToHomePage", false);
				mContext.startActivity(webLoginIntent);
			}
		}
	}
	
}
