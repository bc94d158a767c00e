/*
 * Stores alarm records (Clock) in the SQLite table "clock", where rows carry an autoincrement id
 * but are looked up by the record id rId. insertCollect checks getRemindIdById and either inserts
 * a new row or rewrites the existing one through updateItemFile. The two-argument deleteItem also
 * removes the matching entry held by a lazily created SQLiteDataVer. CreatParms and
 * updateCreatParms map a Clock to columns and findModel maps a cursor row back, with booleans
 * stored as 1 or 0. Reads take an SQL fragment that is appended after "Where 1=1".
 */
package com.nornenix.lifecalendar.database.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornenix.lifecalendar.database.base.SQLiteDALBase;
import com.nornenix.lifecalendar.model.record.Clock;

import java.util.List;

/**
 * SQLite数据操作对象
 */
public class SQLiteClock extends SQLiteDALBase {

    /**
     * Used by every statement in this class and returned with "id" from getTableNameAndPK to
     * describe the table to the base class.
     */
    public static String TABLE_NAME = "clock";

    /**
     * Serves as the lock in insertCollect and is handed to SQLiteDataVer when that helper is
     * created.
     */
    private Context mContext;
    /**
     * Created on the first call to deleteItem(int, long) and reused afterwards.
     */
    private SQLiteDataVer sqlDV = null;

    public SQLiteClock(Context pContext) {
        super(pContext);
        mContext = pContext;
    }

    /**
     * Returns the row id from SQLiteDatabase.insert for a new rId, and 0 when the input is null or
     * when a row with that rId already existed and was updated instead. For example, rId 42 absent
     * gives an insert and its new id, while rId 42 present gives an update and 0.
     */
    public long insertCollect(Clock _Collect) {
        long pNewID = 0;
        if (_Collect == null) {
            return pNewID;
        }
        // The existence check and the insert must not interleave with another caller locking on
        // the same context, or both could insert a row for the same rId.
        synchronized (mContext) {
            if (getRemindIdById(_Collect.getrId()) == 0) {
                ContentValues contentValues = CreatParms(_Collect);
                pNewID = getDataBase().insert(TABLE_NAME, null, contentValues);
            } else {
                updateItemFile(_Collect);
            }
        }
        return pNewID;
    }

    /**
     * Clears the data-version entry for this user and record first, then the clock row. The result
     * only reflects the clock row: it is false when no row had that rId, even if a data-version
     * entry was removed.
     */
    public Boolean deleteItem(int userid, long recordId) {
        if (sqlDV == null) {
            sqlDV = new SQLiteDataVer(mContext);
        }
        if (sqlDV.getRemindIdById(userid, recordId) != 0) {
            sqlDV.deleteItem(" remindId=" + recordId + " and userid=" + userid);
        }
        if (getRemindIdById(recordId) != 0) {
            return delete(TABLE_NAME, " rId = " + recordId);
        }
        return false;
    }


    /**
     * The condition is passed to the base delete as a raw where clause.
     */
    public Boolean deleteItem(String condition) {
        return delete(TABLE_NAME, condition);
    }

    public Boolean deleteItem() {
        return delete(TABLE_NAME);
    }

