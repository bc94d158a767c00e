package com.nornenix.lifecalendar.manager;

import com.nornenix.lifecalendar.model.MonthDataBean;

import java.util.Calendar;

/**
 * Loads one month on a worker thread; manager and calendar must be set before run, and the result is
 * posted only when a callback is set.
 */
class CalendarMonthLoader implements Runnable {

	Calendar calendar;

	CalendarDataManager.Result result;
	CalendarDataManager manager;
	@Override
	public void run() {
		final MonthDataBean monthData = this.manager.getMonthData(calendar);
		if (result != null) {
			this.manager.handler.post(new CalendarMonthPostTask(this, monthData));
		}
	}
}
