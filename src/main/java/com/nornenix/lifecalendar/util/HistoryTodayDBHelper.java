/*
 * Serves "history today" rows from a prebuilt SQLite database shipped as the raw resource
 * historytoday. Each query method first calls openDatabase, which copies the resource to the SD
 * card folder or the app databases folder. It copies when the file is absent or when the app
 * version stored in SPUtil differs from the current one. Before opening the copy, openDatabase
 * closes the handle left by the previous call. Queries select rows by month and day up to a given
 * year, newest year first, and turn each row into a HistoryTodayBean through getHistoryData.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.model.HistoryTodayBean;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryTodayDBHelper {

	public static HashMap<String,List<HistoryTodayBean>> historyTodayMap = new HashMap<>();
	public static HashMap<String,List<HistoryTodayBean>> fragmentHistoryTodayMap = new HashMap<>();

	/**
	 * Computed once when the class loads, so the external path stays fixed for the life of the
	 * process.
	 */
	public static final String DATABASE_PATH_IN_SD_CARD = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LifeCalendar";
	public static final String DATABASE_PATH_IN_DATA_FOLDER = Constant.DATA_PATH +  "/databases/";

	private SQLiteDatabase db;
	// 使用单例模式
	private static HistoryTodayDBHelper  todayDBHelper = new HistoryTodayDBHelper();

	public static HistoryTodayDBHelper getInstance() {
		return todayDBHelper;
	}
	//获取某日期（该年及之前）的历史上的今天数据，按年份倒序，最多limit条
	public List<HistoryTodayBean> selectHistoryToday(int month,int day,int year,Context context,int limit) {
		// The database is reopened, and possibly copied again, on every call. If openDatabase
		// returns null, the query below throws, the exception is logged and an empty list is
		// returned.
		db = openDatabase(context,"historytoday.db",R.raw.historytoday, TUtil.IsCanUseSdCard());
		Cursor cursor = null;
		List<HistoryTodayBean> historyTodayList = new ArrayList<HistoryTodayBean>();
		try {
			// TODO 是否可以用缓存
			cursor = db.rawQuery("Select * From historytoday where month=" + month + " and day=" + day + " and year <= "+ year + " order by "+"year desc limit "+limit, null);
			while (cursor.moveToNext()) {
				HistoryTodayBean history = getHistoryData(cursor);
				historyTodayList.add(history);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return historyTodayList;
	}

	/**获取某个日期（该年及之前）的所有历史上的今天数据
	 *
	 * @param month
	 * @param day
	 * @param year
	 * @param context
	 * @return
	 */
	public List<HistoryTodayBean> aboutHistoryToday(int month,int day,int year,Context context) {
		// Same query as selectHistoryToday without a limit, so every matching row up to the given
		// year is returned.
		db = openDatabase(context,"historytoday.db",R.raw.historytoday, TUtil.IsCanUseSdCard());
		Cursor cursor = null;
		List<HistoryTodayBean> historyTodayList = new ArrayList<HistoryTodayBean>();
		try {
			// TODO 是否可以用缓存
			cursor = db.rawQuery("Select * From historytoday where month=" + month + " and day=" + day + " and year <= "+ year + " order by "+"year desc", null);
			while (cursor.moveToNext()) {
				HistoryTodayBean history = getHistoryData(cursor);
				historyTodayList.add(history);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return historyTodayList;
	}



	/**
	 * Reads id, month, day, title and year by column name from the cursor's current row; the
	 * caller must already have moved the cursor onto a row.
	 */
	protected HistoryTodayBean getHistoryData(Cursor pCursor) {
		HistoryTodayBean history = new HistoryTodayBean();
		history.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
		history.setMonth(pCursor.getInt(pCursor.getColumnIndex("month")));
		history.setDay(pCursor.getInt(pCursor.getColumnIndex("day")));
		history.setTitle(pCursor.getString(pCursor.getColumnIndex("title")));
		history.setYear(pCursor.getInt(pCursor.getColumnIndex("year")));
		return history;
	}


	/**
	 * 从程序raw资源拷贝数据库文件到存储路径，然后返回一个可用的SQLiteDatabase
	 * @param context 上下文
	 * @param tableName 存储路径下的数据库文件名
	 * @param id raw资源id
	 * @param isUseSDCard 是否存放在SD卡
	 * @return SQLiteDatabase
	 */
	private SQLiteDatabase openDatabase(Context context, String tableName,int id, boolean isUseSDCard) {
		// Locking on the singleton keeps two callers from copying the file or swapping the db
		// handle at the same time.
		synchronized (this) {
			try {
				String db_path = "";
				String file_path = "";

				if(isUseSDCard){
					db_path = DATABASE_PATH_IN_SD_CARD;
					file_path = DATABASE_PATH_IN_SD_CARD + "/" + tableName;
				}else{
					db_path = DATABASE_PATH_IN_DATA_FOLDER;
					file_path = DATABASE_PATH_IN_DATA_FOLDER + "/" + tableName;
				}

				File d = new File(db_path);
				if (!d.exists()) {
					// mkdir creates only the last folder level, so the parent must already exist.
					d.mkdir();
				}

				File file = new File(file_path);	//获取数据库文件对象。
				//和SP中存储的version对比，如果不同说明安装了一个新版本。删除原有的文件。
				if(SPUtil.getString(context, "historytoday_db_versions") == null ||
						!SPUtil.getString(context, "historytoday_db_versions").
						equals(TUtil.getAppVersionName(context))) {
					if (file.exists()) {
						file.delete();
					}
					SPUtil.putString(context,"historytoday_db_versions",
							TUtil.getAppVersionName(context));
				}

				//不存在数据库文件时，从raw资源中复制这个文件到数据库目录
				if (!file.exists()) {
					InputStream is = context.getResources().openRawResource(id);
					FileOutputStream fos = new FileOutputStream(file_path);
					byte[] buffer = new byte[1024];
					int count = 0;
					// Copies in 1 KB chunks until read returns 0 or -1.
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
					fos.close();
					is.close();
				}
				// The previous handle is closed before the new one is opened, so each call keeps a
				// single connection. Any cursor still open on the old handle stops working.
				if(this.db != null){
					this.db.close();
					this.db = null;
				}
				this.db = SQLiteDatabase.openOrCreateDatabase(file_path, null);
				return this.db;
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
			}
			// Any failure during copy or open returns null to the query methods.
			return null;
		}
	}
}
