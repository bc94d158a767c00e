/*
 * Delivers the welcome screen's delayed switch to the main screen without keeping the activity
 * alive.
 */
package com.nornenix.lifecalendar.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 欢迎页的消息：2 为开屏动画放完，切换到主界面。只弱引用界面，界面关闭后不再处理。
 */
class WelcomeHandler extends Handler {

	private final WeakReference<WelcomeActivity> mActivity;

	WelcomeHandler(WelcomeActivity activity) {
		mActivity = new WeakReference<WelcomeActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		WelcomeActivity activity = mActivity.get();
		// The message is dropped when the activity has been collected or is finishing, so no
		// switch starts from a closed screen. Messages other than 2 are ignored.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (msg.what == 2) {
			WelcomeActivity.startMain(activity);
		}
	}
}
