/*
 * Builds a day's almanac and history lists, both keyed by a yyyyMMdd int. loadHuangli opens the
 * yiji database through TodaysOverviewUtil, queries one date and closes the database again.
 * loadHistory asks HistoryTodayDBHelper for rows and reshapes them into LunarItem entries.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornenix.lifecalendar.model.HistoryTodayBean;
import com.nornenix.lifecalendar.model.LunarInfo;
import com.nornenix.lifecalendar.model.LunarItem;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日概况的黄历宜忌（yiji.db）与历史上的今天（historytoday.db）
 * <p>
 * 宜忌保持 yiji.db 中的编号（如 "2,4"），显示时由 {@link DateFormatUtil#format(String)} 转成文字。
 */
public class LunarDataLoader {

	/**
	 * 某日的黄历宜忌
	 *
	 * @param datetime yyyyMMdd
	 * @return 数据库打不开时为 null；没有该日数据时为空列表
	 */
	public List<LunarInfo> loadHuangli(int datetime, Context context) {
		// Opened afresh on every call and closed in finally, so no connection is held between
		// calls.
		SQLiteDatabase db = TodaysOverviewUtil.openDatabase(context, ConnectivityUtil.isSdCardAvailable());
		if (db == null) {
			return null;
		}
		List<LunarInfo> list = new ArrayList<LunarInfo>();
		Cursor cursor = null;
		try {
			// The int is bound as its decimal text to match the date column.
			cursor = db.rawQuery("select yi, ji from yiji where date = ?", new String[] { String.valueOf(datetime) });
			while (cursor.moveToNext()) {
				LunarInfo info = new LunarInfo();
				info.setYi(cursor.getString(0));
				info.setJi(cursor.getString(1));
				list.add(info);
			}
		} catch (Exception e) {
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
			// A query error returns null, like an unopened database, as distinct from the empty
			// list for a date without rows.
			list = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return list;
	}

	/**
	 * 某日（该年及之前）的历史上的今天，按年份倒序
	 *
	 * @param datetime yyyyMMdd
	 * @param count    最多几条
	 * @return 每条的日期为“1949年”，内容为事件标题
	 */
	public List<LunarItem> loadHistory(int datetime, Context context, int count) {
		List<HistoryTodayBean> rows = HistoryTodayDBHelper.getInstance().selectHistoryToday(
				(datetime % 10000) / 100, datetime % 100, datetime / 10000, context, count);
		List<LunarItem> list = new ArrayList<LunarItem>();
		for (HistoryTodayBean row : rows) {
			LunarItem item = new LunarItem();
			// Only the year is shown; the row's month and day are not carried into the item.
			item.setDay(row.getYear() + "年");
			item.setText(row.getTitle());
			list.add(item);
		}
		return list;
	}
}
