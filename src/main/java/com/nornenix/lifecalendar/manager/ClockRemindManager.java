/*
 * Builds the list of enabled reminders that should still go off today: it loads clock rows through
 * DBApi, filtered by isClose and status as written, and keeps those whose typeValue is at or after
 * the caller's value and whose repeat rule matches today's weekday or date.
 */
package com.nornenix.lifecalendar.manager;

import android.content.Context;

import com.nornenix.lifecalendar.database.sqlite.SQLiteClock;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.model.record.Clock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ClockRemindManager {
	private SQLiteClock sqLiteClock = null;
	private Calendar calendar = null;
	private DBApi dbApi = null;

	public ClockRemindManager() {

	}

	/**
	 * 今天在给定时间及之后需要响起的所有提醒
	 * @return
	 */
	public List<Clock> getClockList(Context context, int hour_x_minute) {

		// The DBApi is created on the first call and reused afterwards, so later calls do not
		// build a new one from their own context.
		if (dbApi == null) {
			dbApi = new DBApi(context);
		}
		sqLiteClock = new SQLiteClock(context);

		calendar = Calendar.getInstance();
		int week = calendar.get(Calendar.DAY_OF_WEEK);

		List<Clock> todayClockList = new ArrayList<Clock>();
		List<Clock> clocks = dbApi
				.selectCollectByWhere(" and isClose = 1 and status <> 2 ");
		for (Clock clock : clocks) {

			if (hour_x_minute <= clock.getTypeValue()) {
				// 3.每天
				if (clock.getRepeatType() == -2) {
					todayClockList.add(clock);
				}
				// 4.工作日
				else if (clock.getRepeatType() == -3) {
					// The workday case defers entirely to CalendarDataManager.getWorkDay() for
					// today's answer.
					if (CalendarDataManager.getInstance(context).getWorkDay()) {
						todayClockList.add(clock);
					}
				}
				// 5.周一到周五
				else if (clock.getRepeatType() == -4) {
					if (week != Calendar.SUNDAY && week != Calendar.SATURDAY) {
						todayClockList.add(clock);
					}
				}
				// 6.每周
				else if (clock.getRepeatType() > 0 && clock.getRepeatType() < 1000) {

					// 星期日
					if (week == Calendar.SUNDAY) {
						// Weekly masks use bit 0 for Monday up to bit 5 for Saturday, with bit 6
						// (64) for Sunday; for example a mask of 5 on a Wednesday (DAY_OF_WEEK 4)
						// tests 1 << 2 = 4 and matches.
						if ((clock.getRepeatType() & 64) != 0) {
							todayClockList.add(clock);
						}
					} else if ((clock.getRepeatType() & (1 << (week - 2))) != 0) {
						todayClockList.add(clock);
					}

				}
				// 7.指定日期（yyyyMMdd）
				else {
					// Any other value, including 0 and values from 1000 up, is compared with today
					// as yyyyMMdd; MONTH is zero-based, hence the +1, so the third day of March
					// adds 307.
					long dateValue = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
							+ calendar.get(Calendar.DAY_OF_MONTH);
					if (clock.getRepeatType() == dateValue) {
						todayClockList.add(clock);
					}
				}
			}
		}
		return todayClockList;
	}
}
