/*
 * Checks the user's identity through Weibo login and, on success, opens LockSettingActivity for a
 * result with request code 222. getInstance keeps one shared instance, stores the record id
 * statically and rebinds to the calling Activity. Here the Handler is passed with each
 * isLastloginWeibo call instead of during init, and it acts only on message 284, with arg1 1
 * meaning success and 2 meaning failure.
 */
package com.nornenix.lifecalendar.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.nornenix.lifecalendar.activity.recordthing.LockSettingActivity;
import com.nornenix.lifecalendar.manager.WeiboLoginManager;
import com.nornenix.lifecalendar.util.ToastUtil;

public class VerifyWeiBoManager{
	
	protected static VerifyWeiBoManager mInstance;
	private Activity mContext;
	private WeiboLoginManager weiBoLogin;
	/**
	 * -1 means no record; any other value is sent to LockSettingActivity as the intent action.
	 */
	private static int recordId = -1;
	private boolean verify ;
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// verify is cleared on every message, so the next verifyWeiBo call can start a new
			// check.
			verify = false;
			switch (msg.what) {
			case 284:
				if(msg.arg1 == 1){
					verifyUserSuccess();
				}else if(msg.arg1 == 2){
					verifyUserFail();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	public void verifyUserSuccess() {
		ToastUtil.showToast(mContext, "验证用户成功，请设置密码锁");
		Intent intent = new Intent(mContext, LockSettingActivity.class);
		intent.putExtra("state", 0);
		if(recordId != -1){
			intent.setAction("" + recordId);
		}
		mContext.startActivityForResult(intent, 222);
	}
	public void verifyUserFail(){
		ToastUtil.showToast(mContext, "验证用户失败");
	}
	public static VerifyWeiBoManager getInstance(Context context, int id) {
		recordId = id;
		if (mInstance == null) {
			// The latest caller's context is kept and cast to Activity in init.
			mInstance = new VerifyWeiBoManager();
			mInstance.init(context);
		} else if (mInstance.mContext != context) {
			mInstance.init(context);
		}
		return mInstance;
	}
	public void verifyWeiBo(){
		if(!verify){
			verify = true;
			weiBoLogin.isLastloginWeibo(mContext,false,handler,null,"islast");
		}else{
			ToastUtil.showToast(mContext, "正在验证，请稍后");
		}
	}
	private void init(Context context) {
		mContext = (Activity) context;
		// The manager is obtained with the Activity; no handler is registered here.
		weiBoLogin = WeiboLoginManager.getInstance(mContext);
	}
	public int getRecordId() {
		return recordId;
	}
	public void setRecordId(int recordId) {
		VerifyWeiBoManager.recordId = recordId;
	}
}
