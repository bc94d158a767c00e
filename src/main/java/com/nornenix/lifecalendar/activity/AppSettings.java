/*
 * Holds startWeek, the first day of the week, in a static field and on the welcome screen builds a
 * clickable text page inside a FlipperLayout. The constructor stores the application context that
 * reload later needs, so reload does nothing until an AppSettings has been built. reload changes
 * only startWeek; refresh must be called afterwards to update the text.
 */
package com.nornenix.lifecalendar.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.nornenix.lifecalendar.activity.main.FlipCallback;
import com.nornenix.lifecalendar.activity.main.FlipperLayout;
import com.nornenix.lifecalendar.util.SPUtil;

/**
 * 应用设置的内存副本；在欢迎页（WelcomeActivity）里也是翻页的设置页
 */
public class AppSettings {

	/** 一周的第一天：1 周日，2 周一（同 calendar_user 中的 "startWeek"） */
	public static int startWeek = 1;

	private static Context sContext;

	private final FlipperLayout mFlipper;
	private final TextView mView;
	private FlipCallback mFlipCallback;

	/**
	 * 欢迎页的设置页：显示一周的第一天，点一下翻回日子页
	 */
	public AppSettings(Activity activity, FlipperLayout flipper) {
		// The application context is stored rather than the activity, so the static field outlives
		// the welcome screen without holding it.
		sContext = activity.getApplicationContext();
		mFlipper = flipper;
		mView = new TextView(activity);
		mView.setGravity(Gravity.CENTER);
		mView.setTextSize(18);
		mView.setTextColor(Color.BLACK);
		mView.setBackgroundColor(Color.WHITE);
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reset();
			}
		});
		refresh();
	}

	public View getView() {
		return mView;
	}

	public void setFlipCallback(FlipCallback flipCallback) {
		mFlipCallback = flipCallback;
	}

	/** 按当前设置重写设置页 */
	public void refresh() {
		// Only the value 2 reads as Monday; 1 or any other value reads as Sunday.
		mView.setText("一周的第一天：" + (startWeek == 2 ? "星期一" : "星期日"));
	}

	/** 翻回第一页（日子页） */
	public void reset() {
		// Page 0 of the flipper is the day page.
		mFlipper.setDisplayedChild(0);
	}

	/** 从 calendar_user 重读设置 */
	public static void reload() {
		if (sContext != null) {
			// Falls back to 1 (Sunday) when the key is missing.
			startWeek = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, sContext, "startWeek", 1);
		}
	}
}
