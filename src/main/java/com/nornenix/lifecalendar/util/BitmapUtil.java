/*
 * Decodes resources and files in two passes, bounds first and then with a power-of-two
 * inSampleSize. scale resizes and recycles the source whenever a new bitmap was made.
 * drawNewBitmap copies a bitmap into a mutable ARGB_8888 one and wraps text onto it line by line.
 */
package com.nornenix.lifecalendar.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 按需缩小地读取图片，以及在图片上写字
 */
public class BitmapUtil {

	/** 使图片宽高都不小于 reqWidth x reqHeight 的最大2的幂采样率 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int sample = 1;
		// A width or height of 0 or less turns sampling off.
		if (reqWidth <= 0 || reqHeight <= 0) {
			return sample;
		}
		// Doubles only while one more halving keeps both sides at or above the target: a 4000x3000
		// image for 1000x1000 gets 2 (2000x1500) and stops, since 4 would make the height 750.
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		return sample;
	}

	/** 读取资源图片，按 reqWidth x reqHeight 采样缩小 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/** 读取资源图片，宽高都缩小为 1/scale */
	public static Bitmap decodeSampledBitmapFromResourceByScale(Resources res, int resId, float scale) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The integer part of scale is the sample size: 2.5 gives 2, and values below 1 give 1.
		options.inSampleSize = Math.max(1, (int) scale);
		Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
		// No further scaling when scale is at most 1 or a whole number.
		if (bitmap == null || scale <= 1 || scale == (int) scale) {
			return bitmap;
		}
		// 非整数倍时再按剩余的比例缩放
		float rest = options.inSampleSize / scale;
		// rest is the part the sample did not cover: scale 2.5 with sample 2 gives 0.8, so a
		// 500-wide sampled bitmap becomes 400; neither side drops below 1.
		return scale(bitmap, Math.max(1, (int) (bitmap.getWidth() * rest)), Math.max(1, (int) (bitmap.getHeight() * rest)));
	}

	/** 读取资源图片，按比例缩放到宽度为 reqWidth */
	public static Bitmap decodeSampledBitmapFromResourceByWidth(Resources res, int resId, int reqWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		int sample = 1;
		// Same doubling rule as calculateInSampleSize, but it checks the width only.
		while (reqWidth > 0 && options.outWidth / (sample * 2) >= reqWidth) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
		if (bitmap == null || reqWidth <= 0 || bitmap.getWidth() == reqWidth) {
			return bitmap;
		}
		// Height keeps the aspect ratio and is computed in long so the product cannot overflow:
		// 1000x600 scaled to width 400 gives 240.
		int height = Math.max(1, (int) ((long) bitmap.getHeight() * reqWidth / bitmap.getWidth()));
		return scale(bitmap, reqWidth, height);
	}

	/** 读取文件中的图片，按 reqWidth x reqHeight 采样缩小 */
	public static Bitmap decodeSampledBitmapFromSD(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private static Bitmap scale(Bitmap bitmap, int width, int height) {
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		if (scaled != bitmap) {
			// createScaledBitmap can return the same object when the size is unchanged, so
			// recycling only a different result keeps the returned bitmap usable.
			bitmap.recycle();
		}
		return scaled;
	}

	/**
	 * 在图片的 (x, y) 处开始写下文字 msg（超出右边距 x 时换行），返回新图片
	 */
	public static Bitmap drawNewBitmap(Bitmap bitmap, String msg, int x, int y) {
		if (bitmap == null) {
			return null;
		}
		// Drawing goes on the copy, leaving the caller's bitmap untouched.
		Bitmap newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (msg == null || msg.length() == 0) {
			return newBitmap;
		}
		Canvas canvas = new Canvas(newBitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(0x66, 0x33, 0x33));
		// Text size is a twentieth of the width but at least 20 px, so 800 wide gives 40.
		paint.setTextSize(Math.max(20, newBitmap.getWidth() / 20));
		// x is used as the margin on both sides; the line width never drops below 1.
		int lineWidth = Math.max(1, newBitmap.getWidth() - 2 * x);
		float lineHeight = paint.getTextSize() * 1.5f;
		float top = y;
		int start = 0;
		while (start < msg.length()) {
			int end = start;
			// 一行放下尽可能多的字，遇到换行符另起一行
			while (end < msg.length() && msg.charAt(end) != '\n'
					&& paint.measureText(msg, start, end + 1) <= lineWidth) {
				end++;
			}
			// A single character wider than the line stops the inner loop at start, so one
			// character is forced in to keep the outer loop moving.
			if (end == start && msg.charAt(end) != '\n') {
				end++;
			}
			// drawText takes the y coordinate as the baseline, so y is the first line's baseline.
			canvas.drawText(msg, start, end, x, top, paint);
			top += lineHeight;
			// Skips the newline that ended this line; a leading or doubled newline draws an empty
			// line and still moves top down.
			start = (end < msg.length() && msg.charAt(end) == '\n') ? end + 1 : end;
		}
		return newBitmap;
	}
}
