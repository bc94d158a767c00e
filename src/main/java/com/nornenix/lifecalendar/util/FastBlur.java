/*
 * Blurs a whole bitmap by passing it, at its own size, to ImageTools' fast box blur with a fixed
 * radius.
 */
package com.nornenix.lifecalendar.util;

import android.graphics.Bitmap;

/**
 * 快速模糊：整图做盒式模糊（先缩小再放大），返回新图，原图不动。
 */
public class FastBlur {

	private static final int RADIUS = 40;

	public static Bitmap blur(Bitmap source) {
		if (source == null) {
			return null;
		}
		// recycleSource false keeps the caller's bitmap alive. scaleDown true makes the effective
		// radius 40/8 = 5 pixels on the eighth-size copy.
		return ImageTools.getBlurBitmapByFastBlur(source, source.getWidth(), source.getHeight(), RADIUS, false, true);
	}
}
