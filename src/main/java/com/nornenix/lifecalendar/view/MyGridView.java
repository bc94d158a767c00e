/*
 * Subclass that only forwards all three constructors, so it behaves exactly as NoScrollGridView
 * under this package's name.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.util.AttributeSet;

import com.nornenix.lifecalendar.common.NoScrollGridView;

/**
 * A grid measured to show all its rows (inside a scrolling screen); see {@link NoScrollGridView}.
 */
public class MyGridView extends NoScrollGridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
