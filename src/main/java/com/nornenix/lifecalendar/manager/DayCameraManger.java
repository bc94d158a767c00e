/*
 * Turns the Intent returned from a camera activity into an image file path. getCameraPicPath uses
 * the static filePath when the Intent is null; otherwise it resolves the Intent's data Uri through
 * getPhotePath, which looks the Uri up via the content resolver, and falls back to the Uri's own
 * path.
 */
package com.nornenix.lifecalendar.manager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.LogUtil;

public class DayCameraManger {

	private static String TAG = "DayCameraManger";
	/**
	 * Public and shared by all callers; read only when the result Intent is null, so it must hold
	 * the expected output path before that happens.
	 */
	public static String filePath;

	/**
	 * 从Android本地相机获取拍摄的照片
	 * 
	 * @param mContext
	 * @param data
	 * @return
	 */
	public static String savePicFormAndroidLocalCamera(Context mContext, Intent data) {
		String scanResultPath = null;
		if (data != null) {
			scanResultPath = getPhotePath(mContext, data);
		}

		return scanResultPath;
	}

	/**
	 * 从Intent的data Uri中获取图片路径
	 * 
	 * @param data
	 * @return
	 */
	public static String checkOtherCamera(Intent data) {

		if (data != null) {
			Uri dataUri = data.getData();
			if (dataUri != null) {
				String dataUriPath = dataUri.getPath();
				if (dataUriPath != null) {
					return dataUriPath;
				}
			}
		}
		return null;
	}

	/**
	 * 获取相机拍摄图片路径
	 * 
	 * @param mContext
	 * @param data
	 * @return
	 */
	public static String getCameraPicPath(Context mContext, Intent data) {
		String result = null;
		// data为null时使用预设的filePath
		if (data == null && filePath != null) {
			result = filePath;

		} else {
			result = savePicFormAndroidLocalCamera(mContext, data);
			if (result == null) {
				result = checkOtherCamera(data);
			}
		}

		return result;
	}

	public static String getPhotePath(Context mContext, Intent data) {// 通过内容提供者查询本地相机图片路径，查询不到时返回Uri路径
		String scanResultPath = null;
		if (data != null) {
			try {
				Uri uri = data.getData();
				if (uri != null) {
					scanResultPath = uri.getPath();
					if (scanResultPath != null) {
						// For a Uri path such as /images/media/42 the last segment is "42"; the
						// first row is searched for a column holding "42", and the next column's
						// value replaces the path.
						String[] pathSegments = scanResultPath.split("/");
						String lastSegment = pathSegments[pathSegments.length - 1];
						Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);

						try {
							if (cursor != null && cursor.moveToFirst() && lastSegment != null) {
								for (int j = 0; j < cursor.getColumnCount(); j++) {
									// A null column value is skipped.
									String columnValue = cursor.getString(j);
									if (lastSegment.equals(columnValue) && j + 1 < cursor.getColumnCount()) {
										// A match in the last column, or a null next column, keeps
										// the Uri path.
										String nextValue = cursor.getString(j + 1);
										if (nextValue != null) {
											scanResultPath = nextValue;
										}
										break;
									}
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
							LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
						} finally {
							if (cursor != null)
								cursor.close();
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
			}

		}
		// Without a cursor match this is the raw Uri path.
		return scanResultPath;
	}

	public static String GetPicAndStartEditPic(Context mContext, Intent data) {
		// This local filePath shadows the static field, which this method leaves unchanged.
		String filePath = null;
		filePath = getCameraPicPath(mContext, data);
		return filePath;
	}

	/**
	 * 获取系统默认相机Intent
	 * 
	 * @return
	 */
	public static Intent getCameraIntent() {
		// The standard image-capture action with no extras attached.
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		return intent;

	}

}
