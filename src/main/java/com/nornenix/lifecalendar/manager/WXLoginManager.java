/*
 * Drives WeChat OAuth login. loginWX sends a SendAuth request through the WeChat SDK, and the
 * authorization code the caller later receives must be passed to getWXUserInfoToken. That method
 * exchanges the code for an access token and openid, and getWXUserInfo then fetches the profile.
 * The shared isVerify flag is set by isLastloginWX and cleared by init and wxCancel. It decides
 * whether the unionid is only compared with the stored "QQopenId" (message 284) or the profile is
 * packed into a QQWeiBoInfor for SendQQLogInMessage. init or isLastloginWX must run first, because
 * every entry point returns silently while the context or handler is null.
 */
package com.nornenix.lifecalendar.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.nornenix.lifecalendar.activity.user.SendQQLogInMessage;
import com.nornenix.lifecalendar.constant.ConstantAppId;
import com.nornenix.lifecalendar.constant.StaticValue;
import com.nornenix.lifecalendar.model.QQWeiBoInfor;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.riliframwork.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WXLoginManager {

	private Activity mContext;
	private boolean isVerify;
	/**
	 * Static, so the handler from the latest init or isLastloginWX call is the one every pending
	 * HTTP callback reports to.
	 */
	private static Handler mHandler;
	private static WXLoginManager wxLogin = null;

	/**
	 * Created lazily on first call, so all callers share one instance and with it its context,
	 * handler and isVerify flag.
	 */
	public static WXLoginManager getInstance() {
		if (wxLogin == null) {
			wxLogin = new WXLoginManager();
		}
		return wxLogin;
	}
	
	public void init(Activity mContext, Handler mHandler){
		this.mContext = mContext;
		this.mHandler = mHandler;
		// Clearing the flag here means a plain login started after an abandoned verification takes
		// the full login path.
		this.isVerify = false;
	}

	/**
	 * 微信授权登录
	 */
	public void loginWX(){
		if(mContext == null || mHandler == null){
			return;
		}
		// The API object is created and registered with the app id on every call before sendReq;
		// nothing is returned, and the result arrives later as a code.
		final IWXAPI api = WXAPIFactory.createWXAPI(mContext, ConstantAppId.WECHAT_APP_ID);
        api.registerApp(ConstantAppId.WECHAT_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope is the one that lets the later sns/userinfo request return
        // nickname, avatar and sex.
        req.scope = "snsapi_userinfo";
        req.state = StaticValue.WEIXIN_STATE;
        req.transaction = "wx_login_life_calendar";
        api.sendReq(req);
	}
	/**
	 * 微信授权取消
	 */
	public void wxCancel(){
		// Resetting the flag keeps a cancelled verification from turning the next login into a
		// comparison.
		isVerify = false;
		if(mHandler != null){
			mHandler.sendEmptyMessage(285);
		}
	}
	
	/**
	 * 微信验证账号登录
	 */
	public void isLastloginWX(Activity context, Handler handler){
		this.mContext = context;
		this.mHandler = handler;
		// The flag must be set before loginWX so that the eventual profile response is compared
		// instead of used to log in.
		this.isVerify = true;
		loginWX();
	}
	
	/**
	 * 获取请求token
	 */
	public void getWXUserInfoToken(String code){
		if(mContext == null || mHandler == null){
			return;
		}
		// An empty code only shows a toast, so the handler gets no message on this path.
		if(StringUtil.isNullOrEmpty(code)){
			ToastUtil.showToast(mContext, "微信授权失败。");
			return;
		}
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="+ConstantAppId.WECHAT_APP_ID+"&secret="+ConstantAppId.WECHAT_APP_SECRET+"&code="+code+"&grant_type=authorization_code";
		HttpUtil.getDataByGet(url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A body counts as failure when it is empty, does not start with "{", or contains
				// the text "errcode" anywhere.
				if(StringUtil.isNullOrEmpty(responseInfo.result) || !responseInfo.result.startsWith("{") || responseInfo.result.contains("errcode")){
	    			ToastUtil.showToast(mContext, "微信用户信息获取失败。");
					return;
				}
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					// getString throws if either key is missing; the catch below only prints the
					// trace, so no toast or message follows.
					getWXUserInfo(object.getString("access_token"), object.getString("openid"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
    			ToastUtil.showToast(mContext, "微信用户信息获取失败。");
			}
		});
	}
	
	/**
	 * 微信获取个人信息
	 */
	private void getWXUserInfo(final String accessToken, String openid){
		if(StringUtil.isNullOrEmpty(accessToken)){
			ToastUtil.showToast(mContext, "微信授权失败。");
			return;
		}
		String url = "https://api.weixin.qq.com/sns/userinfo?access_token="+accessToken+"&openid="+openid;
		HttpUtil.getDataByGet(url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(StringUtil.isNullOrEmpty(responseInfo.result) || !responseInfo.result.startsWith("{") || responseInfo.result.contains("errcode")){
	    			ToastUtil.showToast(mContext, "微信用户信息获取失败。");
					return;
				}
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String unionId = "";
					// unionid is optional and stays "" when absent, which then takes part in the
					// comparison or login below.
					if(object.has("unionid")){
						unionId = object.getString("unionid");
					}
					if (isVerify) {
						isVerify = false;
						Message msg = new Message();
						msg.what = 284;
						// For example, a stored QQopenId of "abc" and a unionid of "abc" give arg1
						// 1; a missing stored value returns null, and equals on null is false,
						// giving arg1 2.
						if(mContext != null && unionId.equals(SPUtil.getString(mContext, "QQopenId", null))){
							msg.arg1 = 1;
						}else{
							msg.arg1 = 2;
						}
						mHandler.sendMessage(msg);
					} else {
						String nickname = "", headimgurl = "";
						// Sex defaults to 1 when absent, and a reported 0 is also turned into 1,
						// while 2 passes through unchanged.
						int sex = 1;
						if(object.has("nickname")){
							nickname = object.getString("nickname");
						}
						if(object.has("headimgurl")){
							headimgurl = object.getString("headimgurl");
						}
						if(object.has("sex")){
							sex = object.getInt("sex");
						}
						if(sex == 0){
							sex = 1;
						}
						getWXLogin(nickname, headimgurl, sex, accessToken, unionId);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
    			ToastUtil.showToast(mContext, "微信用户信息获取失败。");
			}
		});
	}
	
	/**
	 * 微信用户信息登录
	 */
	private void getWXLogin(String nickname, String headimgurl, int sex, String accessToken, String unionId){
		if(StringUtil.isNullOrEmpty(accessToken)){
			ToastUtil.showToast(mContext, "微信授权失败。");
			return;
		}
		QQWeiBoInfor infor = new QQWeiBoInfor();
		// Gender is stored as the number in text form, e.g. sex 2 becomes "2".
		infor.QQgender = "" + sex;
		// The unionid goes into the same QQopenId field that the verification branch compares
		// against.
		infor.QQopenId = unionId;
		infor.QQaccessToken = accessToken;
		if (headimgurl != null) {
			infor.QQHead = headimgurl;
		}
		infor.QQname = nickname;
		infor.QQfigureUrl = headimgurl;
		ToastUtil.showToast(mContext, "微信授权成功，正在登录...");
		// Login runs on a new thread, which receives the handler and the "WX" tag.
		new Thread(new SendQQLogInMessage(mContext, false, infor,
				mHandler, "WX")).start();
	}
}
