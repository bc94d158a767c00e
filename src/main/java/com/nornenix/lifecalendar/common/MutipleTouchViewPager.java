/*
 * Wraps the pager's touch handling so that an IllegalArgumentException raised inside it ends in a
 * quiet false instead of a crash. Such an exception can come from extra fingers on a zoomable
 * page.
 */
package com.nornenix.lifecalendar.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose pages may be zoomed with several fingers: the pointer-index errors that a
 * second finger can raise inside ViewPager are dropped instead of crashing the screen.
 */
public class MutipleTouchViewPager extends ViewPager {

	public MutipleTouchViewPager(Context context) {
		super(context);
	}

	public MutipleTouchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false leaves the event with the page, so a zoom in progress is not taken
			// over by paging.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
