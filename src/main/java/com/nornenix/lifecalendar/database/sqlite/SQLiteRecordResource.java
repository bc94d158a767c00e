/*
 * Maps RecordResource objects to rows of the recordResource table in the database from
 * SQLiteDaylifeDBHelper, through the common operation base. getInstance creates one instance on
 * its first call and returns it on every later call, whatever context is passed then. The
 * constructor opens a writable database and registers it, the log tag and the table name with the
 * base. getContentvContentValues and getEntity are the write and read column mappings.
 */
package com.nornenix.lifecalendar.database.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornenix.lifecalendar.database.base.AbsSQLiteCommonOperation;
import com.nornenix.lifecalendar.database.base.SQLiteDaylifeDBHelper;
import com.nornenix.lifecalendar.model.record.RecordResource;

public class SQLiteRecordResource extends AbsSQLiteCommonOperation<RecordResource> {

	private Context mContext = null;
	private static SQLiteRecordResource mInstance = null;
	private static final String TAG = "sql recordResource ";

	/**
	 * Kept in this class as well as handed to the base through setSqliteDatabase.
	 */
	private SQLiteDatabase mDb = null;
	private SQLiteDaylifeDBHelper mDbHelper = null;
	public static String TABLE_NAME = "recordResource";


	private SQLiteRecordResource(Context context) {
		super(null, null);
		mContext = context;
		mDbHelper = SQLiteDaylifeDBHelper.getInstance(mContext);
		mDb = mDbHelper.getWritableDatabase();
		setLogTag(TAG);
		setSqliteDatabase(mDb);
		setTableName(TABLE_NAME);
	}

	public static SQLiteRecordResource getInstance(Context context) {
		if (mInstance == null) {
			// The application context is stored, so the single instance holds no activity or other
			// short-lived context.
			mInstance = new SQLiteRecordResource(context.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public ContentValues getContentvContentValues(RecordResource info) {
		ContentValues values = null;
		if (info != null) {
			values = new ContentValues();
			values.put("resourceID", info.getResourceID());
			values.put("resourceUrl", info.getResourceUrl());
			values.put("resourceName", info.getResourceName());
			values.put("resourceLocalPath", info.getResourceLocalPath());
			// Each hash column is filled from its own field on the record.
			values.put("resourceHash", info.getResourceHash());
			values.put("resourceType", info.getResourceType());
			values.put("resourceUrlHash", info.getResourceUrlHash());
		}

		return values;
	}

	@Override
	public RecordResource getEntity(Cursor cursor) {
		RecordResource info = null;
		if (null != cursor) {
			info = new RecordResource();
			info.setId(cursor.getInt(cursor.getColumnIndex("id")));
			info.setResourceID(cursor.getString(cursor.getColumnIndex("resourceID")));
			info.setResourceUrl(cursor.getString(cursor.getColumnIndex("resourceUrl")));
			info.setResourceName(cursor.getString(cursor.getColumnIndex("resourceName"))); 
			info.setResourceLocalPath(cursor.getString(cursor.getColumnIndex("resourceLocalPath")));
			info.setResourceHash(cursor.getString(cursor.getColumnIndex("resourceHash")));
			info.setResourceType(cursor.getInt(cursor.getColumnIndex("resourceType")));
			info.setResourceUrlHash(cursor.getString(cursor.getColumnIndex("resourceUrlHash")));
		}
		return info;
	}

}
