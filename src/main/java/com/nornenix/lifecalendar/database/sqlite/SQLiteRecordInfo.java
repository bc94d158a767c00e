/*
 * Converts RecordInfo objects to and from rows of the "recordInfo" table in the database held by
 * SQLiteDaylifeDBHelper. It acts as the row mapper for AbsSQLiteCommonOperation, which gets the
 * database, table name and log tag from the constructor through setters. getInstance lazily
 * creates one shared instance from the application context. getEntity copies the current cursor
 * row into a new RecordInfo, covering user, content, counters, resource, place and phone-time
 * fields, and getContentvContentValues does the reverse. Both return null when given null, and
 * "id" is read but never put into the written values.
 */
package com.nornenix.lifecalendar.database.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornenix.lifecalendar.database.base.AbsSQLiteCommonOperation;
import com.nornenix.lifecalendar.database.base.SQLiteDaylifeDBHelper;
import com.nornenix.lifecalendar.model.record.RecordInfo;

public class SQLiteRecordInfo extends AbsSQLiteCommonOperation<RecordInfo> {

    public static final String TABLE_NAME = "recordInfo";
    /**
     * Log prefix "sql recordInfo ", used by the base class.
     */
    private static final String TAG = "sql "+TABLE_NAME+" ";
    private static SQLiteRecordInfo mInstance = null;
    private SQLiteDatabase mDb = null;
    private SQLiteDaylifeDBHelper mDbHelper = null;
    private StringBuffer strBuffer = null;
    private Context mContext;

    /**
     * The base class starts with null fields, so the writable database must be opened here before
     * it is passed on with setSqliteDatabase.
     */
    private SQLiteRecordInfo(Context context) {
        super(null, null);
        this.mContext = context;
        mDbHelper = SQLiteDaylifeDBHelper.getInstance(mContext);
        mDb = mDbHelper.getWritableDatabase();
        strBuffer = new StringBuffer();
        this.setLogTag(TAG);
        this.setSqliteDatabase(mDb);
        this.setTableName(TABLE_NAME);
    }

    /**
     * The first caller's context decides which application context is kept; every later call
     * returns that same object whatever context it passes.
     */
    public static SQLiteRecordInfo getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SQLiteRecordInfo(context.getApplicationContext());
        }
        return mInstance;
    }


    @Override
    public RecordInfo getEntity(Cursor cursor) {
        RecordInfo infoRecord = null;
        if (null != cursor) {
            infoRecord = new RecordInfo();
            infoRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
            infoRecord.setUserType(cursor.getInt(cursor.getColumnIndex("UserType")));
            infoRecord.setUserID(cursor.getInt(cursor.getColumnIndex("UserID")));
            infoRecord.setUserHead(cursor.getString(cursor.getColumnIndex("UserHead")));
            infoRecord.setRID(cursor.getString(cursor.getColumnIndex("RID")));
            infoRecord.setActID(cursor.getInt(cursor.getColumnIndex("ActID")));
            infoRecord.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));
            infoRecord.setContent(cursor.getString(cursor.getColumnIndex("Content")));
            infoRecord.setViewCount(cursor.getInt(cursor.getColumnIndex("ViewCount")));
            infoRecord.setLikeCount(cursor.getInt(cursor.getColumnIndex("LikeCount")));
            // PostTime is the one value read as a long, matching getPostTime, so it keeps values
            // beyond the int range.
            infoRecord.setPostTime(cursor.getLong(cursor.getColumnIndex("PostTime")));
            infoRecord.setStatus(cursor.getInt(cursor.getColumnIndex("Status")));
            infoRecord.setRecType(cursor.getInt(cursor.getColumnIndex("RecType")));
            infoRecord.setResType(cursor.getInt(cursor.getColumnIndex("ResType")));
            infoRecord.setResID(cursor.getString(cursor.getColumnIndex("ResID")));
            infoRecord.setResUrl(cursor.getString(cursor.getColumnIndex("ResUrl")));
            infoRecord.setFileHash(cursor.getString(cursor.getColumnIndex("FileHash")));
            infoRecord.setCountry(cursor.getString(cursor.getColumnIndex("Country")));
            infoRecord.setProvince(cursor.getString(cursor.getColumnIndex("Province")));
            infoRecord.setCity(cursor.getString(cursor.getColumnIndex("City")));
            infoRecord.setPhoneMonth(cursor.getInt(cursor.getColumnIndex("PhoneMonth")));
            infoRecord.setAreaName(cursor.getString(cursor.getColumnIndex("AreaName")));
            // Longitude and Dimension are read as ints, so any fractional part must already be
            // scaled away when they are stored.
            infoRecord.setLongitude(cursor.getInt(cursor.getColumnIndex("Longitude")));
            infoRecord.setDimension(cursor.getInt(cursor.getColumnIndex("Dimension")));
            infoRecord.setPhoneTime(cursor.getInt(cursor.getColumnIndex("PhoneTime")));

        }
        return infoRecord;
    }

    @Override
    public ContentValues getContentvContentValues(RecordInfo infoRecord) {
        ContentValues values = null;
        if (null != infoRecord) {
            values = new ContentValues();

            values.put("UserType", infoRecord.getUserType());
            values.put("UserID", infoRecord.getUserID());
            values.put("RID", infoRecord.getRID());
            values.put("ActID", infoRecord.getActID());
            values.put("UserName", infoRecord.getUserName());
            values.put("UserHead", infoRecord.getUserHead());
            values.put("Content", infoRecord.getContent());
            values.put("ViewCount", infoRecord.getViewCount());
            values.put("LikeCount", infoRecord.getLikeCount());
            // Stored with the same width it is read back with in getEntity.
            values.put("PostTime", infoRecord.getPostTime());
            values.put("Status", infoRecord.getStatus());
            values.put("RecType", infoRecord.getRecType());
            values.put("ResType", infoRecord.getResType());
            values.put("ResID", infoRecord.getResID());
            values.put("ResUrl", infoRecord.getResUrl());
            values.put("FileHash", infoRecord.getFileHash());
            values.put("Country", infoRecord.getCountry());
            values.put("Province", infoRecord.getProvince());
            values.put("City", infoRecord.getCity());
            values.put("PhoneMonth", infoRecord.getPhoneMonth());
            values.put("AreaName", infoRecord.getAreaName());
            values.put("Longitude", infoRecord.getLongitude());
            values.put("Dimension", infoRecord.getDimension());
            values.put("PhoneTime", infoRecord.getPhoneTime());

        }
        return values;
    }
}
