/*
 * Gathers clock, remind and record-thing table access behind one object. Clock rows are wrapped as
 * AlarmItem, reminds and birthday records are passed through, and records can be removed by local
 * id. Each table helper is created once, in the constructor.
 */
package com.nornenix.lifecalendar.database.sqlite.dao;

import android.content.Context;

import com.nornenix.lifecalendar.activity.clock.alarm.AlarmItem;
import com.nornenix.lifecalendar.database.sqlite.SQLiteClock;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.record.Clock;
import com.nornenix.lifecalendar.model.record.RecordThing;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟和提醒的数据访问：闹钟存于 clock 表（SQLiteClock），提醒存于 remind 表（SQLiteRemind）。
 * 条件参数接在 "Where 1=1" 之后，须以 " and " 开头或为空
 */
public class AlarmDao {
	private SQLiteClock sqLiteClock;
	private SQLiteRemind sqLiteRemind;
	private SQLiteRecordThing sqLiteRecordThing;

	public AlarmDao(Context context) {
		sqLiteClock = new SQLiteClock(context);
		sqLiteRemind = new SQLiteRemind(context);
		sqLiteRecordThing = new SQLiteRecordThing(context);
	}

	/** 查询闹钟，返回 AlarmItem 列表 */
	public List query(String condition) {
		List<AlarmItem> alarms = new ArrayList<AlarmItem>();
		List<Clock> clocks = sqLiteClock.getCollectByWhere(condition);
		// A null result from the clock table gives an empty list, so query never returns null.
		if (clocks != null) {
			for (Clock clock : clocks) {
				alarms.add(new AlarmItem(clock));
			}
		}
		return alarms;
	}

	/** 保存闹钟的修改（按 rId） */
	public void update(AlarmItem alarmItem) {
		sqLiteClock.updateItemFile(alarmItem.getClock());
	}

	/** 查询提醒 */
	public List<Remind> queryReminds(String condition) {
		List<Remind> reminds = sqLiteRemind.getCollectByWhere(condition);
		// Null becomes an empty list, so callers can iterate directly.
		return reminds == null ? new ArrayList<Remind>() : reminds;
	}

	/** 生日记录：recordType 3、未标为删除（synSynStatus 2）的记事，带上各自的提醒 */
	public List<RecordThing> getBirthdayRecords() {
		// The condition starts with " and " to follow the "Where 1=1" form used for these table
		// conditions.
		return sqLiteRecordThing.getRecordThingByWheres(" and synSynStatus <> 2 and recordType = 3");
	}

	/** 按本地 id 删除一条记事 */
	public void deleteRecord(int id) {
		// This removes the row outright, with the id bound as an argument, instead of setting
		// synSynStatus to 2, which getBirthdayRecords filters on.
		sqLiteRecordThing.getDataBase().delete("recordThing", "id = ?", new String[] { String.valueOf(id) });
	}
}
