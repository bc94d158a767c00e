package com.nornenix.lifecalendar.manager;

import com.nornenix.lifecalendar.model.MonthDataBean;

/**
 * Main-thread half of CalendarMonthLoader: delivers one month result to the loader's callback.
 */
class CalendarMonthPostTask implements Runnable {

	final MonthDataBean monthData;
	final CalendarMonthLoader outer;

	CalendarMonthPostTask(CalendarMonthLoader outer, MonthDataBean monthData) {
		this.outer = outer;
		this.monthData = monthData;
	}

	@Override
	public void run() {
		this.outer.result.onResultMonthData(monthData);
	}
}
