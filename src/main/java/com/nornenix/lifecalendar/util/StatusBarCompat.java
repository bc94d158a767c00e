/*
 * Sets the status bar colour on API 21 and above; on older systems it does nothing.
 */
package com.nornenix.lifecalendar.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色
 */
public class StatusBarCompat {

	/**
	 * 把状态栏设为指定颜色（5.0 以上系统）
	 */
	public static void compat(Activity activity, int statusColor) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			// setStatusBarColor only shows when the window draws its own system bar backgrounds
			// and the status bar is not translucent, so both flags are set first.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(statusColor);
		}
	}
}
