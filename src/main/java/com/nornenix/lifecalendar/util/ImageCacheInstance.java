/*
 * Declares one public int constant and a private static SharedPreferences field.
 */
package com.nornenix.lifecalendar.util;

import android.content.SharedPreferences;

public class ImageCacheInstance {
	public static final int MY_ICON_IMAGE=1;
	private static SharedPreferences msharedPreferences;
}
