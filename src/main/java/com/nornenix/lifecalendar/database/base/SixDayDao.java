/*
 * Caches six-day weather per city code. Every operation first gets the helper's writable database
 * and creates the SixDay table if it is missing, so it works without a separate migration step.
 * Rows are read back into SixDay entities, inserted whole, or have only their obj text replaced by
 * city code. An SQLException is logged and becomes null or false, so callers see failure as
 * absence.
 */
package com.nornenix.lifecalendar.database.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.nornenix.lifecalendar.model.SixDay;

/**
 * 城市六日天气缓存表SixDay：每个城市编码（[C]）一行，保存Base64编码的六日天气和刷新时间
 */
public class SixDayDao {
    public static final String TABLENAME = "SixDay";

    private final SQLiteOpenHelper mOpenHelper;

    public SixDayDao(SQLiteOpenHelper openHelper) {
        mOpenHelper = openHelper;
    }

    /**
     * 取得数据库，表不存在时先建表
     */
    private SQLiteDatabase getDatabase() {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // This runs on every access; IF NOT EXISTS makes it a no-op after the first time.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME
                + " ([_id] integer PRIMARY KEY AUTOINCREMENT NOT NULL, [C] integer, [refTiem] BIGINT, [obj] TEXT)");
        return db;
    }

    /**
     * 按条件取第一行，没有时返回null
     *
     * @param where 条件，值用?占位
     * @param params 占位的值
     */
    public SixDay queryFirst(String where, String[] params) {
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery("SELECT [_id],[C],[refTiem],[obj] FROM "
                    + (TextUtils.isEmpty(where) ? TABLENAME : TABLENAME + " WHERE " + where), params);
            if (cursor.moveToFirst()) {
                SixDay entity = new SixDay();
                // Column indices follow the SELECT list: 0 is _id, 1 is C, 2 is refTiem and 3 is
                // obj.
                entity.setId(cursor.getInt(0));
                entity.setCityCode(cursor.getInt(1));
                entity.setRefTiem(cursor.getLong(2));
                entity.setObj(cursor.getString(3));
                return entity;
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public boolean insert(SixDay entity) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("[C]", entity.getCityCode());
            cv.put("[refTiem]", entity.getRefTiem());
            cv.put("[obj]", entity.getObj());
            // SQLite insert returns the new row id, or -1 on failure, so > 0 means a row was
            // added. [C] has no unique constraint, so inserting an existing city code adds another
            // row.
            return getDatabase().insert(TABLENAME, null, cv) > 0;
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 只更新某城市的六日天气内容
     */
    public boolean update(int cityCode, String obj) {
        try {
            ContentValues cv = new ContentValues();
            // refTiem is not touched here, and every row with that city code gets the new obj.
            cv.put("[obj]", obj);
            return getDatabase().update(TABLENAME, cv, "[C] = ?", new String[]{String.valueOf(cityCode)}) > 0;
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public boolean delete(String where, String[] params) {
        try {
            // A null where deletes every row; the result is true only when at least one row was
            // removed.
            return getDatabase().delete(TABLENAME, where, params) > 0;
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
