/*
 * A subclass that only places the shared second wheel view in this package. Both constructors
 * forward to the parent, so the view can be built in code or inflated from layout XML.
 */
package com.nornenix.lifecalendar.activity.datepicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The second wheel view under the date picker's package name; see
 * {@link com.nornenix.lifecalendar.view.WheelTwoView}.
 */
public class WheelTwoView extends com.nornenix.lifecalendar.view.WheelTwoView {

	public WheelTwoView(Context context) {
		super(context);
	}

	public WheelTwoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
