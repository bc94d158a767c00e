/*
 * Android service that, whenever it is started, reads from SQLite the reminders whose remindIs
 * flag is 1 and compares each one with date type 1 against the current year and month.
 */
package com.nornenix.lifecalendar.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class RemindService extends Service {
	private List reminderList;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to this service.
		return null;
	}

	@Override
	public void onCreate() {
		reminderList = new ArrayList();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		SQLiteRemind sQLiteRemind = new SQLiteRemind(this);
		// The where fragment begins with "and" and asks only for rows whose remindIs column is 1.
		List reminderL = sQLiteRemind.getCollectByWhere(" and remindIs = 1");
		Iterator iterator = reminderL.iterator();
		Calendar calendar = Calendar.getInstance();// 获取系统的时间
		while (iterator.hasNext()) {
			Remind reminder = (Remind) iterator.next();
			switch (reminder.getRemindDateType()) {
			// For type 1 the value is yyyyMMdd: dividing by 10000 keeps the year digits, while %
			// 10000 / 100 keeps the month digits, which are compared with MONTH + 1 because
			// Calendar months start at zero.
			case 1:
				// date is stored as yyyyMMdd
				if (calendar.get(Calendar.YEAR) == (reminder.getRemindDateView() / 10000)
						&& calendar.get(Calendar.MONTH) + 1 == (reminder.getRemindDateView() % 10000 / 100)) {
					int day = calendar.get(Calendar.DAY_OF_MONTH);
					int date = reminder.getRemindDateView();
				}
				break;

			default:
				break;
			}
		}
		super.onStart(intent, startId);
	}

}
