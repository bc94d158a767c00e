/*
 * Stores and reads rows of the TodayWeather SQLite table through a supplied SQLiteOpenHelper,
 * mapping each row to a TodayWeather object. Reads run one fixed eleven-column SELECT whose column
 * order COLUMNINDEXS mirrors, while inserts and updates turn an entity into ContentValues with
 * tranEntity2CV. Public methods open the readable or writable database on each call and catch
 * SQLException, reporting failure as null, 0 or false instead of throwing. Bulk insert and bulk
 * update each run in one transaction. saveOrUpdateTodayWeather combines queryFirst with update or
 * insert to keep a matching record current.
 */
package com.nornenix.lifecalendar.database.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.model.ModelConvert;
import com.nornenix.lifecalendar.model.TodayWeather;
import com.nornenix.lifecalendar.util.xmlutil.WeatherPm;

import java.util.ArrayList;
import java.util.List;

public class TodayWeatherDao {
    public static final String TABLENAME = "TodayWeather";

    /**
     * Bracketed column names, quoted as SQLite identifiers; used both as ContentValues keys and in
     * createTable.
     */
    public static final class COLUMNS {
        public static final String AQI = "[aqi]";
        public static final String CURTEMP = "[curTemp]";
        public static final String NDESC = "[nDesc]";
        public static final String CITYNAME = "[cityName]";
        public static final String NIGTHTEMP = "[nigthTemp]";
        public static final String PM25 = "[pm25]";
        public static final String CITYCODE = "[cityCode]";
        public static final String WEATHERICON = "[weatherIcon]";
        public static final String DAYTEMP = "[dayTemp]";
        public static final String ID = "[_id]";
        public static final String DDESC = "[dDesc]";
    }

    /**
     * Position of each column in the SELECT list built by query(); these must stay in step with
     * that list, or queryToList reads the wrong fields.
     */
    public static final class COLUMNINDEXS {
        public static final int AQI = 0;
        public static final int CURTEMP = 1;
        public static final int NDESC = 2;
        public static final int CITYNAME = 3;
        public static final int NIGTHTEMP = 4;
        public static final int PM25 = 5;
        public static final int CITYCODE = 6;
        public static final int WEATHERICON = 7;
        public static final int DAYTEMP = 8;
        public static final int ID = 9;
        public static final int DDESC = 10;
    }

    /**
     * Shared lock held by queryToList and queryTotalRows around their cursor work; the write
     * methods do not take it.
     */
    public static final Object SYNC = new Object();

    private final SQLiteOpenHelper mOpenHelper;

    public TodayWeatherDao(SQLiteOpenHelper openHelper) {
        mOpenHelper = openHelper;
    }

    /**
     * Returns the raw cursor, which the caller must close. An empty or null where selects every
     * row; otherwise it is appended after WHERE, and its ? placeholders are filled from params.
     */
    public Cursor query(String where, String[] params) {
        return mOpenHelper.getReadableDatabase().rawQuery(
                "SELECT [aqi],[curTemp],[nDesc],[cityName],[nigthTemp],[pm25],[cityCode],[weatherIcon],[dayTemp],[_id],[dDesc] FROM " + (TextUtils.isEmpty(where) ? TABLENAME : TABLENAME + " WHERE " + where)
                , params);
    }

