/*
 * Stateless helpers for common tasks: stack-trace text, network type, SD card state, app version
 * name and code, version-name comparison, the UNION_CODE channel, status bar height, dp-to-px
 * conversion, resource ids, camera intents, MD5 hex and PCID hex. Failures are caught and turned
 * into neutral values such as "", 0 or false.
 */
package com.nornenix.lifecalendar.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.TypedValue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;

/**
 * 常用工具：网络状态、版本、渠道号、异常文字等
 */
public class TUtil {
	/** 无网络 */
	public static final int NETWORK_NONE = 0;
	/** WIFI */
	public static final int NETWORK_WIFI = 1;
	/** 移动网络 */
	public static final int NETWORK_MOBILE = 2;

	/** 上次记录的网络类型（见 getNetType） */
	public static int NETWORK_STATUE = NETWORK_NONE;

	/** 异常的完整堆栈文字 */
	public static String ExceptionToString(Throwable e) {
		if (e == null) {
			// A null throwable gives an empty string rather than throwing.
			return "";
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	/**
	 * 当前网络类型：0 无网络，1 WIFI，2 移动网络
	 */
	public static int getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return NETWORK_NONE;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		// Any connected network that is not Wi-Fi, such as Ethernet or Bluetooth, is reported as
		// NETWORK_MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
	}

	/** SD卡是否可读写 */
	public static boolean IsCanUseSdCard() {
		try {
			return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		} catch (Exception e) {
			// Any exception while reading the storage state is treated as "not usable".
			return false;
		}
	}

	public static String getAppVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** 客户端版本号（versionCode） */
	public static long compareVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// versionCode is an int and is widened to long; 0 means the package info could not be
			// read.
			return info.versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 比较版本名（如 "5.2.1"），服务器版本 newVersion 比当前版本 curVersion 新时返回true
	 */
	public static boolean compareVersion(String curVersion, String newVersion) {
		if (curVersion == null || newVersion == null) {
			return false;
		}
		// Both versions are split on dots and compared part by part as numbers. "5.2" against
		// "5.10.1" compares 5 with 5, then 2 with 10, and returns true. "5.2" against "5.2.0" pads
		// the missing part with 0 and returns false.
		String[] cur = curVersion.trim().split("\\.");
		String[] nev = newVersion.trim().split("\\.");
		int n = Math.max(cur.length, nev.length);
		for (int i = 0; i < n; i++) {
			// Only the leading digits of each part count, so "3beta" compares as 3. A part with no
			// leading digits gives "", with 0 passed to StringUtil.toLong as the fallback.
			long c = i < cur.length ? StringUtil.toLong(digits(cur[i]), 0) : 0;
			long v = i < nev.length ? StringUtil.toLong(digits(nev[i]), 0) : 0;
			if (v != c) {
				return v > c;
			}
		}
		// Equal versions, or a server version that is older, both give false.
		return false;
	}

	private static String digits(String s) {
		StringBuilder sb = new StringBuilder();
		// The loop stops at the first non-digit; for "12rc3" it returns "12".
		for (int i = 0; i < s.length() && Character.isDigit(s.charAt(i)); i++) {
			sb.append(s.charAt(i));
		}
		return sb.toString();
	}

	/**
	 * 渠道号：清单文件中 meta-data "UNION_CODE" 的值，没有时为0（由服务端按默认渠道处理）
	 */
	public static int getUnionCode(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				return ai.metaData.getInt("UNION_CODE", 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/** 状态栏高度（像素） */
	public static int getStatusHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the window's visible frame is the status bar height when the bar is shown.
		int height = frame.top;
		// When the frame gives no positive top, the platform's status_bar_height dimen is used
		// instead. If that is also missing, 0 or the negative top is returned.
		if (height <= 0) {
			int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resId > 0) {
				height = activity.getResources().getDimensionPixelSize(resId);
			}
		}
		return height;
	}

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 11 dp at density 1.5 is 16.5,
		// which becomes 17.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()) + 0.5f);
	}

	/** 按资源类型和名字取资源id，没有时为0 */
	public static int getFileIDByFileName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/** 打开系统相机拍照，结果回到 activity 的 onActivityResult(requestCode) */
	public static void openCrameraActivity(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
	}

	/** 打开系统相机拍照，结果回到 fragment 的 onActivityResult(requestCode) */
	public static void openCrameraActivity(Context context, Fragment fragment, int requestCode) {
		fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
	}

	/** 32位小写MD5 */
	public static String Md5(String plainText) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] b = md.digest(plainText.getBytes("UTF-8"));
			StringBuilder buf = new StringBuilder();
			for (byte x : b) {
				// Masking gives 0..255, so each byte prints as two hex digits and the 16-byte
				// digest becomes 32 characters.
				buf.append(String.format("%02x", x & 0xff));
			}
			return buf.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** 由两段统计用的PCID拼成32位十六进制串 */
	public static String pcid32(long pcid1, long pcid2) {
		// Each long is printed as 16 zero-padded hex digits, so (1, 255) gives "0000000000000001"
		// followed by "00000000000000ff". A negative value prints as its two's-complement bits.
		return String.format("%016x%016x", pcid1, pcid2);
	}
}
