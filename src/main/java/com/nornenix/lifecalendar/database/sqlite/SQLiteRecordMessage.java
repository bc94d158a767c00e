/*
 * Converts between RecordMessage objects and rows of the recordMessage table, as a singleton built
 * on AbsSQLiteCommonOperation and shared through getInstance. The constructor gives the base class
 * the writable database from SQLiteDaylifeDBHelper, the table name and a log tag. getEntity and
 * getContentvContentValues are the row-to-object and object-to-row mappings.
 */
package com.nornenix.lifecalendar.database.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornenix.lifecalendar.database.base.AbsSQLiteCommonOperation;
import com.nornenix.lifecalendar.database.base.SQLiteDaylifeDBHelper;
import com.nornenix.lifecalendar.model.RecordMessage;

public class SQLiteRecordMessage extends AbsSQLiteCommonOperation<RecordMessage> {
	private final static String TAG = "sql recordMessage ";
	public static final String TABLE_NAME = "recordMessage";
	private Context mContext;
	private static SQLiteRecordMessage mInstance = null;
	private SQLiteDatabase mDb = null;
	private SQLiteDaylifeDBHelper mDbHelper = null;

	/**
	 * Configures the base class through setters after a super call with nulls, opening the
	 * writable database once.
	 */
	private SQLiteRecordMessage(Context pContext) {
		super(null, null);
		mContext = pContext;
		mDbHelper = SQLiteDaylifeDBHelper.getInstance(mContext);
		mDb = mDbHelper.getWritableDatabase();
		setLogTag(TAG);
		setSqliteDatabase(mDb);
		setTableName(TABLE_NAME);

	}

	/**
	 * Created on the first call from the application context; any later context argument is
	 * ignored.
	 */
	public static SQLiteRecordMessage getInstance(Context pContext) {
		if (mInstance == null)
			mInstance = new SQLiteRecordMessage(pContext.getApplicationContext());
		return mInstance;
	}

	@Override
	public RecordMessage getEntity(Cursor cursor) {
		// Reads the cursor's current row by column name; returns null for a null cursor.
		RecordMessage info = null;
		if (cursor != null) {
			info = new RecordMessage();
			info.setMsgType(cursor.getString(cursor.getColumnIndex("msgType")));
			info.setMsgContent(cursor.getString(cursor.getColumnIndex("msgContent")));
			info.setRecordID(cursor.getString(cursor.getColumnIndex("recordID")));
			// userID is read here and written by getContentvContentValues.
			info.setUserID(cursor.getInt(cursor.getColumnIndex("userID")));
			info.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
			info.setUserHead(cursor.getString(cursor.getColumnIndex("userHead")));
			info.setMsgTime(cursor.getInt(cursor.getColumnIndex("msgTime")));
			info.setMsgID(cursor.getString(cursor.getColumnIndex("msgID")));

		}

		return info;
	}

	@Override
	public ContentValues getContentvContentValues(RecordMessage info) {
		// Writes all eight mapped fields; a null info returns null.
		ContentValues values = null;
		if (info != null) {
			values = new ContentValues();
			values.put("msgType", info.getMsgType());
			values.put("msgContent", info.getMsgContent());
			values.put("recordID", info.getRecordID());
			values.put("userID", info.getUserID());
			values.put("userName", info.getUserName());
			values.put("userHead", info.getUserHead());
			values.put("msgTime", info.getMsgTime());
			values.put("msgID", info.getMsgID());
		}
		return values;
	}

}
