/*
 * Checks the user's identity through WeChat login and, on success, opens LockSettingActivity for a
 * result. getInstance keeps one shared instance, stores the record id statically, and
 * reinitialises whenever the calling context changes, which also registers the Handler with
 * WXLoginManager. The Handler treats message 284 as the verdict (arg1 1 or 2) and 285 as a
 * cancellation.
 */
package com.nornenix.lifecalendar.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.nornenix.lifecalendar.activity.recordthing.LockSettingActivity;
import com.nornenix.lifecalendar.manager.WXLoginManager;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.riliframwork.utils.LogUtil;

public class VerifyWXManager{
	
	protected static VerifyWXManager mInstance;
	private Activity mContext;
	private WXLoginManager wxLogin;
	private boolean verify = false;
	/**
	 * -1 means no record; any other value becomes the intent action of the lock-setting screen.
	 */
	private static int recordId = -1;
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Any incoming message, cancellation included, clears verify so that verifyWX can run
			// again.
			verify = false;
			switch (msg.what) {
			case 284:
				LogUtil.e("cancel", "验证成功！");
				if(msg.arg1 == 1){
					verifyUserSuccess();
				}else if(msg.arg1 == 2){
					verifyUserFail();
				}
				break;
			case 285:
				ToastUtil.showToast(mContext, "验证取消");
				LogUtil.e("cancel", "验证cancel！");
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
	public static VerifyWXManager getInstance(Context context, int id) {
		recordId = id;
		// The instance is created without a context, so the comparison below always runs init on
		// the first call.
		if (mInstance == null) {
			mInstance = new VerifyWXManager();
		}
		if (mInstance.mContext != context) {
			// The latest caller's context is used, and it must be an Activity because init
			// casts it.
			mInstance.init(context);
		}
		return mInstance;
	}
	/**
	 * A second call while a check is pending only shows a toast.
	 */
	public void verifyWX(){
		if(!verify){
			verify = true;
			wxLogin.isLastloginWX(mContext,handler);
		}else{
			ToastUtil.showToast(mContext, "正在验证，请稍后");
		}
	}
	private void init(Context context) {
		mContext = (Activity) context;
		wxLogin = WXLoginManager.getInstance();
		wxLogin.init(mContext, handler);
	}
	public int getRecordId() {
		return recordId;
	}
	public void setRecordId(int recordId) {
		VerifyWXManager.recordId = recordId;
	}
}
