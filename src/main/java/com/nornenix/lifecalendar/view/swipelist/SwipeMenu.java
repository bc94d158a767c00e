/*
 * Gives the widget.swipelist SwipeMenu a second name in the view.swipelist package; it adds no
 * behaviour of its own.
 */
package com.nornenix.lifecalendar.view.swipelist;

import android.content.Context;

/**
 * The swipe menu under its other package name; see
 * {@link com.nornenix.lifecalendar.widget.swipelist.SwipeMenu}.
 */
public class SwipeMenu extends com.nornenix.lifecalendar.widget.swipelist.SwipeMenu {

	public SwipeMenu(Context context) {
		super(context);
	}
}
