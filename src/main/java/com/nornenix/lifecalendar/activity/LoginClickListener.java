/*
 * Handles the back area and the logout button of the logged-in screen; both paths end by finishing
 * that screen.
 */
package com.nornenix.lifecalendar.activity;

import android.content.Intent;
import android.view.View;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.net.connection.UserSession;

/**
 * 注销界面的点击：返回区关闭界面；注销按钮结束当前会话、清除保存的账号后转到登录界面
 */
class LoginClickListener implements View.OnClickListener {

	private final LoginSeccActivity activity;

	LoginClickListener(LoginSeccActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_login) {
			// Logout drops the in-memory session, blanks the saved username and password and sets
			// userId to 0. It commits these synchronously before the login screen opens.
			UserSession.current = null;
			UserSession.currentUser = null;
			activity.prefsEditor.putString("username", "");
			activity.prefsEditor.putString("password", "");
			activity.prefsEditor.putInt("userId", 0);
			activity.prefsEditor.commit();
			activity.startActivity(new Intent(activity, LoginActivity.class));
		}
		activity.finish();
	}
}
