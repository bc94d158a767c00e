/*
 * Keeps one ImageTools bound to the application context for the Drawable, Bitmap and file
 * conversions that need resources. The blur is static and can be called by any class. It shrinks
 * the image, runs a horizontal and then a vertical box pass over its ARGB pixel array, and scales
 * the result back up. The two one-dimensional passes give the same window average as a square box,
 * apart from integer rounding, at much lower cost.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * 皮肤图片处理：Drawable 与 Bitmap 的转换、读文件和快速模糊
 */
public class ImageTools {

	private static ImageTools instance;
	private final Context mContext;

	private ImageTools(Context context) {
		// The singleton holds the application context rather than the one passed in, so it does
		// not keep an Activity reachable.
		mContext = context.getApplicationContext();
	}

	public static synchronized ImageTools getInstance(Context context) {
		if (instance == null) {
			instance = new ImageTools(context);
		}
		return instance;
	}

	/**
	 * Drawable 转为 Bitmap；没有尺寸的 Drawable 用 defaultResId 的图
	 */
	public Bitmap getBitmapFromDrawable(Drawable drawable, int defaultResId) {
		// A BitmapDrawable's own bitmap is returned, not a copy, so recycling the result also
		// affects the drawable.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable == null ? 0 : drawable.getIntrinsicWidth();
		int h = drawable == null ? 0 : drawable.getIntrinsicHeight();
		// Sizeless drawables, such as plain colours, report -1 and fall back to defaultResId
		// instead of a zero-size bitmap.
		if (w <= 0 || h <= 0) {
			return BitmapFactory.decodeResource(mContext.getResources(), defaultResId);
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/** 读图片文件，读不出时为null */
	public Bitmap getBitmapFromFile(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	public Drawable getDrawableFromBitamp(Bitmap bitmap) {
		return new BitmapDrawable(mContext.getResources(), bitmap);
	}

	/**
	 * 把图片缩放到 width x height 后做快速模糊（盒式模糊，横竖各一遍）。
	 *
	 * @param recycleSource 处理后回收原图
	 * @param scaleDown     先缩小到 1/8 模糊再放大，速度快
	 */
	public static Bitmap getBlurBitmapByFastBlur(Bitmap source, int width, int height, int radius,
			boolean recycleSource, boolean scaleDown) {
		if (source == null || width <= 0 || height <= 0 || radius <= 0) {
			return null;
		}
		// Downscaling by 8 shrinks both the size and the radius. For example, 1080x1920 with
		// radius 40 becomes 135x240 blurred with radius 5. Math.max(1, ...) keeps tiny inputs at
		// least one pixel.
		int w = scaleDown ? Math.max(1, width / 8) : width;
		int h = scaleDown ? Math.max(1, height / 8) : height;
		int r = scaleDown ? Math.max(1, radius / 8) : radius;
		// copy makes a mutable ARGB_8888 bitmap, which setPixels requires.
		Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
		// The source is recycled only after the working copy has been made from it.
		if (recycleSource && bitmap != source) {
			source.recycle();
		}
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		// Both passes are needed for a two-dimensional blur. The second pass reads the first
		// pass's output.
		boxBlur(pix, w, h, r, true);
		boxBlur(pix, w, h, r, false);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return scaleDown ? Bitmap.createScaledBitmap(bitmap, width, height, true) : bitmap;
	}

	private static void boxBlur(int[] pix, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		int[] out = new int[len];
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges, and n counts the pixels actually summed.
				// Border pixels therefore average fewer neighbours instead of reading outside the
				// array.
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
					// Row-major index: in a horizontal pass, line is the row and k the column; in
					// a vertical pass, the reverse.
					int p = pix[horizontal ? line * w + k : k * w + line];
					// The unsigned shift keeps alpha positive; a signed shift would make opaque
					// pixels negative.
					a += p >>> 24;
					red += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				// Each channel mean is below 256, so the channels can be packed back without
				// masking.
				out[i] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
			}
			for (int i = 0; i < len; i++) {
				// Results are collected in out and copied back only after the whole line, so later
				// pixels in the line still average the original values.
				pix[horizontal ? line * w + i : i * w + line] = out[i];
			}
		}
	}
}
