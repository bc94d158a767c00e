/*
 * Holds fixed storage paths for the app: every folder sits under one LifeCalendar directory on
 * external storage, and each string is built once when the class is first loaded.
 */
package com.nornenix.lifecalendar.manager;

import android.os.Environment;

import java.io.File;

/**
 * SD卡目录配置
 * 
 */
public class ConfigManager {

	/**
	 * Read from Environment at class load, so any later change to the external storage location is
	 * not seen by these constants.
	 */
	public final static String SD_DIR = Environment.getExternalStorageDirectory().getPath();
	/** 程序在SD卡中的总目录名称 */
	public final static String SD_ROOT_DIR = SD_DIR + File.separator + "LifeCalendar";
	/** 崩溃日志目录 */
	public final static String SD_CRASH_DIR = SD_ROOT_DIR + File.separator + "crash";
	/** 图片存放目录 */
	public final static String SD_IMAGE_DIR = SD_ROOT_DIR + File.separator + "image";
	/** 缓存目录 */
	public final static String SD_CACHE_DIR = SD_ROOT_DIR + File.separator + "cache";
	/** 录音存放目录 */
	public final static String SD_AUDIO_DIR = SD_ROOT_DIR + File.separator + "audio";

	/** 影音存放目录 */
	public final static String SD_VIDEO_DIR = SD_ROOT_DIR + File.separator + "video";

	/** 程序数据存储根目录 */
	public final static String SD_DATA_DIR = SD_ROOT_DIR + File.separator + "data";

	/** APK自动升级根目录 */
	public final static String SD_UPDATE_DIR = SD_ROOT_DIR + File.separator + "updateAPK";
	
	/** 照片目录 */
	public final static String SD_PHOTO_DIR = SD_ROOT_DIR + File.separator + "photo";
	/** 图片缩略图目录 */
	public final static String SD_IMAGE_THUMBNAIL_DIR = SD_ROOT_DIR + File.separator + "image";
	
	/**
	 * Kept apart from SD_UPDATE_DIR, which points at the updateAPK folder.
	 */
	public final static String SD_APK_DIR = SD_ROOT_DIR + File.separator + "apk";

}
