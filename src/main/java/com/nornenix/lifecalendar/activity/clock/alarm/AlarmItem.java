/*
 * A read-and-write view of one Clock for the alarm list that decodes the packed time and the
 * repeat mask.
 */
package com.nornenix.lifecalendar.activity.clock.alarm;

import com.nornenix.lifecalendar.model.record.Clock;

/**
 * 闹钟列表的一项，包装数据库中的一条 Clock：
 * typeValue 为 时*100+分；repeatType -2 每天，1..999 按位表示周一(第0位)到周日(第6位)；isClose 为 true 表示开启
 */
public class AlarmItem {
	private Clock clock;

	public AlarmItem(Clock clock) {
		this.clock = clock;
	}

	public Clock getClock() {
		return clock;
	}

	public int getId() {
		return clock.getId();
	}

	public int getHour() {
		// For example, typeValue 730 gives hour 7 here and minute 30 in getMinute.
		return clock.getTypeValue() / 100;
	}

	public int getMinute() {
		return clock.getTypeValue() % 100;
	}

	public boolean isEnabled() {
		return clock.isClose();
	}

	public void setEnabled(boolean enabled) {
		// This writes straight into the wrapped Clock, so anyone holding that Clock sees the
		// change.
		clock.setClose(enabled);
	}

	public void setStatus(int status) {
		clock.setStatus(status);
	}

	public boolean isRepeatDaily() {
		return clock.getRepeatType() == -2;
	}

	public boolean isRepeatDayOfWeek() {
		return clock.getRepeatType() > 0 && clock.getRepeatType() < 1000;
	}

	private boolean isDay(int bit) {
		// Every day test is false unless repeatType is in the weekday range, so -2 (daily) reports
		// no single day. For example, repeatType 5 (bits 0 and 2) means Monday and Wednesday.
		return isRepeatDayOfWeek() && (clock.getRepeatType() & (1 << bit)) != 0;
	}

	public boolean isMon() {
		return isDay(0);
	}

	public boolean isTue() {
		return isDay(1);
	}

	public boolean isWed() {
		return isDay(2);
	}

	public boolean isThu() {
		return isDay(3);
	}

	public boolean isFri() {
		return isDay(4);
	}

	public boolean isSat() {
		return isDay(5);
	}

	public boolean isSun() {
		return isDay(6);
	}
}
