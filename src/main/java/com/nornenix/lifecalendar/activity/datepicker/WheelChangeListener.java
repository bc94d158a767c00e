/*
 * Listener contract for item changes on this package's WheelView, receiving the old and new values
 * that notifyChangingListeners passes.
 */
package com.nornenix.lifecalendar.activity.datepicker;

/**
 * Told when the current item of a date picker {@link WheelView} changes, by a scroll or by
 * setCurrentItem.
 */
public interface WheelChangeListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
