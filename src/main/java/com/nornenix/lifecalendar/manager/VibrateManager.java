/*
 * Vibrates the device once for the given number of milliseconds through the system vibrator
 * service.
 */
package com.nornenix.lifecalendar.manager;

import android.content.Context;
import android.os.Vibrator;

/**
 * 振动管理类
 * 
 */

public class VibrateManager {
	// 实现振动功能
	public void Vibrate(Context context, long milliseconds) {
		Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}
}
