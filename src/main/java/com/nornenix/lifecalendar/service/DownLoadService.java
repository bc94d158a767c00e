/*
 * downFileXCrosswalk downloads the archive with HttpUtils to a fixed path under the files
 * directory. On success it extracts the archive with AndUn7z, deletes it and stores whether
 * libxwalkcore.so now exists. isXWalkReady needs both that file and the stored flag.
 * onStartCommand downloads only on WIFI when the engine is not ready, and stops the service from
 * either callback or at once otherwise.
 */
package com.nornenix.lifecalendar.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.hu.andun7z.AndUn7z;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.File;

/**
 * 富文本编辑器内核（Crosswalk）下载：把内核压缩包下载到 XWalkPath()，解压到其下的 xcrosswalk 目录，
 * 内核库 libxwalkcore.so 解出后记下 "XCrossWalk_So_Exists"。作为服务启动时，仅在 WIFI 下且还没有内核时预先下载。
 */
public class DownLoadService extends Service {

	/** 内核压缩包地址 */
	public static final String XWALK_URL = "http://update.lifecalendar.example/service/xwalk/xcrosswalk.7z";

	/** 下载进度与结果 */
	public interface DownXWalkInterface {
		void onSuccess();

		void onFailure();

		void onLoading(int currentProgress);
	}

	/** 内核存放的根目录（应用私有目录） */
	public static String XWalkPath() {
		return AppContext.getInstance().getFilesDir().getAbsolutePath();
	}

	private static boolean isXWalkReady(Context context) {
		File so = new File(XWalkPath() + "/xcrosswalk", "libxwalkcore.so");
		// Both must hold: a file without the flag, or a flag whose file was deleted, counts as not
		// ready.
		return so.exists() && SPUtil.getBoolean(context, "XCrossWalk_So_Exists", false);
	}

	/**
	 * 下载并解压内核，结果通过 callback 返回（在主线程）
	 */
	public void downFileXCrosswalk(final DownXWalkInterface callback, final Context context) {
		final String archive = XWalkPath() + "/xcrosswalk.7z";
		// The two false arguments turn off resume and auto-rename, so each try writes the archive
		// afresh at the same path.
		new HttpUtils().configTimeout(20 * 1000).download(XWALK_URL, archive, false, false, new RequestCallBack<File>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (callback != null && total > 0) {
					// Percent from bytes, e.g. 5,000,000 of 20,000,000 gives 25; skipped when the
					// total size is unknown (0 or less).
					callback.onLoading((int) (current * 100 / total));
				}
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				File dir = new File(XWalkPath() + "/xcrosswalk");
				// Success needs a true extraction result and the .so present afterwards; when
				// extraction fails the short-circuit skips the file check.
				boolean ok = AndUn7z.extract7z(archive, dir.getAbsolutePath())
						&& new File(dir, "libxwalkcore.so").exists();
				// The archive is deleted whether or not extraction worked, and a failure writes
				// the flag as false, clearing any earlier true.
				new File(archive).delete();
				SPUtil.putBoolean(context, "XCrossWalk_So_Exists", ok);
				if (callback != null) {
					if (ok) {
						callback.onSuccess();
					} else {
						callback.onFailure();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.e("DownLoadService", "xwalk download failed: " + msg);
				// A partial archive is removed after a failed download, while the stored flag is
				// left as it was.
				new File(archive).delete();
				if (callback != null) {
					callback.onFailure();
				}
			}
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (TUtil.getNetType(this) == TUtil.NETWORK_WIFI && !isXWalkReady(this)) {
			downFileXCrosswalk(new DownXWalkInterface() {
				@Override
				public void onSuccess() {
					// stopSelf without an id stops the service even if later start requests
					// arrived.
					stopSelf();
				}

				@Override
				public void onFailure() {
					stopSelf();
				}

				@Override
				public void onLoading(int currentProgress) {
				}
			}, this);
		} else {
			stopSelf();
		}
		return START_NOT_STICKY;
	}
}
