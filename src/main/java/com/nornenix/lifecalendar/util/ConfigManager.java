/*
 * Fixed storage paths under a LifeCalendar folder on the external storage root, plus a server base
 * address constant. The paths are computed once when the class loads. getImageStorageDirectory
 * prefers a LifeCalendar folder under DCIM when one exists and otherwise falls back to the photo
 * folder.
 */
package com.nornenix.lifecalendar.util;

import android.os.Environment;

import java.io.File;

public class ConfigManager {

	public static final String TG = "LifeCalendar";

	/**
	 * Read from Environment once during class initialisation, so every path constant below keeps
	 * this root even if storage changes later.
	 */
	public static final String SD_DIR = Environment.getExternalStorageDirectory().getPath();
	/**
	 * Every SD_* directory below is built from this root. These are only path strings; nothing
	 * here creates the folders.
	 */
	public final static String SD_ROOT_DIR = SD_DIR + File.separator + TG;//应用根目录
	public final static String SD_CRASH_DIR = SD_ROOT_DIR + File.separator+"crash";
	public final static String SD_IMAGE_DIR = SD_ROOT_DIR + File.separator+"image";
	public final static String SD_CACHE_DIR = SD_ROOT_DIR + File.separator+"cache" ;
	public final static String SD_AUDIO_DIR = SD_ROOT_DIR + File.separator+"audio";
	public final static String SD_VIDEO_DIR = SD_ROOT_DIR + File.separator+"video" ;
	public final static String SD_DATA_DIR = SD_ROOT_DIR + File.separator+"data";
	public final static String SD_UPDATE_DIR = SD_ROOT_DIR +File.separator+"updateAPK";
	public final static String SD_PHOTO_DIR 
			= SD_ROOT_DIR +File.separator+"photo";
	/**
	 * This resolves to the same path as SD_IMAGE_DIR.
	 */
	public final static String  SD_IMAGE_THUMBNAIL_DIR = SD_ROOT_DIR+File.separator+"image";
	/**
	 * 服务器地址
	 */
	public  static final String SERVER_URL = "https://203.0.113.10/index.php/stdserver/api";
	
	/**
	 * Falls back to SD_PHOTO_DIR unless external storage reports MEDIA_MOUNTED and
	 * DCIM/LifeCalendar already exists. The folder is never created here.
	 */
	public static String getImageStorageDirectory(){
		String value = SD_PHOTO_DIR;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File destDir1 
			= new File(Environment.getExternalStorageDirectory().getPath()+"/DCIM/"+ConfigManager.TG);
			if (destDir1.exists()) {
				value = Environment.getExternalStorageDirectory().getPath()+"/DCIM/"+ConfigManager.TG;
			}else {
				File destDir
				= new File(Environment.getExternalStorageDirectory().getPath()+"/DCIM/"+ConfigManager.TG);
				if (destDir.exists()) {
					value = Environment.getExternalStorageDirectory().getPath()+"/DCIM/"+ConfigManager.TG;
				}
			}
		}
		return value;
	}
	
	
}
