/*
 * Copies a city database bundled as a raw resource into a local directory and answers city lookups
 * against its ip_area and ip_province tables. Each method first opens the file through
 * openDatabase, which re-copies it whenever the app version saved in preferences differs from the
 * current one. queryId, queryCityName and upDate fall back to openCityDb at a second path when
 * that returns null. When a lookup fails with an SQLite message containing "no such", reWriteDB
 * overwrites the file from the resource so the next call opens a fresh copy.
 */
package com.nornenix.lifecalendar.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.constant.StaticValue;
import com.nornenix.lifecalendar.net.vo.IpArea;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库相关操作（查询 添加）
 */
public class DBHelper {
	public static final String NAME = "AreaName";
	/**
	 * Single handle shared by all methods: each openDatabase call closes whatever it holds before
	 * storing a new one, and queryId, queryCityName and upDate close it and reset it to null when
	 * they finish.
	 */
	private SQLiteDatabase db;

	/**
	 * Keeps nothing from the context; every method takes its own Context for resources and
	 * preferences.
	 */
	public DBHelper(Context context) {
	}

	/**
	 * 模糊查询
	 * 
	 * @param name
	 */
	public Cursor query(String name, Context c) {
		// Stays null when the database cannot be opened; otherwise holds an open cursor of at most
		// 50 rows that the caller must close, with AreaID aliased to _id, the column name
		// Android's CursorAdapter expects.
		Cursor aMatches = null;
		// 个人成表城市数据库
		db = DBHelper.this.openDatabase(c, "city.db", R.raw.city);
		if (db != null) {
			// Surrounds the input with % so either column matches it anywhere: "ab" becomes
			// "%ab%", which matches any value containing "ab"; the text is bound as a parameter,
			// but % or _ inside it still act as LIKE wildcards.
			String pattern = "%" + name + "%";
			aMatches = db.rawQuery(
					"Select a.AreaID AS _id,a.ProvinceID,a.AreaName,b.ProvinceID,b.ProvinceName "
							+ "From ip_area a,ip_province b where (a."
							+ "PYShort like ? or a."
							+ "AreaName like ?) and a."
							+ "ProvinceID=b.ProvinceID" + " limit 50",
					new String[] { pattern, pattern });
		}
		return aMatches;
	}

	/**
	 * 根据生成数据库就有来查询
	 * 
	 * @param name
	 */
	public IpArea queryId(String name, Context c) {
		System.out.println("这里统计的是城市:" + name);
		// Declared outside the try so the finally block can close it on every path.
		Cursor cursor = null;
		try {
			db = DBHelper.this.openDatabase(c, "city.db", R.raw.city);
			if (db == null) {
				db = openCityDb();
			}
			if (db == null) {
				return null;
			}
			// String.valueOf on a null name yields the text "null", so a null argument looks up
			// that literal name instead of failing.
			cursor = db.rawQuery(
					"Select * From ip_area where AreaName=?",
					new String[] { String.valueOf(name) });

			List<IpArea> models = new ArrayList<IpArea>();
			// All matching rows are collected but only the first is returned.
			while (cursor.moveToNext()) {
				Object model = findIpAreaModel(cursor);
				models.add((IpArea) model);
			}
			if (models.size() > 0) {
				return models.get(0);
			}
			return null;
		} catch (SQLiteException e) {
			// A message containing "no such" (for example a missing table) means the copied file
			// is unusable, so it is rewritten; the method still returns null for this call.
			if (!StringUtil.isNullOrEmpty(e.getMessage())
					&& e.getMessage().contains("no such")) {
				reWriteDB(c, "city.db", R.raw.city);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
				db = null;
			}
		}
		return null;
	}

