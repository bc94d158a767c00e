/*
 * Reads the yi/ji entries for one yyyyMMdd date from yiji.db. openDatabase picks the SD card or
 * data directory, copies the raw resource there if the file is missing, and opens it read-only.
 * selectYiji then queries by date, converts both columns with StringUtil.getYijis, and closes the
 * cursor and database before returning.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.model.Yiji;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 今日概况：从 yiji.db 读某日的宜忌
 * <p>
 * yiji.db 由 LifeCalendarMainService 从 raw 资源拷到 SD 卡（可用时）或数据目录；
 * 表 yiji(date yyyyMMdd, yi, ji)，宜忌是 {@link StringUtil#getYijis(String)} 的编号。
 */
public class TodaysOverviewUtil {

	/**
	 * Computed once when the class loads, from the external storage directory at that moment.
	 */
	private static final String DATABASE_PATH_IN_SD_CARD = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/LifeCalendar";
	private static final String DATABASE_PATH_IN_DATA_FOLDER = Constant.DATA_PATH + "/databases/";

	/**
	 * 查询某日的宜忌
	 *
	 * @param datetime    yyyyMMdd
	 * @param isUseSDCard 数据库是否在SD卡上
	 * @return 数据库打不开时为 null；没有该日数据时为空列表
	 */
	public List<Yiji> selectYiji(Context context, int datetime, boolean isUseSDCard) {
		// null here, and also after a query failure, tells the caller the database could not be
		// used. An empty list means the date has no row.
		SQLiteDatabase db = openDatabase(context, isUseSDCard);
		if (db == null) {
			return null;
		}
		List<Yiji> list = new ArrayList<Yiji>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select yi, ji from yiji where date = ?",
					new String[] { String.valueOf(datetime) });
			while (cursor.moveToNext()) {
				Yiji yiji = new Yiji();
				yiji.setYi(StringUtil.getYijis(cursor.getString(0)));
				yiji.setJi(StringUtil.getYijis(cursor.getString(1)));
				list.add(yiji);
			}
		} catch (Exception e) {
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
			// Any failure during the query discards rows already read and returns null rather than
			// a partial list.
			list = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// The database is opened on each call and always closed here, so nothing stays open
			// between calls.
			db.close();
		}
		return list;
	}

	/** 打开 yiji.db，文件不在时先从 raw 资源拷过去（同 LifeCalendarMainService） */
	static SQLiteDatabase openDatabase(Context context, boolean isUseSDCard) {
		// The same flag must be passed on every call, otherwise a second copy is made in the other
		// directory.
		String dir = isUseSDCard ? DATABASE_PATH_IN_SD_CARD : DATABASE_PATH_IN_DATA_FOLDER;
		try {
			File d = new File(dir);
			if (!d.exists()) {
				d.mkdirs();
			}
			File file = new File(dir, "yiji.db");
			// The copy happens only when the file is absent; an existing file, even an older one,
			// is used as it is.
			if (!file.exists()) {
				InputStream is = context.getResources().openRawResource(R.raw.yiji);
				FileOutputStream fos = null;
				boolean copied = false;
				try {
					fos = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					int count;
					// read returns -1 at end of stream, which ends the loop.
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
					// Closing inside the try means a failed close leaves copied false. Setting fos
					// to null stops the finally block from closing it a second time.
					fos.close();
					fos = null;
					copied = true;
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (Exception ignored) {
						}
					}
					try {
						is.close();
					} catch (Exception ignored) {
					}
					if (!copied) {
						// A partial file is deleted, so the next call copies again instead of
						// opening a truncated database.
						file.delete();
					}
				}
			}
			// Read-only: queries work, but writes through this handle fail.
			return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		} catch (Exception e) {
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
			return null;
		}
	}
}
