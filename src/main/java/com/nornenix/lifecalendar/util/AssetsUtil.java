/*
 * Copies one asset file to a filesystem path on a new background thread. The copy happens only
 * when the target is missing or the app version name stored in preferences under "AssetsData_"
 * plus the asset name differs from the current one. The version is stored only after the copy loop
 * finishes, so a copy that fails with an IOException is attempted again on the next call. The
 * method returns at once, so the output file may not exist yet when the caller continues.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;

import com.nornenix.riliframwork.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 描述：协助数据拷贝的类
 * 
 * 
 */
public class AssetsUtil {

	public static void copyFromAssets(Context mContext, String input, String out) {
		// Holding the application context means the background thread keeps no reference to a
		// caller's Activity.
		final Context context = mContext.getApplicationContext();
		final String inputStr = input;
		final String outStr = out;
		new Thread(new Runnable() {

			@Override
			public void run() {
				/** 避免重新特征库重新覆盖 **/
				String ver = TUtil.getAppVersionName(context);
				File file = new File(outStr);
				if (!file.exists()
						|| !ver.equals(SPUtil.getString(context,
								"AssetsData_" + inputStr))) {

					LogUtil.e("write assets data to ver:" + ver);

					InputStream asset = null;
					FileOutputStream destination = null;
					try {
						asset = context.getAssets().open(inputStr);
						destination = new FileOutputStream(outStr);
						// 4096 * 1024 is a 4,194,304-byte buffer allocated for each copy.
						byte[] buffer = new byte[4096 * 1024];
						int nread;
						while ((nread = asset.read(buffer)) != -1) {
							destination.write(buffer, 0, nread);
						}
						SPUtil.putString(context,
								"AssetsData_" + inputStr,
								ver);

					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// The output is flushed and closed before the input, and any IOException
						// from closing is only printed.
						try {
							if (destination != null) {
								destination.flush();
								destination.close();
							}
							if (asset != null) {
								asset.close();
							}

						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}
			}
		}).start();
	}
}
