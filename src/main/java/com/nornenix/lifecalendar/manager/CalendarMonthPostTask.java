/*
 * Delivers one loaded month to the loader's Result on the main thread; CalendarMonthLoader posts
 * it only when that result is set.
 */
package com.nornenix.lifecalendar.manager;

import com.nornenix.lifecalendar.model.MonthDataBean;

class CalendarMonthPostTask implements Runnable {

	final MonthDataBean monthData;
	final CalendarMonthLoader loader;

	CalendarMonthPostTask(CalendarMonthLoader loader, MonthDataBean monthData) {
		this.loader = loader;
		this.monthData = monthData;
	}

	@Override
	public void run() {
		this.loader.result.onResultMonthData(monthData);
	}
}
