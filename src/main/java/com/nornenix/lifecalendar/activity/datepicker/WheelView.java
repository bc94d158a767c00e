/*
 * Extends the shared picker wheel with its own list of change listeners and a per-instance text
 * size.
 */
package com.nornenix.lifecalendar.activity.datepicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker wheel as the date picker dialogs use it: {@link com.nornenix.lifecalendar.view.wheelview.WheelView}
 * with {@link WheelChangeListener}s, a textSize field and the enableCyclic/resetWheel calls.
 */
public class WheelView extends com.nornenix.lifecalendar.view.wheelview.WheelView {

	/** Item text size in sp; 0 keeps TEXT_SIZE. */
	public int textSize = 0;

	/**
	 * These are kept in addition to the parent's listeners; notifyChangingListeners calls the
	 * parent first and then these.
	 */
	private final List<WheelChangeListener> wheelChangeListeners = new ArrayList<WheelChangeListener>();

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Same as setCyclic(true). */
	public void enableCyclic() {
		setCyclic(true);
	}

	/** Back to the first item, as after a new adapter. */
	public void resetWheel() {
		setCurrentItem(0);
	}

	public void addChangingListener(WheelChangeListener listener) {
		wheelChangeListeners.add(listener);
	}

	@Override
	protected void notifyChangingListeners(int oldValue, int newValue) {
		super.notifyChangingListeners(oldValue, newValue);
		// Iterating over a copy lets a listener add another listener during the callback without a
		// ConcurrentModificationException.
		for (WheelChangeListener listener : new ArrayList<WheelChangeListener>(wheelChangeListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	@Override
	protected int textSizeSp() {
		// Any positive textSize wins, so 18 draws items at 18 sp; 0 or a negative value falls back
		// to the parent's size.
		return textSize > 0 ? textSize : super.textSizeSp();
	}
}
