/*
 * Makes the full-height list reachable under the common package by forwarding each constructor to
 * the custom class. With no overrides of its own, layouts that name either class get the same
 * measuring.
 */
package com.nornenix.lifecalendar.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-height list under its other package name; see
 * {@link com.nornenix.lifecalendar.custom.ListViewForScrollView}.
 */
public class ListViewForScrollView extends com.nornenix.lifecalendar.custom.ListViewForScrollView {

	public ListViewForScrollView(Context context) {
		super(context);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
