/*
 * Lazy singleton that reports the main database's name and version and the fully qualified names
 * of its table access classes, read from a string array resource.
 */
package com.nornenix.lifecalendar.database.base;

import android.content.Context;

import com.nornenix.lifecalendar.R;

import java.util.ArrayList;

public class SQLiteDataBaseConfig {
	private static SQLiteDataBaseConfig INSTNCE;
	private static Context mContext;
	private static final String DATABASE_NAME = "LifeCalendarDatabase";
	public static int DATABASE_VERSION = 6;

	private SQLiteDataBaseConfig() {
	}

	public static SQLiteDataBaseConfig getInstance(Context pContext) {
		if (INSTNCE == null) {
			// Only the first call's context is kept, as its application context; later arguments
			// are ignored.
			mContext = pContext.getApplicationContext();
			INSTNCE = new SQLiteDataBaseConfig();
		}
		return INSTNCE;
	}

	/**
	 * 获取数据库名称
	 * @return
	 */
	public String getDatabaseName() {
		return DATABASE_NAME;
	}

	/**
	 * 获取数据库版本
	 * @return
	 */
	public int getDatabaseVersion() {
		return DATABASE_VERSION;
	}
	/**
	 * 获取所有表对应的操作类的完整类名
	 * @return
	 */
	public ArrayList<String> getTables() {
		ArrayList<String> _ArrayList = new ArrayList<String>();

		String[] _SQLiteDALClassName = mContext.getResources().getStringArray(
				R.array.SQLiteDALClassName);

		String _PackagePathString = "com.nornenix.lifecalendar.database.sqlite.";
		for (int i = 0; i < _SQLiteDALClassName.length; i++) {
			// Each resource entry is a simple class name; for example, Foo becomes
			// com.nornenix.lifecalendar.database.sqlite.Foo.
			_ArrayList.add(_PackagePathString + _SQLiteDALClassName[i]);
		}
		return _ArrayList;
	}
}
