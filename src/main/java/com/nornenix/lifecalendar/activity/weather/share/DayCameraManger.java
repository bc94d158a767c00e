/*
 * Static helpers that turn a camera or gallery result intent into a file path. getCameraPicPath
 * chooses the source. With no intent it falls back to the static filePath. Otherwise it queries
 * the content URI for a stored path, then falls back to the raw URI path. getCameraIntent builds
 * the system capture intent that produces such results.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

public class DayCameraManger {

	private static String TAG = "DayCameraManger";
	/**
	 * Shared mutable static; nothing in this class assigns it, and it is read only when the result
	 * intent is null.
	 */
	public static String filePath;

	/** 获取照相的相关内容 **/
	public static String savePicFormAndroidLocalCamera(Context mContext,
			Intent data) {
		if (data != null) {
			String photoPath = getPhotePath(mContext, data);
			return photoPath;
		}
		return null;
	}

	/** 判断是否是非android机型 **/
	public static String checkOtherCamera(Intent data) {
		if (data != null) {
			Uri uri = data.getData();
			if (uri != null) {
				String path = uri.getPath();
				if (path != null) {
					return path;
				} else {
					return null;
				}
			}
		}
		return null;
	}

	/** 检测SDCard **/
	public static boolean hasSDCard() {
		String status = Environment.getExternalStorageState();
		// Only a writable mount counts; a read-only or removed card returns false.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/** 获取到照相的图片的路径 ***/
	public static String getCameraPicPath(Context mContext, Intent data) {
		String result;
		// Lookup order: static filePath for a null intent, then the content-query path, then the
		// plain URI path. It returns null when a null intent meets a null filePath.
		if(data==null&&filePath!=null){
			result = filePath;
		}else{
			result = savePicFormAndroidLocalCamera(mContext, data);
			if (result == null) {
				result = checkOtherCamera(data);
			}
		}
		return result;
	}

	/** 获取照片的路径 ***/
	public static String getPhotePath(Context mContext, Intent data) {
		String file = null;
		try {
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					file = uri.getPath();
					if (file != null) {
						String[] pathSegments = file.split("/");
						// For a URI path "/external/images/media/42", the last segment is "42",
						// which is the value searched for among the row's columns.
						String lastSegment = pathSegments[pathSegments.length - 1];
						Cursor cursor = mContext.getContentResolver().query(
								uri, null, null, null, null);
						if (cursor != null) {
							try {
								// The first row's columns are scanned for one equal to the last
								// segment, and the following column's text is taken as the path;
								// this depends on the provider's column order.
								if (cursor.moveToFirst()&&lastSegment!=null) {
									for (int i = 0; i < cursor
											.getColumnCount(); i++) {
										String value = cursor.getString(i);
										if (lastSegment.equals(value)) {
											// If the match is the last column, reading past it
											// throws, the exception is caught here, and the plain
											// URI path is returned.
											String next = cursor.getString(++i);
											if (next != null) {
												file = next;
											}
											break;
										}
									}
									// Returns even without a match, in which case the value is
									// still the plain URI path.
									return file;
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								if (cursor != null) {
									cursor.close();
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	/** 获取拍照后的图片路径 ***/
	public static String GetPicAndStartEditPic(Context mContext, Intent data) {
		String pahtname = getCameraPicPath(mContext, data);
		return pahtname;
	}

	/** 系统自带的照相 **/
	public static Intent getCameraIntent() {
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	}

}
