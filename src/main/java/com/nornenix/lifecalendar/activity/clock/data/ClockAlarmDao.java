/*
 * Opens the ringing screen for each clock that is set to go off at a given minute.
 */
package com.nornenix.lifecalendar.activity.clock.data;

import android.content.Context;
import android.content.Intent;

import com.nornenix.lifecalendar.activity.clock.ClockSetRemindActivity;
import com.nornenix.lifecalendar.manager.ClockRemindManager;
import com.nornenix.lifecalendar.model.record.Clock;

/**
 * 闹钟数据：检查今天在某一分钟要响的闹钟，打开响铃界面
 */
public class ClockAlarmDao {

	/**
	 * @param hourMinute 时分 HHmm，如 730 为 7:30
	 */
	public void checkAlarms(int hourMinute, Context context) {
		for (Clock clock : new ClockRemindManager().getClockList(context, hourMinute)) {
			// The list is filtered again on typeValue so that only exact HHmm matches ring, and
			// each match starts its own screen. FLAG_ACTIVITY_NEW_TASK lets the context here be
			// something other than an activity.
			if (clock.getTypeValue() == hourMinute) {
				Intent intent = new Intent(context, ClockSetRemindActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("clock_id", clock.getId());
				context.startActivity(intent);
			}
		}
	}
}
