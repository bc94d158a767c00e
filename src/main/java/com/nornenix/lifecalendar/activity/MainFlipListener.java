/*
 * Flips the welcome screen's view flipper from the day page to the settings page when the day page
 * is tapped.
 */
package com.nornenix.lifecalendar.activity;

import com.nornenix.lifecalendar.activity.main.FlipPresenter;

/**
 * 欢迎页的日子页被点击：翻到设置页，并记下翻过页（回到前台时重读设置）。
 */
class MainFlipListener implements FlipPresenter.FlipListener {

	private final WelcomeActivity mActivity;

	MainFlipListener(WelcomeActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onFlip() {
		// This flag is raised before the flip; the welcome screen reads it later to reload its
		// settings.
		WelcomeActivity.flipping = true;
		mActivity.flipperLayout.showNext();
	}
}
