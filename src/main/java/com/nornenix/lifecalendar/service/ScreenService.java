/*
 * On the first start the service acquires a bright-screen wake lock and disables the keyguard.
 * Later starts find the fields already set and do nothing, so each is taken only once per service
 * instance. onDestroy re-enables the keyguard and then releases the lock.
 */
package com.nornenix.lifecalendar.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

/**
 * 提醒、闹钟响铃时点亮屏幕并解除锁屏；服务停止时恢复锁屏并释放唤醒锁
 */
public class ScreenService extends Service {
	private PowerManager.WakeLock wakeLock = null;
	private KeyguardManager.KeyguardLock keyguardLock = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 点亮屏幕
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
			// ON_AFTER_RELEASE keeps it on a little longer after release.
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "ScreenService");
			wakeLock.acquire();
		}
		// 解除锁屏
		if (keyguardLock == null) {
			KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			keyguardLock = km.newKeyguardLock("ScreenService");
			keyguardLock.disableKeyguard();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
			keyguardLock = null;
		}
		if (wakeLock != null) {
			// Checking isHeld first avoids the exception that release throws on a lock that is no
			// longer held.
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
			wakeLock = null;
		}
		super.onDestroy();
	}
}
