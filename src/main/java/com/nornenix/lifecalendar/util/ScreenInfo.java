/*
 * Display width, height and density, captured once from the system display metrics when the class
 * is first loaded and never updated afterwards.
 */
package com.nornenix.lifecalendar.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕信息（取自系统的显示参数）
 */
public class ScreenInfo {
	public static int screenWidth;
	public static int screenHeight;
	/** 屏幕密度，如 1.5、2.0、3.0 */
	public static float density;

	static {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
	}
}
