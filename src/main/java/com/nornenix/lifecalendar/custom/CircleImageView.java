/*
 * Makes the round image usable under the custom package by forwarding every constructor to the
 * common class, so both names draw the same circle.
 */
package com.nornenix.lifecalendar.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round head picture under its other package name; see
 * {@link com.nornenix.lifecalendar.common.CircleImageView}.
 */
public class CircleImageView extends com.nornenix.lifecalendar.common.CircleImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
