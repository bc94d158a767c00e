/*
 * Caches display metrics in static fields on first use and converts dp and sp to and from pixels
 * with them. The conversions read screenDensity directly, so init or a size getter must run first.
 */
package com.nornenix.riliframwork.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

	public static int screenHeight = 0;
	public static int screenWidth = 0;
	public static float screenDensity = 0;

	public static void init(Context context) {
		// The context must be an Activity, because the window manager is reached through a cast.
		if (screenDensity == 0 || screenWidth == 0 || screenHeight == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			screenDensity = dm.density;
			screenHeight = dm.heightPixels;
			screenWidth = dm.widthPixels;
		}
	}

	public static int getScreenWidth(Context context) {
		if (screenWidth == 0)
			init(context);
		return screenWidth;
	}

	public static int getScreenHeight(Context context) {
		if (screenHeight == 0)
			init(context);
		return screenHeight;
	}

	public static int dip2px(float dipValue) {
		// Adding 0.5 before truncation rounds to the nearest pixel for positive values. For
		// example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dipValue * screenDensity + 0.5f);
	}

	public static int px2dip(float pxValue) {
		return (int) (pxValue / screenDensity + 0.5f);
	}

	public static int sp2px(float spValue) {
		return (int) (spValue * screenDensity + 0.5f);
	}

}
