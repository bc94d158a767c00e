/*
 * On a background thread, asks UpgradeManager for a newer version and starts UpdateService with
 * its download URL if no download is already running.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.content.Intent;

import com.nornenix.lifecalendar.manager.UpgradeManager;
import com.nornenix.lifecalendar.model.UpdateApp;
import com.nornenix.lifecalendar.service.UpdateService;

/**
 * 联网后自动检查新版本：服务器有比当前新的版本时，在后台下载安装包（UpdateService，下载完打开安装界面）
 */
public class UpdateInstaller {

	/**
	 * 在后台线程中检查
	 *
	 * @param rootAutoInstall 设置“ROOT自动安装”（root_aoto_install）；应用没有静默安装，
	 *            安装包都经 UpdateService 打开的系统安装界面安装，故不影响这里的检查与下载
	 */
	public static void checkUpdate(final Context context, boolean rootAutoInstall) {
		// The upgrade check runs off the calling thread; results only start a service and are not
		// returned to the caller.
		new Thread() {
			@Override
			public void run() {
				UpdateApp updateApp = new UpgradeManager().sucConectNet(context);
				// UpdateService.IS_LOADING prevents a second download from starting while one is
				// in progress.
				if (updateApp != null && !UpdateService.IS_LOADING) {
					Intent intent = new Intent(context, UpdateService.class);
					intent.putExtra("url", updateApp.getAppUrl());
					context.startService(intent);
				}
			}
		}.start();
	}
}
