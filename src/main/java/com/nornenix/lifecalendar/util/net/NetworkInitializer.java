/*
 * Records the current network type in a shared static and, when any network is up, asks the
 * background service, started by class name, to run task 106. The type is stored before the
 * no-network return, so code reading TUtil.NETWORK_STATUE sees the offline state too.
 */
package com.nornenix.lifecalendar.util.net;

import android.content.Context;
import android.content.Intent;

import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.LogUtil;

/**
 * 联网后的初始化：记下当前网络类型，有网络时让后台服务做一次联网工作（WIFI下的自动同步，服务的任务106）。
 * 启动时、网络恢复时、保存记事/提醒后调用，requestCode 为调用处的编号
 */
public class NetworkInitializer {
	private static final String INTENT_SERVICE = "com.nornenix.lifecalendar.service.LifeCalendarIntentService";
	/** LifeCalendarIntentService 的任务：WIFI下判断是否自动同步 */
	private static final int TYPE_WIFI_AUTO_SYNC = 106;

	public void init(int requestCode, Context context) {
		if (context == null) {
			return;
		}
		int netType = TUtil.getNetType(context);
		TUtil.NETWORK_STATUE = netType;
		LogUtil.i("NetworkInitializer", "request " + requestCode + ", net type " + netType);
		if (netType == TUtil.NETWORK_NONE) {
			return;
		}
		try {
			Intent intent = new Intent();
			intent.setClassName(context, INTENT_SERVICE);
			intent.putExtra("type", TYPE_WIFI_AUTO_SYNC);
			// A failure to start the service is only logged, so callers never receive an
			// exception.
			context.startService(intent);
		} catch (Exception e) {
			LogUtil.e("NetworkInitializer", "start service failed: " + e);
		}
	}
}
