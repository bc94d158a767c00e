/*
 * Computes the text for one yyyyMMdd day off the main thread, then posts it to the UI thread for
 * the welcome screen's day page.
 */
package com.nornenix.lifecalendar.activity;

import com.nornenix.lifecalendar.activity.main.FlipPresenter;

/**
 * 在后台算出一天（yyyyMMdd）的公历、星期与农历文字，再回到主线程交给欢迎页的日子页显示。
 */
class DayLoadThread extends Thread {

	private final WelcomeActivity mActivity;
	private final int mDay;

	DayLoadThread(WelcomeActivity activity, int day) {
		mActivity = activity;
		mDay = day;
	}

	@Override
	public void run() {
		final String text = FlipPresenter.dayText(mDay);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// flipPresenter is read when the posted task runs, not when the thread starts, and
				// the update is skipped if it is null by then.
				if (mActivity.flipPresenter != null) {
					mActivity.flipPresenter.showDay(mDay, text);
				}
			}
		});
	}
}
