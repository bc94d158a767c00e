/*
 * Replaces WallpaperManager.getDrawable for tests that list this class in their @Config shadows:
 * each call builds an 8×8 ARGB_8888 bitmap filled grey and wraps it in a BitmapDrawable with the
 * application's resources, so a screen reading the wallpaper gets a real bitmap drawable it can
 * size and draw.
 */
package com.nornenix.lifecalendar.widgets;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Android's WallpaperManager in tests: Robolectric 4.18.1's own shadow names
 * android.app.wallpaper.WallpaperDescription (API 36), which the SDK 35 jar lacks, so any screen
 * asking for the wallpaper fails to load it. Given in @Config, this one takes its place: the
 * wallpaper is a plain grey bitmap, as Android returns a bitmap drawable.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {

	@Implementation
	protected Drawable getDrawable() {
		// A new bitmap on every call, so changes a caller makes to one drawable never reach the
		// next.
		Bitmap wallpaper = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		wallpaper.eraseColor(Color.GRAY);
		return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), wallpaper);
	}
}
