/*
 * Adds a logout that needs only a Context: it opens the app's default private SharedPreferences
 * and hands them to the inherited two-argument logout.
 */
package com.nornenix.lifecalendar.activity.user;

import android.content.Context;

import com.nornenix.lifecalendar.util.SPUtil;

/**
 * 用户中心：即 {@link com.nornenix.lifecalendar.activity.uc.UserCenterActivity}，
 * 另带只传 Context 的注销。
 */
public class UserCenterActivity extends com.nornenix.lifecalendar.activity.uc.UserCenterActivity {

	/** 注销当前用户，清空保存在 calendar_user 中的登录信息 */
	public static void logout(Context mContext) {
		logout(mContext, mContext.getSharedPreferences(SPUtil.DEFAULT_PREFERENCES_NAME, Context.MODE_PRIVATE));
	}
}
