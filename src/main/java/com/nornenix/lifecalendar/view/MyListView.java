/*
 * Subclass that only forwards all three constructors, so it behaves exactly as
 * ListViewForScrollView under this package's name.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.util.AttributeSet;

import com.nornenix.lifecalendar.custom.ListViewForScrollView;

/**
 * A list measured to show all its rows (inside a scrolling screen); see
 * {@link ListViewForScrollView}.
 */
public class MyListView extends ListViewForScrollView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
