/*
 * Checks the user's identity through QQ login and, on success, opens LockSettingActivity for a
 * result so that a lock can be set. getInstance keeps one shared instance, stores the record id in
 * a static field and rebinds to the calling Activity. verifyQQ starts the check, and the Handler
 * receives the outcome as message 284 with arg1 set to 1 or 2.
 */
package com.nornenix.lifecalendar.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.nornenix.lifecalendar.activity.recordthing.LockSettingActivity;
import com.nornenix.lifecalendar.manager.QQNewLoginManager;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.riliframwork.utils.LogUtil;

public class VerifyQQManager{
	
	protected static VerifyQQManager mInstance;
	private Activity mContext;
	private QQNewLoginManager qqLogin;
	/**
	 * -1 means no record; any other value is passed to LockSettingActivity as the intent action
	 * string.
	 */
	private static int recordId = -1;
	private boolean verify ;
	/**
	 * verify is cleared on every message, whatever its what value, so a new check can start
	 * afterwards.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			verify = false;
			switch (msg.what) {
			case 284:
				LogUtil.e("devuser", "验证成功！");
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
		// The result comes back to this Activity's onActivityResult with request code 222, and the
		// "state" extra is set to 0.
		mContext.startActivityForResult(intent, 222);
	}
	public void verifyUserFail(){
		ToastUtil.showToast(mContext, "验证用户失败");
	}
	public static VerifyQQManager getInstance(Context context, int id) {
		recordId = id;
		if (mInstance == null) {
			// The latest caller's context is kept; it must be an Activity or the cast in init
			// fails.
			mInstance = new VerifyQQManager();
			mInstance.init(context);
		} else if (mInstance.mContext != context) {
			mInstance.init(context);
		}
		return mInstance;
	}
	/**
	 * While a check is pending, further calls only show a toast.
	 */
	public void verifyQQ(){
		if(!verify){
			verify = true;
			qqLogin.isLastloginQQ(mContext,false,handler,null,"islast");
		}else{
			ToastUtil.showToast(mContext, "正在验证，请稍后");
		}
	}
	private void init(Context context) {
		mContext = (Activity) context;
		qqLogin = QQNewLoginManager.getInstance();
		qqLogin.init(mContext, handler);
	}
	public int getRecordId() {
		return recordId;
	}
	public void setRecordId(int recordId) {
		VerifyQQManager.recordId = recordId;
	}
}
