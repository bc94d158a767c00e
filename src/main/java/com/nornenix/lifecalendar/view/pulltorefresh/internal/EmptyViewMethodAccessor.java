package com.nornenix.lifecalendar.view.pulltorefresh.internal;

import android.view.View;

/**
 * Implemented by views that expose the AdapterView empty-view setter so callers can reach it
 * without a cast.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls the {@link android.widget.AdapterView#setEmptyView(View)} method in
	 * the AdapterView class.
	 * 
	 * @param emptyView
	 *            - View to set
	 */
	public abstract void setEmptyViewInternal(View emptyView);
}
