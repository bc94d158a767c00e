/*
 * Caches almanac details per date in the "almanac" table, where a text date is the primary key and
 * the content column holds an AlmanacBean serialised to JSON with Gson. getContentByDate reads the
 * stored text for one date, and insertAlmanac writes a row only when that lookup finds nothing, so
 * the first content stored for a date is kept. The database is opened lazily from the SQLiteHelper
 * singleton. The base-class hooks for table name, model mapping and upgrade do nothing here.
 */
package com.nornenix.lifecalendar.database.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.nornenix.lifecalendar.database.base.SQLiteDALBase;
import com.nornenix.lifecalendar.database.base.SQLiteHelper;
import com.nornenix.lifecalendar.model.AlmanacBean;
import com.nornenix.riliframwork.utils.LogUtil;

/**
 * 黄历的数据表
 */
public class SQLiteAlmanac extends SQLiteDALBase {
    private Context mContext;
    private String TABLE_NAME = "almanac";

    public SQLiteAlmanac(Context pContext) {
        super(pContext);
        mContext = pContext;
    }

    @Override
    protected String[] getTableNameAndPK() {
        return new String[0];
    }

    @Override
    public void onUpgrade(SQLiteDatabase pSqLiteDatabase) {

    }

    @Override
    protected Object findModel(Cursor cursor) {
        return null;
    }

    @Override
    public void onCreate(SQLiteDatabase pSqLiteDatabase) {
        // Because date is the primary key, a second insert of the same date would violate the
        // constraint, and insertAlmanac checks for an existing row first to avoid that.
        String sql = "\t\tCreate TABLE " + TABLE_NAME + "(";
        sql += "              [date] text PRIMARY KEY \t\t\t\t,[content] text\t\t\t\t";
        sql += ")";
        pSqLiteDatabase.execSQL(sql);
    }

    @Override
    public SQLiteDatabase getDataBase() {
        // Opens the writable database once and reuses it from the inherited mDataBase field on
        // later calls.
        if (mDataBase == null) {
            mDataBase = SQLiteHelper.getInstance(mContext).getWritableDatabase();
        }
        return mDataBase;
    }

    /**
     * 从数据库中根据日期获取详情
     *
     * @return 详情内容，没有则返回null
     */
    public String getContentByDate(String date) {
        // Matches the date text exactly as insertAlmanac stored it, so callers must use the same
        // date format for both.
        String sql = "select content from " + TABLE_NAME + " Where date=  '" + date + "'";
        Cursor cursor = null;
        String content = null;
        try {
            cursor = execSql(sql);
            // Returns null for a missing cursor or no rows; any exception is printed and also
            // yields null, and the finally block closes the cursor on every path.
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            } else if (cursor.moveToFirst()) {
                content = cursor.getString(cursor.getColumnIndex("content"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return content;
    }

    /**
     * 数据存到数据库
     */
    public void insertAlmanac(String date, AlmanacBean almanacBean) {
        // Existing dates are left untouched rather than overwritten.
        if (getContentByDate(date) == null) {
            ContentValues values = new ContentValues();
            values.put("date", date);
            Gson gson = new Gson();
            values.put("content", gson.toJson(almanacBean));
            // Only the insert statement runs under the class-wide lock; the existence check above
            // runs outside it.
            synchronized (SQLiteAlmanac.class) {
                String sql = "insert into\t\t " + TABLE_NAME + " (date,content)values(?,?)";
                LogUtil.e("test", sql);
                // Date and JSON are bound as statement arguments rather than concatenated into the
                // SQL.
                getDataBase().execSQL(sql, new Object[]{date, gson.toJson(almanacBean)});
            }
        }
    }

}
