/*
 * Small checks on the device environment. Network type and app version are forwarded to TUtil, and
 * external storage is checked through Environment. Root is detected either by looking for an su
 * binary or by actually running su. The outcome of a root request is saved in SPUtil under one
 * key, so hasRootPermission only reports what the last requestRootPermission call found, never a
 * fresh check.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.DataOutputStream;
import java.io.File;

/**
 * 网络、版本、SD卡与ROOT权限的检查
 */
public class ConnectivityUtil {
	/**
	 * Written by requestRootPermission and read by hasRootPermission; a value stored under a
	 * different key would no longer be found.
	 */
	private static final String KEY_ROOT_PERMISSION = "root_permission_granted";

	/** 网络类型：0 无网络，1 WIFI，2 移动网络 */
	public static int getNetworkType(Context context) {
		return TUtil.getNetType(context);
	}

	public static String getVersionName(Context context) {
		return TUtil.getAppVersionName(context);
	}

	/** 显示用的版本文字，如 "V5.2.1" */
	public static String getVersion(Context context) {
		return "V" + TUtil.getAppVersionName(context);
	}

	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** SD卡已挂载且可写 */
	public static boolean isSdCardAvailable() {
		if (!hasSdCard()) {
			return false;
		}
		File dir = Environment.getExternalStorageDirectory();
		// Being mounted is not enough: a directory that is missing or not writable still gives
		// false.
		return dir != null && dir.canWrite();
	}

	/** 系统中有 su 命令 */
	public static boolean isRooted() {
		// Only the presence of the file is tested; nothing is executed here, unlike
		// requestRootPermission.
		String[] paths = { "/system/bin/su", "/system/xbin/su", "/sbin/su" };
		for (String p : paths) {
			if (new File(p).exists()) {
				return true;
			}
		}
		return false;
	}

	/** 已向本应用授予过ROOT权限 */
	public static boolean hasRootPermission(Context context) {
		return SPUtil.getBoolean(context, KEY_ROOT_PERMISSION, false);
	}

	/** 申请ROOT权限（执行 su），并记下是否得到 */
	public static boolean requestRootPermission(Context context) {
		boolean granted = false;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			// Writing exit ends the su shell at once, so waitFor can return. An exit code of 0
			// counts as granted; any other code, or any exception, counts as refused.
			os.writeBytes("exit\n");
			os.flush();
			granted = process.waitFor() == 0;
		} catch (Exception e) {
			granted = false;
		} finally {
			if (process != null) {
				// Runs on success as well as failure, so no su process is left running.
				process.destroy();
			}
		}
		// Stored on every call, so a later refusal overwrites an earlier grant.
		SPUtil.putBoolean(context, KEY_ROOT_PERMISSION, granted);
		return granted;
	}
}
