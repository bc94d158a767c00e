/*
 * Pages through a skin list held in a local table, filling the table from the skin server the
 * first time it is empty. open must run before the other methods, since they all use the database
 * it opens. nextList reads PAGE_SIZE rows at a time in rowid order and advances mOffset. hasNext
 * compares that offset with the current row count. The methods are synchronized, so page reads and
 * the server fill never interleave on one instance.
 */
package com.nornenix.lifecalendar.database.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import com.nornenix.riliframwork.utils.HttpUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题皮肤列表：皮肤服务端的配置（GetSkinConfig 给出列表地址，列表为 UrlBase 和 data[id,name,thumb,url]）
 * 第一次取时存入本地表 skin，以后按页（每页 PAGE_SIZE 条）从表中读出。
 */
public class SkinStore {

	public static final String SKIN_CONFIG_URL = "http://calendar-service.example/Service/GetSkinConfig.ashx?o=0&a=3&v=1";
	public static final int PAGE_SIZE = 9;

	private static final String DB_NAME = "skin.db";
	private static final String TABLE_NAME = "skin";

	/** 一款皮肤 */
	public static class SkinBean {
		public String id;
		public String name;
		public String thumb;
		public String url;
		/** 已加载的缩略图，未加载时为null */
		public Bitmap thumbBitmap;
	}

	private Context mContext;
	private SQLiteOpenHelper mHelper;
	private SQLiteDatabase mDatabase;
	/**
	 * Number of rows already handed out; a new SkinStore starts again from the first page.
	 */
	private int mOffset = 0;

	public SkinStore(Context context) {
		mContext = context;
	}

	public synchronized void open() {
		// A second call keeps the first connection.
		if (mDatabase != null) {
			return;
		}
		mHelper = new SQLiteOpenHelper(mContext, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE_NAME + " (id TEXT PRIMARY KEY, name TEXT, thumb TEXT, url TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		mDatabase = mHelper.getWritableDatabase();
	}

	/**
	 * @return 还有没读出的皮肤时为true
	 */
	public synchronized boolean hasNext() {
		return mOffset < count();
	}

	/**
	 * @return 下一页皮肤，没有更多时为null
	 */
	public synchronized List<SkinBean> nextList() {
		// An empty table makes the server fill run inside this call before reading. If the fill
		// gets nothing, the read finds no rows and null is returned.
		if (count() == 0) {
			fetchFromServer();
		}
		List<SkinBean> list = new ArrayList<SkinBean>();
		Cursor cursor = mDatabase.query(TABLE_NAME, new String[]{"id", "name", "thumb", "url"}, null, null, null, null,
				"rowid", mOffset + "," + PAGE_SIZE);
		try {
			while (cursor.moveToNext()) {
				SkinBean bean = new SkinBean();
				bean.id = cursor.getString(0);
				bean.name = cursor.getString(1);
				bean.thumb = cursor.getString(2);
				bean.url = cursor.getString(3);
				list.add(bean);
			}
		} finally {
			cursor.close();
		}
		// An empty page returns null rather than an empty list and leaves the offset unchanged.
		if (list.isEmpty()) {
			return null;
		}
		mOffset += list.size();
		return list;
	}

	private int count() {
		Cursor cursor = mDatabase.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 从皮肤服务端取配置和列表，存入本地表
	 */
	private void fetchFromServer() {
		try {
			String config = HttpUtil.getDataByGet(SKIN_CONFIG_URL);
			if (config == null) {
				return;
			}
			JSONObject configJson = new JSONObject(config);
			// Stops unless Status is the string "1" and ConfigUrl is non-empty.
			if (!"1".equals(configJson.optString("Status")) || configJson.optString("ConfigUrl").length() == 0) {
				return;
			}
			String data = HttpUtil.getDataByGet(configJson.getString("ConfigUrl"));
			if (data == null) {
				return;
			}
			JSONObject dataJson = new JSONObject(data);
			String urlBase = dataJson.getString("UrlBase");
			JSONArray skins = dataJson.getJSONArray("data");
			for (int i = 0; i < skins.length(); i++) {
				JSONObject skin = skins.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("id", skin.getString("id"));
				values.put("name", skin.getString("name"));
				// Thumbnail and skin paths are stored as full addresses by prefixing UrlBase.
				values.put("thumb", urlBase + skin.getString("thumb"));
				values.put("url", urlBase + skin.getString("url"));
				// With CONFLICT_REPLACE on the id key, a repeated id overwrites the earlier row.
				// Rows written before a later parse failure stay in the table.
				mDatabase.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
		} catch (Exception e) {
			// Failures are only logged, so the caller just finds the table still empty or partly
			// filled.
			LogUtil.e("SkinStore", "skin list failed: " + e);
		}
	}
}
