package com.nornenix.lifecalendar.activity.datepicker;

/**
 * Wheel scrolled listener interface. <p> The onScrollingStarted() method is
 * called when the view is scrolled and reached new position. The
 * onScrollingFinished() method is called when the wheel view is not scrolled
 * anymore. <p> Note that onScrollingStarted() and onScroolingFinished() is not
 * invoked when current item changed
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 */
	void onScrollingFinished(WheelView wheel);

	/**
	 * Counterparts for WheelTwoView; implementations must provide all four callbacks, even if they
	 * only listen to one view type.
	 */
	void onScrollingStarted(WheelTwoView wheel);

	void onScrollingFinished(WheelTwoView wheel);
}
