/*
 * Converts RecordComment objects to and from rows of the "recordComment" table in the database
 * held by SQLiteDaylifeDBHelper. It supplies the per-row mapping for AbsSQLiteCommonOperation,
 * which receives the database, table name and log tag through setters. One instance is created
 * lazily from the application context and reused. getEntity reads the cursor's current row into a
 * new RecordComment, and getContentvContentValues builds the values to write. Both return null for
 * null input, and "id" is read back but left out of the written values.
 */
package com.nornenix.lifecalendar.database.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornenix.lifecalendar.database.base.AbsSQLiteCommonOperation;
import com.nornenix.lifecalendar.database.base.SQLiteDaylifeDBHelper;
import com.nornenix.lifecalendar.model.daylife.RecordComment;

public class SQLiteRecordComment extends AbsSQLiteCommonOperation<RecordComment> {

    public static final String TABLE_NAME = "recordComment";
    /**
     * Log prefix "sql recordComment ", passed to the base class.
     */
    private static final String TAG = "sql "+TABLE_NAME+" ";
    private static SQLiteRecordComment mInstance = null;
    private Context mContext;
    private SQLiteDatabase mDb = null;
    private SQLiteDaylifeDBHelper mDbHelper = null;

    /**
     * The base constructor gets nulls; the database must be opened before setSqliteDatabase hands
     * it over, so this order matters.
     */
    private SQLiteRecordComment(Context context) {
        super(null, null);
        this.mContext = context;
        mDbHelper = SQLiteDaylifeDBHelper.getInstance(mContext);
        mDb = mDbHelper.getWritableDatabase();
        this.setLogTag(TAG);
        this.setSqliteDatabase(mDb);
        this.setTableName(TABLE_NAME);

    }


    /**
     * Only the first call's context is used, and it is reduced to the application context so the
     * singleton does not keep an Activity alive; later calls return the same instance.
     */
    public static SQLiteRecordComment getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SQLiteRecordComment(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public RecordComment getEntity(Cursor cursor) {
        RecordComment recordComment = null;
        if (null != cursor) {

            recordComment = new RecordComment();
            recordComment.setId(cursor.getInt(cursor.getColumnIndex("id")));
            recordComment.setAutoID(cursor.getInt(cursor.getColumnIndex("AutoID")));
            recordComment.setRID(cursor.getString(cursor.getColumnIndex("RID")));
            recordComment.setSrcUserType(cursor.getInt(cursor.getColumnIndex("SrcUserType")));
            recordComment.setSrcUserID(cursor.getInt(cursor.getColumnIndex("SrcUserID")));
            recordComment.setSrcUserName(cursor.getString(cursor.getColumnIndex("SrcUserName")));
            recordComment.setSrcUserHead(cursor.getString(cursor.getColumnIndex("SrcUserHead")));
            recordComment.setCmtUserType(cursor.getInt(cursor.getColumnIndex("CmtUserType")));
            recordComment.setCmtUserID(cursor.getInt(cursor.getColumnIndex("CmtUserID")));
            recordComment.setCmtUserName(cursor.getString(cursor.getColumnIndex("CmtUserName")));
            recordComment.setCmtUserHead(cursor.getString(cursor.getColumnIndex("CmtUserHead")));
            recordComment.setLinkUserType(cursor.getInt(cursor.getColumnIndex("linkUserType")));
            recordComment.setLinkUserID(cursor.getInt(cursor.getColumnIndex("linkUserID")));
            recordComment.setComment(cursor.getString(cursor.getColumnIndex("Comment")));
            // CmtTime is read as an int, so the stored time must fit in 32 bits.
            recordComment.setCmtTime(cursor.getInt(cursor.getColumnIndex("CmtTime")));
            recordComment.setStatus(cursor.getInt(cursor.getColumnIndex("Status")));
            recordComment.setResUrl(cursor.getString(cursor.getColumnIndex("ResUrl")));

        }
        return recordComment;
    }

    @Override
    public ContentValues getContentvContentValues(RecordComment recordComment) {
        ContentValues values=null;
        if (null != recordComment) {
            values = new ContentValues();

            values.put("AutoID", recordComment.getAutoID());
            values.put("RID", recordComment.getRID());
            values.put("SrcUserType", recordComment.getSrcUserType());
            values.put("SrcUserID", recordComment.getSrcUserID());
            values.put("SrcUserHead", recordComment.getSrcUserHead());
            values.put("SrcUserName", recordComment.getSrcUserName());
            values.put("CmtUserType", recordComment.getCmtUserType());
            values.put("CmtUserID", recordComment.getCmtUserID());
            values.put("CmtUserName", recordComment.getCmtUserName());
            values.put("CmtUserHead", recordComment.getCmtUserHead());
            values.put("linkUserType", recordComment.getLinkUserType());
            values.put("linkUserID", recordComment.getLinkUserID());
            values.put("Comment", recordComment.getComment());
            values.put("CmtTime", recordComment.getCmtTime());
            values.put("Status", recordComment.getStatus());
            values.put("ResUrl", recordComment.getResUrl());

        }

        return values;
    }
}
