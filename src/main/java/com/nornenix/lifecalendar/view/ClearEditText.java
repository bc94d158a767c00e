/*
 * Subclass that only forwards the code and XML constructors, so layouts can use this package's
 * name for the same clearable input box.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The clearable input box under its other package name; see
 * {@link com.nornenix.lifecalendar.widget.clearedittext.ClearEditText}.
 */
public class ClearEditText extends com.nornenix.lifecalendar.widget.clearedittext.ClearEditText {

	public ClearEditText(Context context) {
		super(context);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