    /**
     * Copies every row into a TodayWeather, turning NULL text columns into empty strings. Returns
     * null, not an empty list, when no row matches or a SQLException occurs; the cursor is closed
     * in finally on every path.
     */
    public List<TodayWeather> queryToList(String where, String[] params) {
        Cursor cursor = null;
        try {
            synchronized (SYNC) {
                cursor = query(where, params);
                if (cursor != null && cursor.getCount() >= 1) {
                    List<TodayWeather> nl = new ArrayList<TodayWeather>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final TodayWeather entity = new TodayWeather();
                        entity.setAqi(cursor.isNull(COLUMNINDEXS.AQI) ? "" : cursor.getString(COLUMNINDEXS.AQI));
                        entity.setCurTemp(cursor.isNull(COLUMNINDEXS.CURTEMP) ? "" : cursor.getString(COLUMNINDEXS.CURTEMP));
                        entity.setNDesc(cursor.isNull(COLUMNINDEXS.NDESC) ? "" : cursor.getString(COLUMNINDEXS.NDESC));
                        entity.setCityName(cursor.isNull(COLUMNINDEXS.CITYNAME) ? "" : cursor.getString(COLUMNINDEXS.CITYNAME));
                        entity.setNigthTemp(cursor.isNull(COLUMNINDEXS.NIGTHTEMP) ? "" : cursor.getString(COLUMNINDEXS.NIGTHTEMP));
                        entity.setPm25(cursor.isNull(COLUMNINDEXS.PM25) ? "" : cursor.getString(COLUMNINDEXS.PM25));
                        entity.setCityCode(cursor.isNull(COLUMNINDEXS.CITYCODE) ? "" : cursor.getString(COLUMNINDEXS.CITYCODE));
                        entity.setWeatherIcon(cursor.isNull(COLUMNINDEXS.WEATHERICON) ? "" : cursor.getString(COLUMNINDEXS.WEATHERICON));
                        entity.setDayTemp(cursor.isNull(COLUMNINDEXS.DAYTEMP) ? "" : cursor.getString(COLUMNINDEXS.DAYTEMP));
                        // _id is the autoincrement primary key, so it is read without a NULL
                        // check.
                        entity.setId(cursor.getInt(COLUMNINDEXS.ID));
                        entity.setDDesc(cursor.isNull(COLUMNINDEXS.DDESC) ? "" : cursor.getString(COLUMNINDEXS.DDESC));
                        nl.add(entity);
                    }
                    return nl;
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when the cursor is null or has no rows.
        return null;
    }

    /**
     * Returns the first row from queryToList, or null when that returned null or was empty.
     */
    public TodayWeather queryFirst(String where, String[] params) {
        List<TodayWeather> list = queryToList(where, params);
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Counts rows with the same where rule as query(); yields 0 both when nothing matches and on
     * SQLException.
     */
    public int queryTotalRows(String where, String[] params) {
        Cursor cursor = null;
        try {
            synchronized (SYNC) {
                cursor = mOpenHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + (TextUtils.isEmpty(where) ? TABLENAME : TABLENAME + " WHERE " + where), params);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Inserts a new row; _id is not among the values, so SQLite assigns it. Returns false when
     * insert gives no positive row id or a SQLException is raised.
     */
    public boolean insert(TodayWeather entity) {
        try {
            return insert0(mOpenHelper.getWritableDatabase(), entity);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Rewrites every column except _id on the row whose _id equals entity.getId(); returns false
     * if no row matched or on SQLException.
     */
    public boolean update(TodayWeather entity) {
        try {
            return update0(mOpenHelper.getWritableDatabase(), entity, "[_id]=?", new String[]{String.valueOf(entity.getId())});
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes the row with the entity's id; for id 7 the argument array is {"7"}.
     */
    public boolean delete(TodayWeather entity) {
        try {
            return delete0(mOpenHelper.getWritableDatabase(), "[_id]=?", new String[]{String.valueOf(entity.getId())});
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes rows matching a caller-supplied where clause; returns true only if at least one row
     * was removed.
     */
    public boolean delete(String where, String[] params) {
        try {
            return delete0(mOpenHelper.getWritableDatabase(), where, params);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private static final boolean insert0(SQLiteDatabase db, TodayWeather entity) {
        return db.insert(TABLENAME, null, tranEntity2CV(entity, true)) > 0;
    }

    private static final boolean update0(SQLiteDatabase db, TodayWeather entity, String where, String[] params) {
        return db.update(TABLENAME, tranEntity2CV(entity, false), where, params) > 0;
    }

    private static final boolean delete0(SQLiteDatabase db, String where, String[] params) {
        return db.delete(TABLENAME, where, params) > 0;
    }

    /**
     * _id is never put, so inserts let SQLite assign it and updates leave it unchanged.
     */
    private static final ContentValues tranEntity2CV(TodayWeather entity, boolean isFullData) {
        ContentValues cv = new ContentValues(10);
        cv.put(COLUMNS.AQI, entity.getAqi());
        cv.put(COLUMNS.CURTEMP, entity.getCurTemp());
        cv.put(COLUMNS.NDESC, entity.getNDesc());
        cv.put(COLUMNS.CITYNAME, entity.getCityName());
        cv.put(COLUMNS.NIGTHTEMP, entity.getNigthTemp());
        cv.put(COLUMNS.PM25, entity.getPm25());
        cv.put(COLUMNS.CITYCODE, entity.getCityCode());
        cv.put(COLUMNS.WEATHERICON, entity.getWeatherIcon());
        cv.put(COLUMNS.DAYTEMP, entity.getDayTemp());
        cv.put(COLUMNS.DDESC, entity.getDDesc());
        return cv;
    }

    /**
     * Inserts all entities in one transaction. If any insert returns false, the method returns
     * before setTransactionSuccessful, so endTransaction in finally rolls back the earlier inserts
     * too.
     */
    public boolean bulkInsert(List<TodayWeather> entities) {
        SQLiteDatabase db = null;
        try {
            db = mOpenHelper.getWritableDatabase();
            db.beginTransaction();
            for (int i = 0, nlen = entities.size(); i < nlen; i++) {
                if (!insert0(db, entities.get(i))) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return false;
    }

    /**
     * Same transaction rule as bulkInsert: each entity is updated by its own _id, and one update
     * that matches no row rolls back the whole batch.
     */
    public boolean bulkUpdate(List<TodayWeather> entities) {
        SQLiteDatabase db = null;
        try {
            db = mOpenHelper.getWritableDatabase();
            db.beginTransaction();
            for (int i = 0, nlen = entities.size(); i < nlen; i++) {
                TodayWeather entity = entities.get(i);
                if (!update0(db, entity, "[_id]=?", new String[]{String.valueOf(entity.getId())})) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return false;
    }

    /**
     * Deletes by an id list in one statement, writing the ids straight into the SQL with no
     * params; for ids 3 and 5 the clause is "[_id] IN(3, 5 )", with the last index nlen getting
     * the closing parenthesis.
     */
    public boolean bulkDelete(List<TodayWeather> entities) {
        try {
            StringBuffer whereClause = new StringBuffer();
            whereClause.append("[_id]").append(" IN(");
            for (int i = 0, nlen = entities.size() - 1; i <= nlen; i++) {
                whereClause.append(entities.get(i).getId()).append(i == nlen ? " )" : ", ");
            }

            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            return delete0(db, whereClause.toString(), null);

        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Static, so it works on any database handle passed in without needing a DAO instance.
     */
    public static final void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLENAME + ";");
    }

    /**
     * Creates every data column as TEXT and _id as INTEGER PRIMARY KEY AUTOINCREMENT; IF NOT
     * EXISTS makes a repeated call a no-op.
     */
    public static final void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME + "("
                + COLUMNS.AQI + " TEXT,"
                + COLUMNS.CURTEMP + " TEXT,"
                + COLUMNS.NDESC + " TEXT,"
                + COLUMNS.CITYNAME + " TEXT,"
                + COLUMNS.NIGTHTEMP + " TEXT,"
                + COLUMNS.PM25 + " TEXT,"
                + COLUMNS.CITYCODE + " TEXT,"
                + COLUMNS.WEATHERICON + " TEXT,"
                + COLUMNS.DAYTEMP + " TEXT,"
                + COLUMNS.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMNS.DDESC + " TEXT"
                + ");");
    }


    /**
     * 保存今天天气：已有匹配记录则更新，否则插入新记录
     *
     * @param wheres : 查询条件
     * @param args   : 查询参数
     */
    public Boolean saveOrUpdateTodayWeather(WeatherPm pm, Context context, String wheres, String[] args) {
        // Stays false if the write throws SQLException.
        Boolean flag = false;
        // The existence check uses the same where and args that the update below uses.
        TodayWeather todayWeather = queryFirst(wheres, args);
        ModelConvert modelConvert = new ModelConvert(context);
        // The row to write is built from pm via ModelConvert, not from the existing record.
        TodayWeather newtodayWeather = modelConvert.weatherPm2TodayWeather(pm);
        try {
            if (todayWeather != null) {
                // Updates every row matching wheres, not only the one queryFirst returned; true if
                // at least one row changed.
                flag = update0(mOpenHelper.getWritableDatabase(), newtodayWeather, wheres, args);
                LogUtil.e("json", "更新今天天气数据" + flag + " " + newtodayWeather.getCurTemp());
            } else {
                // insert catches its own SQLException and returns false.
                flag = insert(newtodayWeather);
                LogUtil.e("json", "获取今天天气成功插入数据" + flag);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return flag;
    }

}
