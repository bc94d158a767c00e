/*
 * Alias that forwards to ToastUtil.showToast(Context, String).
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;

/**
 * Toast提示，同 ToastUtil
 */
public class ToastTools {
	public static void showToast(Context context, String msg) {
		ToastUtil.showToast(context, msg);
	}
}
