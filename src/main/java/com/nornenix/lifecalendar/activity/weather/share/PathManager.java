/*
 * Builds a new JPEG path under the LifeCalendar/crop folder on external storage, creating the
 * folder first if needed; file names differ by the call time in milliseconds.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.os.Environment;

import java.io.File;

/**
 * 图片保存路径：浏览大图时“保存”的图片放在存储卡的 LifeCalendar/crop 目录，每次一个新文件名。
 */
public class PathManager {
	private static final String CROP_DIRECTORY = "/LifeCalendar/crop";

	public static String getCropPhotoStringPath() {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + CROP_DIRECTORY);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, "day_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
	}
}
