/*
 * Relays month-widget navigation. It reads the monthNumber extra, moves the static year and month
 * kept on WidgetMonthUpdateService, starts that service to redraw, then stops itself.
 */
package com.nornenix.lifecalendar.widget.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Calendar;

/**
 * <p>
 * 簡介：widget月份更新中转服务
 * </p>
 * 功能：widget月份更新中转服务
 */
public class WidgetMonthBufferService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
	}
	
	
	@Override
	public void onStart(Intent intent, int startId) {
		Intent udpateIntent = new Intent(this, WidgetMonthUpdateService.class);
		
		int number = intent.getIntExtra("monthNumber", 0);
		

		Calendar calendar = Calendar.getInstance();
		// Zero fields are first seeded from today, so the first step moves from the current month.
		if(WidgetMonthUpdateService.yearNumber == 0) {
			WidgetMonthUpdateService.yearNumber = calendar.get(Calendar.YEAR);
		}
		if(WidgetMonthUpdateService.monthNumber == 0) {
			WidgetMonthUpdateService.monthNumber = calendar.get(Calendar.MONTH) + 1;
		}
		// 99：上一月，101：下一月
		if(number == 99) {
			// 99 steps back and 101 steps forward, wrapping across years: month 1 with 99 becomes
			// 12 of the previous year, and month 12 with 101 becomes 1 of the next year.
			WidgetMonthUpdateService.monthNumber--;
			if(WidgetMonthUpdateService.monthNumber <= 0) {
				WidgetMonthUpdateService.monthNumber = 12;
				WidgetMonthUpdateService.yearNumber--;
			}
		} else if(number == 101) {
			WidgetMonthUpdateService.monthNumber++;
			if(WidgetMonthUpdateService.monthNumber >= 13) {
				WidgetMonthUpdateService.monthNumber = 1;
				WidgetMonthUpdateService.yearNumber++;
			}
		}
		
		// Started only after the static fields change, so the update service reads the new month.
		startService(udpateIntent);
		super.onStart(intent, startId);
		stopSelf(startId);
	}

}
