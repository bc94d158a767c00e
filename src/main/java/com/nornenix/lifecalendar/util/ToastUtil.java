/*
 * Shows toasts through one static Toast, so only the newest message stays on screen. Every
 * overload ends in showToast(Context, String, int).
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.widget.Toast;

import com.nornenix.lifecalendar.activity.AppContext;

/**
 * Toast提示：同一时间只显示一个，新的提示替换旧的
 */
public class ToastUtil {
	/**
	 * The toast currently shown, or null after cancleToast; static and shared by every caller.
	 */
	private static Toast mToast;

	public static void showToast(String msg) {
		// Uses the application singleton, so it can be called without a Context at hand.
		showToast(AppContext.getInstance(), msg);
	}

	public static void showToast(Context context, int resId) {
		showToast(context, context.getString(resId));
	}

	public static void showToast(Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, String msg, int duration) {
		if (context == null) {
			return;
		}
		// The previous toast is cancelled first, so quick successive calls replace each other
		// instead of queueing.
		cancleToast();
		// Built on the application context so the Toast does not keep an Activity reachable.
		mToast = Toast.makeText(context.getApplicationContext(), msg, duration);
		mToast.show();
	}

	public static void show(String msg, Context context) {
		showToast(context, msg);
	}

	/** 取消正在显示的提示 */
	public static void cancleToast() {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}
}
