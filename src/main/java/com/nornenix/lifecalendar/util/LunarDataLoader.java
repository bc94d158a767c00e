package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.model.HistoryTodayBean;
import com.nornenix.lifecalendar.model.LunarInfo;
import com.nornenix.lifecalendar.model.LunarItem;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 今日概况的黄历宜忌（yiji.db）与历史上的今天（historytoday.db）
 * <p>
 * 宜忌保持 yiji.db 中的编号（如 "2,4"），显示时由 {@link DateFormatUtil#format(String)} 转成文字。
 */
public class LunarDataLoader {

	private static final String DATABASE_PATH_IN_SD_CARD = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/LifeCalendar";
	private static final String DATABASE_PATH_IN_DATA_FOLDER = Constant.DATA_PATH + "/databases/";

	/**
	 * 某日的黄历宜忌
	 *
	 * @param datetime yyyyMMdd
	 * @return 数据库打不开时为 null；没有该日数据时为空列表
	 */
	public List<LunarInfo> loadHuangli(int datetime, Context context) {
		SQLiteDatabase db = openYiji(context);
		if (db == null) {
			return null;
		}
		List<LunarInfo> list = new ArrayList<LunarInfo>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select yi, ji from yiji where date = ?", new String[] { String.valueOf(datetime) });
			while (cursor.moveToNext()) {
				LunarInfo info = new LunarInfo();
				info.setYi(cursor.getString(0));
				info.setJi(cursor.getString(1));
				list.add(info);
			}
		} catch (Exception e) {
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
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
			item.setDay(row.getYear() + "年");
			item.setText(row.getTitle());
			list.add(item);
		}
		return list;
	}

	/** 打开 yiji.db（SD卡可用时在SD卡上），文件不在时先从 raw 资源拷过去 */
	private SQLiteDatabase openYiji(Context context) {
		String dir = ConnectivityUtil.isSdCardAvailable() ? DATABASE_PATH_IN_SD_CARD : DATABASE_PATH_IN_DATA_FOLDER;
		try {
			File d = new File(dir);
			if (!d.exists()) {
				d.mkdirs();
			}
			File file = new File(dir, "yiji.db");
			if (!file.exists()) {
				InputStream is = context.getResources().openRawResource(R.raw.yiji);
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int n;
				while ((n = is.read(buffer)) > 0) {
					fos.write(buffer, 0, n);
				}
				fos.close();
				is.close();
			}
			return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		} catch (Exception e) {
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
			return null;
		}
	}
}