    /**
     * Returns the primary key of the first row whose rId matches. It returns 0 when nothing
     * matches or the query throws; because AUTOINCREMENT ids start at 1, 0 works as "not found".
     */
    public int getRemindIdById(long rId) {
        int tId = 0;
        String sql = "select id from " + TABLE_NAME + " Where rId=" + rId;
        Cursor c = null;
        try {
            c = execSql(sql);
            if (c == null || c.getCount() == 0) {
                return tId;
            }
            if (c.moveToFirst()) {
                tId = c.getInt(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return tId;
    }

    /**
     * Rewrites every column except rId on rows whose rId matches, and does nothing for null input.
     * insertCollect relies on this for records that already exist.
     */
    public void updateItemFile(Clock _Collect) {
        System.out.println("修改数据库中闹钟的userid****************************");
        if (_Collect == null) {
            return;
        }
        System.out.println("修改数据库中闹钟的userid*****22222222222222222222");
        ContentValues contentValues = updateCreatParms(_Collect);
        getDataBase().update(TABLE_NAME, contentValues, "rId=?", new String[]{_Collect.getrId() + ""});
    }

    /**
     * Changes only the userId column of the row matching the clock's rId, leaving all other
     * columns as they are.
     */
    public void updateUserId(Clock _Collect) {
        if (_Collect == null) {
            return;
        }
        ContentValues contentValues = updateCreatParmsUserId(_Collect);
        getDataBase().update(TABLE_NAME, contentValues, "rId=?", new String[]{_Collect.getrId() + ""});
    }

    private ContentValues updateCreatParmsUserId(Clock _Collect) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("userId", _Collect.getUserId());
        return contentValues;
    }

    /**
     * Sets only the status column, and only when a row with this rId exists; otherwise nothing
     * runs.
     */
    public void updateItemFile(long rid, int status) {
        if (getRemindIdById(rid) != 0) {
            getDataBase().execSQL("update " + TABLE_NAME + " set status=" + status + " where rId=" + rid);
        }
    }

    /**
     * The condition must begin with a connector such as " and userId=3" because it follows "1=1".
     * Null becomes empty, which returns every row.
     */
    public List<Clock> getCollectByWhere(String condition) {
        if (condition == null)
            condition = "";
        String sql = "Select * From " + TABLE_NAME + " Where  1=1 " + condition;
        return getList(sql);
    }

    /**
     * Same condition format as getCollectByWhere; returns the first matching Clock, or null when
     * the query gives no rows.
     */
    public Clock getCollectById(String condition) {
        String sql = "Select * From " + TABLE_NAME + " Where  1=1 " + condition;
        if (getList(sql) == null || getList(sql).size() == 0) {
            return null;
        }
        return (Clock) getList(sql).get(0);
    }

    @Override
    public void onCreate(SQLiteDatabase pSqLiteDatabase) {
        createTable(pSqLiteDatabase);
    }

    private void createTable(SQLiteDatabase pSqLiteDatabase) {
        // Only creates the table when it is missing, so repeated onCreate calls leave existing
        // data alone.
        if (!isTableExist(pSqLiteDatabase, TABLE_NAME)) {
            StringBuilder createTableScript = new StringBuilder();
            createTableScript.append("		Create TABLE " + TABLE_NAME + "(");
            createTableScript.append("				 [id] integer PRIMARY KEY AUTOINCREMENT NOT NULL");
            // External record id; every lookup, update and delete in this class matches on this
            // column rather than on id.
            createTableScript.append("				,[rId] BIGINT");
            createTableScript.append("				,[userId] integer");
            createTableScript.append("				,[repeatType] integer");
            createTableScript.append("				,[typeValue] integer");
            createTableScript.append("				,[ringtoneType] integer");
            createTableScript.append("				,[ringtoneTitle] Varchar(256)");//名称
            createTableScript.append("				,[ringtonePath] Varchar(256)");//路径
            createTableScript.append("				,[clockName] Varchar(100)");
            createTableScript.append("				,[napMin] integer");//小睡时间
            createTableScript.append("				,[isShake] integer");
            createTableScript.append("				,[isClose] integer");
            createTableScript.append("				,[status] integer");
            createTableScript.append("				,[dataVer] BIGINT");
            createTableScript.append("				,[addString] Varchar(256)");
            createTableScript.append("				)");
            if (!isTableExist(pSqLiteDatabase, TABLE_NAME)) {
                pSqLiteDatabase.execSQL(createTableScript.toString());
            }
        }
    }


    /**
     * No schema changes are applied on upgrade for this table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase pSqLiteDatabase) {
    }

    protected String[] getTableNameAndPK() {
        return new String[]{TABLE_NAME, "id"};
    }

    /**
     * Columns are read by name, so their order in the table does not matter. isShake and isClose
     * become true only for the value 1 and false for any other value.
     */
    protected Object findModel(Cursor pCursor) {
        Clock _Collect = new Clock();
        _Collect.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
        _Collect.setrId(pCursor.getLong(pCursor.getColumnIndex("rId")));
        _Collect.setUserId(pCursor.getInt(pCursor.getColumnIndex("userId")));
        _Collect.setRepeatType(pCursor.getInt(pCursor.getColumnIndex("repeatType")));
        _Collect.setTypeValue(pCursor.getInt(pCursor.getColumnIndex("typeValue")));
        _Collect.setRingtoneType(pCursor.getInt(pCursor.getColumnIndex("ringtoneType")));
        _Collect.setRingtoneTitle(pCursor.getString(pCursor.getColumnIndex("ringtoneTitle")));
        _Collect.setRingtonePath(pCursor.getString(pCursor.getColumnIndex("ringtonePath")));
        _Collect.setClockName(pCursor.getString(pCursor.getColumnIndex("clockName")));
        _Collect.setNapMin(pCursor.getInt(pCursor.getColumnIndex("napMin")));
        _Collect.setShake(pCursor.getInt(pCursor.getColumnIndex("isShake")) == 1 ? true : false);
        _Collect.setClose(pCursor.getInt(pCursor.getColumnIndex("isClose")) == 1 ? true : false);
        _Collect.setStatus(pCursor.getInt(pCursor.getColumnIndex("status")));
        _Collect.setDataVer(pCursor.getLong(pCursor.getColumnIndex("dataVer")));
        _Collect.setAddString(pCursor.getString(pCursor.getColumnIndex("addString")));
        return _Collect;
    }

    /**
     * Full column set including rId, used only for new rows.
     */
    private ContentValues CreatParms(Clock _Collect) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("rId", _Collect.getrId());
        contentValues.put("userId", _Collect.getUserId());
        contentValues.put("repeatType", _Collect.getRepeatType());
        contentValues.put("typeValue", _Collect.getTypeValue());
        contentValues.put("ringtoneType", _Collect.getRingtoneType());
        contentValues.put("ringtoneTitle", _Collect.getRingtoneTitle());
        contentValues.put("ringtonePath", _Collect.getRingtonePath());
        contentValues.put("clockName", _Collect.getClockName());
        contentValues.put("napMin", _Collect.getNapMin());
        contentValues.put("isShake", _Collect.isShake() ? 1 : 0);
        contentValues.put("isClose", _Collect.isClose() ? 1 : 0);
        contentValues.put("status", _Collect.getStatus());
        contentValues.put("dataVer", _Collect.getDataVer());
        contentValues.put("addString", _Collect.getAddString());
        return contentValues;
    }

    //更新时不改动rId
    private ContentValues updateCreatParms(Clock _Collect) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("userId", _Collect.getUserId());
        contentValues.put("repeatType", _Collect.getRepeatType());
        contentValues.put("typeValue", _Collect.getTypeValue());
        contentValues.put("ringtoneType", _Collect.getRingtoneType());
        contentValues.put("ringtoneTitle", _Collect.getRingtoneTitle());
        contentValues.put("ringtonePath", _Collect.getRingtonePath());
        contentValues.put("clockName", _Collect.getClockName());
        contentValues.put("napMin", _Collect.getNapMin());
        contentValues.put("isShake", _Collect.isShake() ? 1 : 0);
        contentValues.put("isClose", _Collect.isClose() ? 1 : 0);
        contentValues.put("status", _Collect.getStatus());
        contentValues.put("dataVer", _Collect.getDataVer());
        contentValues.put("addString", _Collect.getAddString());
        return contentValues;
    }
}
