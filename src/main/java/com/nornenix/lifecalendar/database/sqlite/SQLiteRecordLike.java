/*
 * Maps like records between RecordLike objects and rows of the recordLike table, as a singleton
 * built on AbsSQLiteCommonOperation. The constructor opens the writable database from the shared
 * SQLiteDaylifeDBHelper and hands it, the table name and a log tag to the base class through
 * setters. getEntity and getContentvContentValues are the two overrides that convert rows to
 * objects and objects to column values.
 */
package com.nornenix.lifecalendar.database.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornenix.lifecalendar.database.base.AbsSQLiteCommonOperation;
import com.nornenix.lifecalendar.database.base.SQLiteDaylifeDBHelper;
import com.nornenix.lifecalendar.model.RecordLike;

public class SQLiteRecordLike extends AbsSQLiteCommonOperation<RecordLike> {
	private final static String TAG = "sql recordLike ";
	private Context mContext;
	private static SQLiteRecordLike mInstance = null;
	private SQLiteDatabase mDb = null;
	private SQLiteDaylifeDBHelper mDbHelper = null;
	private String TABLE_NAME = "recordLike";
	/**
	 * Passes nulls to the super constructor and configures the base class through setters instead;
	 * the database handle is opened once here and kept in mDb.
	 */
	private SQLiteRecordLike(Context pContext) {
		super(null, null);
		mContext = pContext;
		mDbHelper = SQLiteDaylifeDBHelper.getInstance(mContext);
		mDb = mDbHelper.getWritableDatabase();
		setLogTag(TAG);
		setSqliteDatabase(mDb);
		setTableName(TABLE_NAME);
	}
	/**
	 * Lazily creates the single instance from the application context, so no Activity context is
	 * held; later calls ignore their argument.
	 */
	public static SQLiteRecordLike getInstance(Context pContext) {
		if (mInstance == null)
			mInstance = new SQLiteRecordLike(pContext.getApplicationContext());
		return mInstance;
	}
	@Override
	public RecordLike getEntity(Cursor cursor) {
		// Reads each column by name from the cursor's current row, so the SELECT column order does
		// not matter; a null cursor yields null.
		RecordLike info = null;
		if (cursor != null) {
			info = new RecordLike();
			info.setId(cursor.getInt(cursor.getColumnIndex("id")));
			info.setAutoID(cursor.getInt(cursor.getColumnIndex("AutoID")));
			info.setRID(cursor.getString(cursor.getColumnIndex("RID")));
			info.setSrcUserType(cursor.getInt(cursor.getColumnIndex("SrcUserType")));
			info.setSrcUserID(cursor.getInt(cursor.getColumnIndex("SrcUserID")));
			info.setSrcUserName(cursor.getString(cursor.getColumnIndex("SrcUserName")));
			info.setSrcUserHead(cursor.getString(cursor.getColumnIndex("SrcUserHead")));
			info.setLikeUserType(cursor.getInt(cursor.getColumnIndex("LikeUserType")));
			info.setLikeUserID(cursor.getInt(cursor.getColumnIndex("LikeUserID")));
			info.setLikeUserName(cursor.getString(cursor.getColumnIndex("LikeUserName")));
			info.setLikeUserHead(cursor.getString(cursor.getColumnIndex("LikeUserHead")));
			info.setLikeTime(cursor.getInt(cursor.getColumnIndex("LikeTime")));
			info.setStatus(cursor.getInt(cursor.getColumnIndex("Status")));
			info.setResUrl(cursor.getString(cursor.getColumnIndex("ResUrl")));
		}

		return info;
	}

	@Override
	public ContentValues getContentvContentValues(RecordLike info) {
		// Puts every field except id, so values built here never set that column; a null info
		// yields null.
		ContentValues values = null;
		if (info != null) {
			values = new ContentValues();
			values.put("AutoID", info.getAutoID());
			values.put("RID", info.getRID());
			values.put("SrcUserType", info.getSrcUserType());
			values.put("SrcUserID", info.getSrcUserID());
			values.put("SrcUserName", info.getSrcUserName());
			values.put("SrcUserHead", info.getSrcUserHead());
			values.put("LikeUserType", info.getLikeUserType());
			values.put("LikeUserID", info.getLikeUserID());
			values.put("LikeUserName", info.getLikeUserName());
			values.put("LikeUserHead", info.getLikeUserHead());
			values.put("LikeTime", info.getLikeTime());
			values.put("Status", info.getStatus());
			values.put("ResUrl", info.getResUrl());
		}
		return values;
	}
}
