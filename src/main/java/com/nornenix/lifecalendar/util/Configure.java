/*
 * Holds the screen width, height and density in static fields, filled from an Activity, and
 * converts between pixels and density-based units with that density. init must run before any
 * conversion. While screenDensity is still 0, dip2px returns 0 and px2dip divides a float by zero.
 */
package com.nornenix.lifecalendar.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class Configure {

	public static int screenWidth = 0;
	public static int screenHeight = 0;
	
	public static float screenDensity = 0;
 
	public static void init(Activity context) {
		// Measures only while some value is still zero, so later calls keep the first measured
		// values.
		if (screenDensity == 0 || screenWidth == 0 || screenHeight == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenDensity = dm.density;
			screenHeight = dm.heightPixels;
			screenWidth = dm.widthPixels;
		}
	}
	
	public static int px2dip (float pixels) {
		// Adding 0.5f before the cast rounds positive values to the nearest integer. At density
		// 2.0, 45 px gives 22.5 + 0.5, which becomes 23.
		return (int)(pixels / screenDensity +0.5f);
	}
	public static int dip2px(float dips) {
		return (int)(dips * screenDensity +0.5f);
	}
	public static int px2sp (float pixels) {
		return (int)(pixels / screenDensity +0.5f);
	}
	public static int sp2px (float sps) {
		return (int)(sps * screenDensity +0.5f);
	}	 
	/**
	 * 根据长宽比例来让图片高度适配宽度换算屏幕高度
	 * 除数不允许是 0
	 * @param currentWidth
	 * @param imageWidth
	 * @param imageHeight
	 * @return
	 */
	public static int getPhoneHeight(int currentWidth, int imageWidth,
			int imageHeight ) {
		int height = 0;
		if (imageWidth != 0) {
			// Multiplying before dividing keeps integer precision. Width 1080 with an 800x600
			// image gives 1080 * 600 / 800 = 810. An imageWidth of 0 returns 0.
			height = (currentWidth * imageHeight) / imageWidth;
		}
		return height;
	}
}
