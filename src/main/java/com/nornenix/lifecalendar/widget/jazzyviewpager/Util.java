package com.nornenix.lifecalendar.widget.jazzyviewpager;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {

	/**
	 * Simple utility method to convert dp to px
	 * 
	 * @param res
	 *            the resources object for the current resources
	 * @param dp
	 *            the amount of dp to convert
	 * @return an int representing the amount of dp in pixels
	 */
	public static int dpToPx(Resources res, int dp) {
		// The float result is truncated toward zero, not rounded, so 1 dp at density 1.5 gives 1
		// px, not 2.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				res.getDisplayMetrics());
	}
}
