package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * 用于显示Bitmap，直接设为ImageView的背景
 */
public final class SimpleBitmapDisplayer1 implements BitmapDisplayer {

	/**
	 * Sets the bitmap as the view's background rather than its image source, so it stretches to
	 * fill the view bounds.
	 */
	@Override
	public final Bitmap display(Bitmap bitmap, ImageView imageView) {
		// The same bitmap object is returned as-is.
		imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		return bitmap;
	}
}
