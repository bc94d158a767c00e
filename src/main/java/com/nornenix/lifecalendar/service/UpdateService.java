/*
 * Maps a plain url extra onto the action and parameter extra that the parent service reads, then
 * tracks whether a download is running from the status passed to runInfo.
 */
package com.nornenix.lifecalendar.service;

import android.content.Intent;

import java.io.File;

/**
 * 新版本安装包下载：即 {@link ApkDownloadService}，以 extra "url" 启动；
 * IS_LOADING 在下载进行中为true。
 */
public class UpdateService extends ApkDownloadService {

	/** 正在下载新版本 */
	public static boolean IS_LOADING = false;

	@Override
	protected void onHandleIntent(Intent intent) {
		// Intents without a url pass to the parent unchanged.
		if (intent != null && intent.getStringExtra("url") != null) {
			intent.setAction("com.nornenix.lifecalendar.service.action.DOWLOAD");
			intent.putExtra("com.nornenix.lifecalendar.service.extra.PARAM1", intent.getStringExtra("url"));
		}
		super.onHandleIntent(intent);
	}

	@Override
	public void runInfo(int status, float progress, File file) {
		// 3: 下载中；1: 失败；2: 完成
		IS_LOADING = status == 3;
		// The flag is updated before forwarding, so it already holds the new state when the parent
		// handles the status.
		super.runInfo(status, progress, file);
	}
}
