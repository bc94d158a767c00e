/*
 * Schedules and cancels broadcast alarms through the system AlarmManager. invokeTimerPOIService
 * and cancleAlarmManager build the same intent (same receiver class, action and request code 0),
 * so the cancel call matches the PendingIntent that the start call registered. startTimer uses
 * request code 1 and a different action, so the anniversary reminder alarm is kept apart from the
 * repeating check and is not touched by cancleAlarmManager.
 */
package com.nornenix.lifecalendar.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.nornenix.lifecalendar.receiver.ServiceIsExistReciver;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.Calendar;

/**
 * 描述：定时器相关工具类
 * 
 */
public class AlarmMangerUtils {
	// 调用定时服务
	public static void invokeTimerPOIService(Context context) {
		PendingIntent pendingIntent = null;
		Intent intent = new Intent(context, ServiceIsExistReciver.class);
		intent.setAction("com.nornenix.lifecalendar.service.isexist");
		try {
			pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		} catch (Exception e) {
			LogUtil.i("ServiceUtil-AlarmManager",
					"failed to start " + e.toString());
		}
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// The first delivery is due now and later ones about every 30 seconds; the system may
		// shift or batch inexact repeats.
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis(), 30 * 1000, pendingIntent);
	}

	// 结束定时服务
	public static void cancleAlarmManager(Context context) {
		Intent intent = new Intent(context, ServiceIsExistReciver.class);
		intent.setAction("com.nornenix.lifecalendar.service.isexist");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, 0);
		AlarmManager alarm = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(pendingIntent);
	}

	/** 设置生日和纪念日到达时提醒的定时器 */
	public static void startTimer(Context context) {
		Intent intent = new Intent("android.action.aniversary.remind.activity");
		// FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this intent, so each call
		// replaces the previous reminder schedule.
		PendingIntent sender = PendingIntent.getBroadcast(context, 1, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		int seconds = calendar.get(Calendar.SECOND);
		// This aims just past the next minute boundary: at second 45 it adds 60 - 45 + 1 = 16
		// seconds, landing on second 1 of the next minute.
		int aniversaryRemindTimeInterval = 60 - seconds + 1;
		calendar.add(Calendar.SECOND, aniversaryRemindTimeInterval);
		// From API 19, setWindow fires once within a 100 ms window after the trigger time; on
		// older versions setRepeating receives the same 100L as its repeat interval.
		if (Build.VERSION.SDK_INT >= 19) {
			am.setWindow(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
					100L, sender);
		} else {
			am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
					100L, sender);
		}
	}
}