	/**
	 * 更新城市数据库里存储
	 * 
	 * @param ipArea
	 */
	public void upDate(IpArea ipArea, Context c) {
		// Inserts the area when no name matches and otherwise updates it, closing the handle
		// afterwards.
		Cursor cursor = null;
		db = DBHelper.this.openDatabase(c, "city.db", R.raw.city);
		if (db == null) {
			db = openCityDb();
		}
		if (db != null) {
			ContentValues initialValue = CreatParms(ipArea);

			// query() reopens the database and replaces the db field, so the handle used below is
			// the fresh one from query, not the one checked above. The check is a
			// substring match on the name, so any partial match takes the update branch.
			cursor = query(ipArea.getAreaName(), c);
			// A null cursor, meaning query could not open the database, is treated like no match
			// and leads to an insert.
			if (cursor == null || cursor.getCount() == 0) {
				db.insert("ip_area", null, initialValue);
			} else {
				// The row written is chosen by the AreaID carried in ipArea, not by the row that
				// query matched.
				db.update("ip_area", initialValue, "AreaID=?",
						new String[] { "" + ipArea.getAreaId() });
			}
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
				db = null;
			}
		}

	}

	/**
	 * 根据城市编码查询城市名
	 */
	public String queryCityName(String id, Context c) {
		Cursor cursor = null;
		try {
			db = DBHelper.this.openDatabase(c, "city.db", R.raw.city);
			if (db == null) {
				db = openCityDb();
			}
			if (db == null) {
				return null;
			}
			cursor = db.rawQuery(
					"Select * From ip_area where AreaCode=?",
					new String[] { String.valueOf(id) });
			String name = null;
			// When several rows share the AreaCode, the name from the last row wins.
			while (cursor.moveToNext()) {
				name = cursor.getString(cursor.getColumnIndex("AreaName"));
			}
			// An empty name is reported as null, the same as no match.
			if (!TextUtils.isEmpty(name)) {
				return name;
			} else {
				return null;
			}
		} catch (SQLiteException e) {
			if (!StringUtil.isNullOrEmpty(e.getMessage())
					&& e.getMessage().contains("no such")) {
				reWriteDB(c, "city.db", R.raw.city);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
				db = null;
			}
		}
		return null;
	}

	/**
	 * Maps each IpArea getter onto its ip_area column for both insert and update, so the keys must
	 * match the table's column names.
	 */
	private ContentValues CreatParms(IpArea ip) {
		ContentValues val = new ContentValues();
		val.put("AreaID", ip.getAreaId());
		val.put("ProvinceID", ip.getProvincaId());
		val.put("AreaName", ip.getAreaName());
		val.put("PYShort", ip.getpYShort());
		val.put("AreaCode", ip.getAreaCode());
		val.put("ParentAreaID", ip.getParentAreaId());
		val.put("ParentAreaCode", ip.getParentAreaCode());
		val.put("OrderNum", ip.getOrderNum());
		val.put("Longitude", ip.getLongitude());
		val.put("Latitude", ip.getLatitude());

		return val;
	}

	/**
	 * Never creates the file: returns null when it is missing, otherwise opens it; synchronized on
	 * this instance.
	 */
	public synchronized SQLiteDatabase openCityDb() {
		File f = new File(Constant.DATA_PATH + "/databases/city.db");
		if (f.exists()) {
			return SQLiteDatabase.openOrCreateDatabase(f, null);
		}
		return null;
	}

	/**
	 * Each setter is called twice, so the later call wins: the province columns decide ProvinceID
	 * and AreaName.
	 */
	protected Object findModel(Cursor cursor) {
		IpArea iparea = new IpArea();
		iparea.setAreaId(cursor.getInt(cursor.getColumnIndex("_id")));
		iparea.setProvincaId(cursor.getInt(cursor.getColumnIndex("a.ProvinceID")));
		iparea.setAreaName(cursor.getString(cursor.getColumnIndex("a.AreaName")));
		iparea.setProvincaId(cursor.getInt(cursor.getColumnIndex("b.ProvinceID")));
		iparea.setAreaName(cursor.getString(cursor.getColumnIndex("b.ProvinceName")));
		return iparea;
	}

	/**
	 * Reads a full ip_area row by column name, matching the "Select *" result in queryId.
	 */
	protected Object findIpAreaModel(Cursor cursor) {
		IpArea iparea = new IpArea();
		iparea.setAreaId(cursor.getInt(cursor.getColumnIndex("AreaID")));
		iparea.setProvincaId(cursor.getInt(cursor.getColumnIndex("ProvinceID")));
		iparea.setAreaName(cursor.getString(cursor.getColumnIndex("AreaName")));
		iparea.setpYShort(cursor.getString(cursor.getColumnIndex("PYShort")));
		iparea.setAreaCode(cursor.getInt(cursor.getColumnIndex("AreaCode")));
		iparea.setParentAreaId(cursor.getInt(cursor.getColumnIndex("ParentAreaID")));
		iparea.setParentAreaCode(cursor.getInt(cursor.getColumnIndex("ParentAreaCode")));
		iparea.setOrderNum(cursor.getInt(cursor.getColumnIndex("OrderNum")));
		iparea.setLatitude(cursor.getDouble(cursor.getColumnIndex("Latitude")));
		iparea.setLongitude(cursor.getDouble(cursor.getColumnIndex("Longitude")));
		return iparea;
	}

	private SQLiteDatabase openDatabase(Context context, String name, int rID) {

		try {
			String DATABASE_PATH = StaticValue.DATABASE_PATH;
			String databaseFilename = DATABASE_PATH + "/" + name;
			File dir = new File(DATABASE_PATH);
			if (!dir.exists())
				dir.mkdir();
			File dbf_sd = new File(databaseFilename);

			// A null saved version (first run) or one that differs from the current app version
			// removes the old copy so it is re-copied from the resource below.
			if (SPUtil.getString(context, "citydb_versions_sd") == null
					|| !SPUtil.getString(context, "citydb_versions_sd").equals(
							TUtil.getAppVersionName(context))) {
				// 比较app版本号，不一致则删除db文件
				if (dbf_sd.exists()) {
					// 更新app版本 新版本db与老版本不一致的时候 删除老版本db数据文件
					dbf_sd.delete();
				}
				// The version is recorded before copying, so the comparison above passes on later
				// calls even if the copy that follows fails.
				SPUtil.putString(context, "citydb_versions_sd",
						TUtil.getAppVersionName(context));
			}

			// Copies the resource in 8192-byte chunks only when no file is present, so an existing
			// copy is reused.
			if (!dbf_sd.exists()) {

				InputStream is_sd = context.getResources().openRawResource(rID);
				FileOutputStream os_sd = new FileOutputStream(databaseFilename);
				byte[] buffer_sd = new byte[8192];
				int count_sd = 0;
				while ((count_sd = is_sd.read(buffer_sd)) > 0) {
					os_sd.write(buffer_sd, 0, count_sd);
				}
				os_sd.close();
				is_sd.close();
			}
			// Closes any earlier handle before replacing it.
			if (db != null) {
				db.close();
				db = null;
			}
			// Opened writable, so insert and update calls on this handle can store city data.
			db = SQLiteDatabase.openDatabase(databaseFilename, null,
					SQLiteDatabase.OPEN_READWRITE);

			return db;
		} catch (Exception e) {
		}
		// Reached when any exception occurs while copying or opening; callers read null as "not
		// available".
		return null;
	}

	// 强制重写db数据，防止出错
	private void reWriteDB(Context context, String name, int rID) {
		// Unlike openDatabase, deletes and re-copies unconditionally and leaves the saved version
		// untouched; copy errors are only logged.
		String DATABASE_PATH = StaticValue.DATABASE_PATH;
		String databaseFilename = DATABASE_PATH + "/" + name;
		File dir = new File(DATABASE_PATH);
		if (!dir.exists())
			dir.mkdir();
		File dbf_sd = new File(databaseFilename);
		if (dbf_sd.exists()) {
			// 存在则删除旧数据
			dbf_sd.delete();
		}

		// 写入新数据
		try {
			InputStream is_sd = context.getResources().openRawResource(rID);
			FileOutputStream os_sd = new FileOutputStream(databaseFilename);
			byte[] buffer_sd = new byte[8192];
			int count_sd = 0;
			while ((count_sd = is_sd.read(buffer_sd)) > 0) {
				os_sd.write(buffer_sd, 0, count_sd);
			}
			os_sd.close();
			is_sd.close();
		} catch (Exception e) {
			Log.e("city db","write to local error");
		}

	}
}
