/*
 * Background sync after an alarm is marked deleted. It inherits AlarmSyncThread's run unchanged,
 * so the same clock sync runs whenever the user is logged in.
 */
package com.nornenix.lifecalendar.activity.clock;

import android.content.Context;

import com.nornenix.lifecalendar.activity.clock.alarm.AlarmItem;
import com.nornenix.lifecalendar.net.connection.UserSession;

/**
 * 闹钟标记删除（status 2）后在后台同步到服务器，做法同 AlarmSyncThread
 */
public class AlarmDeleteThread extends AlarmSyncThread {

	public AlarmDeleteThread(Context context, UserSession userSession, AlarmItem alarmItem) {
		super(context, userSession, alarmItem);
	}
}
