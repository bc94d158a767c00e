/*
 * Singleton that sets a view's background from the skin index saved under "skin_", mapping index n
 * to drawable "bg_n".
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.view.View;

/**
 * 皮肤：把所选皮肤（SkinActivity 保存在 "skin_" 的序号，对应 drawable "bg_序号"）设为界面背景
 */
public class SkinManager {
	private static SkinManager instance;
	private final Context context;

	private SkinManager(Context context) {
		// Only the application context is kept, so the singleton never holds a reference to an
		// Activity passed in.
		this.context = context.getApplicationContext();
	}

	public static synchronized SkinManager getInstance(Context context) {
		if (instance == null) {
			instance = new SkinManager(context);
		}
		return instance;
	}

	/** 当前皮肤的背景资源id，没有时为0 */
	private int getSkinResId() {
		// With no saved index this is 0, so "bg_0" is looked up. getIdentifier returns 0 when no
		// such drawable exists, and apply then leaves the background unchanged.
		int index = SPUtil.getInt(context, "skin_", 0);
		return context.getResources().getIdentifier("bg_" + index, "drawable", context.getPackageName());
	}

	public void apply(View view) {
		if (view == null) {
			return;
		}
		int resId = getSkinResId();
		if (resId != 0) {
			view.setBackgroundResource(resId);
		}
	}

	public void applySkin(View view) {
		apply(view);
	}
}
