/*
 * Reports whether the device has a connected network, asking the connectivity service afresh on
 * each call through the context given at construction.
 */
package com.nornenix.lifecalendar.util.upgradestat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检查网络是否可用
 */
public class IsNetOpen {

	private Context mContext;

	public IsNetOpen(Context context) {
		mContext = context;
	}

	/**
	 * @return 有已连接的网络时为true
	 */
	public boolean checkNet() {
		ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network this is null, which counts as offline.
		return info != null && info.isConnected();
	}
}
