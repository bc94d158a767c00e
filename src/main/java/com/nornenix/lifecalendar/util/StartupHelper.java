/*
 * Startup preparation: screen measurement, then the first day of the week from preferences.
 */
package com.nornenix.lifecalendar.util;

import android.app.Activity;

import com.nornenix.lifecalendar.activity.AppSettings;
import com.nornenix.riliframwork.utils.ScreenUtil;

/**
 * 进入主界面前的准备：屏幕尺寸，以及设置里一周的第一天。
 */
public class StartupHelper {

	public static void init(Activity activity) {
		ScreenUtil.init(activity);
		// Read from the default preferences file; 1 is used when no value has been saved.
		AppSettings.startWeek = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, activity, "startWeek", 1);
	}
}
