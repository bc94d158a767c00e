/*
 * Keeps this wheel's changing listeners in its own list instead of the parent's. Add and remove
 * work on that list, and the notify override walks a copy of it, handing each listener this wheel
 * and the old and new values.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.util.AttributeSet;

import com.nornenix.lifecalendar.inter.OnWheelChangedListener;
import com.nornenix.lifecalendar.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * The second kind of picker wheel. It scrolls and selects like {@link WheelView}, but its
 * changing listeners are told through their WheelTwoView callback, so one listener can tell the
 * two kinds apart.
 */
public class WheelTwoView extends WheelView {

	private final List<OnWheelChangedListener> twoListeners = new ArrayList<OnWheelChangedListener>();

	public WheelTwoView(Context context) {
		super(context);
	}

	public WheelTwoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addChangingListener(OnWheelChangedListener listener) {
		twoListeners.add(listener);
	}

	@Override
	public void removeChangingListener(OnWheelChangedListener listener) {
		twoListeners.remove(listener);
	}

	@Override
	protected void notifyChangingListeners(int oldValue, int newValue) {
		// The copy lets a listener add or remove listeners during its callback without breaking
		// the loop; a listener added twice is called twice.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(twoListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}
}
