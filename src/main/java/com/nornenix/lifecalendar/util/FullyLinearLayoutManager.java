/*
 * Puts vertical scrolling of a LinearLayoutManager behind a flag that is on by default.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager for a list shown at full length inside a scrolling screen:
 * with setScrollEnabled(false) the list itself no longer scrolls.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	private boolean isScrollEnabled = true;

	public FullyLinearLayoutManager(Context context) {
		super(context);
	}

	public void setScrollEnabled(boolean flag) {
		this.isScrollEnabled = flag;
	}

	@Override
	public boolean canScrollVertically() {
		// Both conditions must hold, so the flag can only switch scrolling off; it never enables
		// it when the orientation is horizontal.
		return isScrollEnabled && super.canScrollVertically();
	}
}
