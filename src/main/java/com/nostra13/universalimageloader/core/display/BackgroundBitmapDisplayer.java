/*
 * A BitmapDisplayer that replaces the wrapped view's background with the loaded bitmap. loadedFrom
 * is ignored, so bitmaps from memory, disk or network are all set at once, with no animation.
 */
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 用于显示Bitmap，直接设为ImageView的背景
 */
public final class BackgroundBitmapDisplayer implements BitmapDisplayer {

	/**
	 * Sets the bitmap as the view's background rather than its image source, so it stretches to
	 * fill the view bounds.
	 */
	@Override
	public final void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.getWrappedView().setBackgroundDrawable(new BitmapDrawable(bitmap));
	}
}
