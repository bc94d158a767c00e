/*
 * Static helpers that turn a picture file into a smaller bitmap and a smaller JPEG. The bounds are
 * read first to pick a whole-number sample size from the requested width, then the file is decoded
 * at that size and its EXIF orientation is applied by rotation. compressPicAndSaveFile builds on
 * that chain: large files are decoded, re-encoded at falling JPEG quality until small enough or
 * out of tries, and written under a new random name in the storage directory, whose path is
 * returned.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.nornenix.lifecalendar.daylife.FileBaseUtil;
import com.nornenix.lifecalendar.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * 图片工具类
 */
public class ImageLoader {

	/**
	 * 
	 * @param options
	 *            参数
	 * @param reqWidth
	 *            目标的宽度
	 * @param judeg
	 *            true为按较长边计算 false为按宽度计算
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			boolean judeg) {
		// Raw height and width of image
		final int width = options.outWidth;
		final int hight = options.outHeight;
		// The result is a rounded ratio, not a power of two. For example, a 4000x3000 picture with
		// reqWidth 1000 gives 4, a 2500-wide one gives round(2.5) = 3, and sides no larger than
		// reqWidth keep 1.
		int inSampleSize = 1;

		// With judeg true the longer side is compared, so a 3000x4000 portrait gives 4; with judeg
		// false only the width counts and the same picture gives 3.
		if (judeg) {
			if (width > hight) {
				if (width > reqWidth) {
					// Calculate ratio of width to requested width
					final int widthRatio = Math.round((float) width
							/ (float) reqWidth);
					inSampleSize = widthRatio;
				}
			} else {
				if (hight > reqWidth) {
					// Calculate ratio of height to requested width
					final int widthRatio = Math.round((float) hight
							/ (float) reqWidth);
					inSampleSize = widthRatio;
				}
			}
		} else {
			if (width > reqWidth) {
				// Calculate ratio of width to requested width
				final int widthRatio = Math.round((float) width
						/ (float) reqWidth);
				inSampleSize = widthRatio;
			}
		}

		return inSampleSize;
	}

	public static Bitmap decodeSampledBitmapFromResource(String picPath,
			int reqWidth, boolean judeg) {
		// First decode with inJustDecodeBounds=true to check dimensions
		File dir = new File(picPath);
		// A missing file returns null before any decode; a file that exists but cannot be decoded
		// makes the second decodeFile return null.
		if (!dir.exists()) {
			return null;
		}
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass only fills outWidth and outHeight without allocating pixels, which
		// calculateInSampleSize needs before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picPath, options);
		// Calculate inSampleSize
		options.inSampleSize = ImageLoader.calculateInSampleSize(options,
				reqWidth, judeg);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		return BitmapFactory.decodeFile(picPath, options);
	}

	public static int getBitmapDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations are mapped; every other orientation, including
			// flipped ones, and any read failure leave 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		Bitmap returnBm = null;

		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
				matrix, true);

		// The input bitmap is recycled, so callers must use only the returned one afterwards.
		bm.recycle();
		return returnBm;
	}

	public static Bitmap getBitmapAndDegree(String path, int width,
			boolean judeg) {
		// 获取图片旋转角度
		int degree = ImageLoader.getBitmapDegree(path);
		Bitmap bm = ImageLoader.decodeSampledBitmapFromResource(path, width,
				judeg);
		// 角度大于0时旋转
		if (degree > 0) {
			// Rotation is skipped for 0 degrees and for a failed decode, so a null bitmap is
			// passed back unchanged.
			if (bm != null) {
				bm = ImageLoader.rotateBitmapByDegree(bm, degree);
			}
		}
		return bm;
	}

	@SuppressLint("NewApi")
	public static String compressPicAndSaveFile(String picPath, int resqWidth) {
		String imgPath = picPath;
		try {
			// Files of 512000 bytes or less, and a null path, return the given path untouched.
			if (picPath != null
					&& FileUtil.getFileSizes(picPath) > 512000L) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				Bitmap bm = ImageLoader.getBitmapAndDegree(picPath, resqWidth,
						true);
				if (bm != null) {
					// This is the decoded pixel size in KB, not the file size; at 200 or less the
					// original file is kept.
					int size = bm.getRowBytes() * bm.getHeight() / 1024;
					// 200KB以内则不压缩
					if (size <= 200) {
						bm.recycle();
						return imgPath;
					}
					int options = 100;
					bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
					long times = System.currentTimeMillis();
					// Quality drops by 10 per try while the JPEG exceeds 500 KB, at most five
					// times, so the lowest quality used is 50 (100, 90, 80, 70, 60, 50).
					for (int i = 0; (baos.toByteArray().length / 1024) > 500
							&& i < 5; i++) {
						options -= 10;
						baos.reset();
						bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
					}
					System.out.println(System.currentTimeMillis() - times
							+ "-------------");
					bm.recycle();
				} else {
					// A file that could not be decoded returns an empty string rather than null.
					imgPath = "";
					return imgPath;
				}
				File file = new File(FileBaseUtil.getFileStroageDirectory());

				if (!file.exists()) {
					file.mkdirs();
				}
				Random rand = new Random();
				// The name joins a random number below 100000 with the current time in
				// milliseconds.
				String sd = FileBaseUtil.getFileStroageDirectory()
						+ File.separator
						+ String.valueOf(rand.nextInt(100000)) + "_"
						+ System.currentTimeMillis() + ".jpg";
				file = new File(sd);
				if (file.exists())
					file.delete();
				try {
					FileOutputStream fos = new FileOutputStream(new File(sd));
					fos.write(baos.toByteArray());
					fos.flush();
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// A write failure makes the method return null.
					sd = null;
				} catch (IOException e) {
					e.printStackTrace();
					sd = null;
				}
				imgPath = sd;
				baos.reset();
				baos.close();
			}
		} catch (Exception e) {
			// An exception here leaves the method returning whatever imgPath held at that point.
			e.printStackTrace();
		}

		return imgPath;
	}

}
