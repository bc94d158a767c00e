/*
 * Stores reminder records in an SQLite table and converts between Remind objects and rows. Each
 * row has an internal autoincrement id, but lookups and updates match on remindId. insertCollect
 * first calls getRemindIdById, then either inserts a full row or rewrites the existing one. The
 * ContentValues builders decide which columns an update touches: every column, the sync subset,
 * remindParam alone, or userId alone. Reads build a SELECT from a caller-supplied clause and pass
 * it to the base class getList, with findModel mapping each row back to a Remind.
 */
package com.nornenix.lifecalendar.database.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornenix.lifecalendar.database.base.SQLiteDALBase;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.List;

public class SQLiteRemind extends SQLiteDALBase {

    /**
     * Table name used in every statement here; getTableNameAndPK also hands it to the base class.
     */
    private String TABLE_NAME = "remind";
    /**
     * Kept as the lock object for insertCollect and insertCollect2, so callers that share this
     * Context instance run their check-then-insert one at a time.
     */
    private Context mContext;

    public SQLiteRemind(Context pContext) {
        super(pContext);
        mContext = pContext;
    }

    /**
     * Column names built here must match the names read in findModel and written by the builders
     * below; getColumnIndex returns -1 for a missing name, so a rename has to be made in all three
     * places.
     */
    private void createTable(SQLiteDatabase dataBase) {

        if (!isTableExist(dataBase, TABLE_NAME)) {
            StringBuilder createTableScript = new StringBuilder();
            createTableScript.append("\t\tCreate TABLE " + TABLE_NAME + "(");
            // id is only the internal row key. The lookup and update methods match on the separate
            // remindId column, which has no unique constraint, so keeping remindId unique depends
            // on callers going through insertCollect.
            createTableScript.append("\t\t\t\t [id] integer PRIMARY KEY AUTOINCREMENT NOT NULL");//主键
            createTableScript.append("\t\t\t\t,[remindId] BIGINT");
            createTableScript.append("\t\t\t\t,[userId] integer");
            createTableScript.append("\t\t\t\t,[remindType] integer");//类型
            createTableScript.append("\t\t\t\t,[remindDateType] integer");//日期
            createTableScript.append("\t\t\t\t,[remindDateView] integer");//展开
            createTableScript.append("\t\t\t\t,[remindTime] integer");//时间
            // Stored as an integer flag: CreatParms and the update builders write 1 for true and 0
            // for false, and findModel treats only 1 as true.
            createTableScript.append("\t\t\t\t,[remindIs] integer");//是否开启

            createTableScript.append("\t\t\t\t,[remindContext] TEXT");

            createTableScript.append("\t\t\t\t,[remindParam] Varchar(256)");//参数
            createTableScript.append("\t\t\t\t,[remindIf] integer");//是否开启
            createTableScript.append("\t\t\t\t,[nStartDate] integer");//开始
            createTableScript.append("\t\t\t\t,[nEndDate] integer"); //结束
            createTableScript.append("\t\t\t\t,[nSomeDayInWeek] integer");//每周X
            createTableScript.append("\t\t\t\t,[nSomeDayInMonth] integer");//每月X
            createTableScript.append("\t\t\t\t,[moreDayParam] TEXT");//附加参数
            createTableScript.append("\t\t\t\t,[nschStartTime] integer");//事理开始时间
            createTableScript.append("\t\t\t\t,[nschEndTime] integer");
            createTableScript.append("\t\t\t\t,[nSelectId] integer");
            createTableScript.append("\t\t\t\t,[schStaratDate] integer");
            createTableScript.append("\t\t\t\t,[schEndDate] integer");
            createTableScript.append("\t\t\t\t)");

            if(isTableExist(dataBase, TABLE_NAME)==false){
                dataBase.execSQL(createTableScript.toString());
            }

        }
    }

    @Override
    public void onCreate(SQLiteDatabase pSqLiteDatabase) {
        // Creates the table only when it is missing, so running this against an existing database
        // keeps its rows.
        if (!isTableExist(pSqLiteDatabase, TABLE_NAME)) {
            createTable(pSqLiteDatabase);
        }
    }

    /**
     * Returns the rowid from insert only when no row has this remindId yet. When a row exists, it
     * updates that row and returns 0; a null remind also returns 0. A result of 0 therefore does
     * not tell an update apart from a null argument.
     */
    public long insertCollect(Remind remind) {
        if (remind == null) {
            return 0;
        }
        // Holding the lock across both the lookup and the insert stops two threads that share this
        // Context from both seeing 0 and inserting the same remindId twice.
        synchronized (mContext) {
            if (getRemindIdById(remind.getRemindId()) == 0) {
                ContentValues contentValues = CreatParms(remind);
                return getDataBase().insert(TABLE_NAME, null, contentValues);
            } else {
                updateItemFile(remind);
            }
        }
        return 0;
    }


    /**
     * Follows the same path as insertCollect: null check, locked lookup, then an insert or a full
     * update.
     */
    public long insertCollect2(Remind remind) {
        if (remind == null) {
            return 0;
        }
        synchronized (mContext) {
            if (getRemindIdById(remind.getRemindId()) == 0) {
                ContentValues contentValues = CreatParms(remind);

                return getDataBase().insert(TABLE_NAME, null, contentValues);

            } else {
                updateItemFile(remind);
            }
        }
        return 0;
    }

    /**
     * Passes the caller's where clause straight to the base class delete; the overload below
     * passes only the table name.
     */
    public Boolean deleteItem(String sWhere) {
        return delete(TABLE_NAME, sWhere);
    }

    public Boolean deleteItem() {
        return delete(TABLE_NAME);
    }

    /**
     * Returns the internal id of the first row whose remindId matches, or 0 when there is none.
     * AUTOINCREMENT ids start at 1, so 0 cannot be a real row. For example, remindId 1001 stored
     * at id 7 returns 7. An exception while reading is printed and also yields 0.
     */
    public int getRemindIdById(long remindId) {
        int result = 0;
        String sqlQuery = "select id from " + TABLE_NAME + " Where remindId= " + remindId;
        Cursor cursor = execSql(sqlQuery);
        try {
            if (null != cursor) {

                // This early return still runs the finally block, so the cursor is closed.
                if (cursor.getCount() == 0)
                    return result;
                if (cursor.moveToFirst())
                    result = cursor.getInt(0);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }


    /**
     * Rewrites every column except remindId through updateCreatParms, so the key used to find the
     * row stays unchanged. Exceptions are printed and written to the log file instead of being
     * thrown, so insertCollect returns normally even when this update fails.
     */
    public void updateItemFile(Remind remind) {
        if (remind == null) {
            return;
        }
        try {
            ContentValues contentValues = updateCreatParms(remind);
            getDataBase().update(TABLE_NAME, contentValues, " remindId=? ", new String[]{remind.getRemindId() + ""});
        } catch (Exception e) {

            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }
    }


    /**
     * 修改用户ID
     *
     * @param remind
     */
    public void updateUserId(Remind remind) {
        // Changes only the userId column of rows matching remindId; every other stored field stays
        // as it is.
        if (remind == null) {
            return;
        }
        ContentValues contentValues = updateCreatParmsUserId(remind);
        getDataBase().update(TABLE_NAME, contentValues, "remindId=?", new String[]{remind.getRemindId() + ""});
    }


    public void updateRemindParam(Remind remind) {
        if (remind == null) {
            return;
        }
        // Writes only remindParam, leaving the rest of the row unchanged.
        ContentValues contentValues = updateCreatParmsRemindParam(remind);
        getDataBase().update(TABLE_NAME, contentValues, "remindId=?", new String[]{remind.getRemindId() + ""});
    }


    /**
     * 更新
     *
     * @param remind
     */
    public void updateItemFileOrThrow(Remind remind) {
        // Has no null check and no catch, unlike updateItemFile, so a null remind or a database
        // exception reaches the caller.
        ContentValues contentValues = updateCreatParms1(remind);
        getDataBase().update(TABLE_NAME, contentValues, "remindId=?", new String[]{remind.getRemindId() + ""});
    }


    public void updateSynItemFile(Remind remind) {
        // UpdateSynParms leaves userId, remindContext, remindParam, nSomeDayInWeek and
        // nSomeDayInMonth as stored and writes only the schedule and switch columns.
        ContentValues contentValues = UpdateSynParms(remind);
        getDataBase().update(TABLE_NAME, contentValues, "remindId=?", new String[]{remind.getRemindId() + ""});
    }


    /**
     * 更新提醒时间
     */
    public void updateRemindTime(int slettime, long remindId) {
        // Checks for the row first, so no statement runs when remindId is unknown. Both numbers
        // are concatenated into the SQL; for example, 830 and 1001 give "update remind set
        // remindTime=830 Where remindId=1001".
        int result = getRemindIdById(remindId);
        if (result != 0) {
            String sql = "update " + TABLE_NAME + " set remindTime=" + slettime + " Where remindId=" + remindId;
            getDataBase().execSQL(sql);
        }
    }

    public List<Remind> getCollectByWhere(String sWhere) {

        // The clause follows "1=1", so it must begin with a connector. For example, " and
        // userId=3" gives "Select * From remind Where  1=1  and userId=3", and an empty clause
        // selects every row.
        String sSql = "Select * From " + TABLE_NAME
                + " Where  1=1 " + sWhere;
        return getList(sSql);
    }

    public Remind getCollectById(String sWhere) {
        String sSql = "Select * From " + TABLE_NAME
                + " Where  1=1 " + sWhere;
        // Uses the same clause rule as getCollectByWhere and returns only the first Remind, or
        // null when getList returns null or an empty list.
        List<Remind> pList = getList(sSql);
        if (pList == null || pList.size() <= 0) {
            return null;
        }
        return pList.get(0);
    }


    @Override
    protected String[] getTableNameAndPK() {
        // The base class gets "id" as the primary key, not remindId, so any lookup it does by key
        // uses the internal row id.
        return new String[]{TABLE_NAME, "id"};
    }

    @Override
    protected Object findModel(Cursor pCursor) {
        // Builds one Remind from the cursor's current row, reading each column by the name
        // declared in createTable and turning the remindIs integer back into a boolean.
        Remind _Collect = new Remind();

        _Collect.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
        _Collect.setRemindId(pCursor.getLong(pCursor.getColumnIndex("remindId")));
        _Collect.setUserId(pCursor.getInt(pCursor.getColumnIndex("userId")));

        _Collect.setRemindType(pCursor.getInt(pCursor.getColumnIndex("remindType")));

        _Collect.setRemindDateType(pCursor.getInt(pCursor.getColumnIndex("remindDateType")));
        _Collect.setRemindDateView(pCursor.getInt(pCursor.getColumnIndex("remindDateView")));
        _Collect.setRemindTime(pCursor.getInt(pCursor.getColumnIndex("remindTime")));

        _Collect.setRemindIs(pCursor.getInt(pCursor.getColumnIndex("remindIs")) == 1);

        _Collect.setRemindContext(pCursor.getString(pCursor.getColumnIndex("remindContext")));

        _Collect.setRemindParam(pCursor.getString(pCursor.getColumnIndex("remindParam")));

        _Collect.setnStartDate(pCursor.getInt(pCursor.getColumnIndex("nStartDate")));
        _Collect.setnEndDate(pCursor.getInt(pCursor.getColumnIndex("nEndDate")));
        _Collect.setnSomeDayInWeek(pCursor.getInt(pCursor.getColumnIndex("nSomeDayInWeek")));
        _Collect.setnSomeDayInMonth(pCursor.getInt(pCursor.getColumnIndex("nSomeDayInMonth")));
        _Collect.setMoreDayParam(pCursor.getString(pCursor.getColumnIndex("moreDayParam")));

        _Collect.setNschStartTime(pCursor.getInt(pCursor.getColumnIndex("nschStartTime")));
        _Collect.setNschEndTime(pCursor.getInt(pCursor.getColumnIndex("nschEndTime")));

        _Collect.setnSelectId(pCursor.getInt(pCursor.getColumnIndex("nSelectId")));
        _Collect.setSchStaratDate(pCursor.getInt(pCursor.getColumnIndex("schStaratDate")));
        _Collect.setSchEndDate(pCursor.getInt(pCursor.getColumnIndex("schEndDate")));
        return _Collect;
    }

    public ContentValues CreatParms(Remind remind) {
        ContentValues contentValues = new ContentValues();
        // Only this builder writes remindId. It is used for inserts, while the update builders
        // leave it out so the key that matches the row never changes.
        contentValues.put("remindId", remind.getRemindId());
        contentValues.put("userId", remind.getUserId());
        contentValues.put("remindType", remind.getRemindType());
        contentValues.put("remindDateType", remind.getRemindDateType());
        contentValues.put("remindDateView", remind.getRemindDateView());
        contentValues.put("remindTime", remind.getRemindTime());
        // Converts the boolean to the 1/0 integer that findModel reads back.
        contentValues.put("remindIs", remind.getRemindIs() ? 1 : 0);
        contentValues.put("remindContext", remind.getRemindContext());

        contentValues.put("remindParam", remind.getRemindParam());
        contentValues.put("nStartDate", remind.getnStartDate());
        contentValues.put("nEndDate", remind.getnEndDate());
        contentValues.put("nSomeDayInWeek", remind.getnSomeDayInWeek());
        contentValues.put("nSomeDayInMonth", remind.getnSomeDayInMonth());
        contentValues.put("moreDayParam", remind.getMoreDayParam());

        contentValues.put("nschStartTime", remind.getNschStartTime());
        contentValues.put("nschEndTime", remind.getNschEndTime());

        contentValues.put("nSelectId", remind.getnSelectId());

        contentValues.put("schStaratDate", remind.getSchStaratDate());

        contentValues.put("schEndDate", remind.getSchEndDate());

        return contentValues;

    }


    public ContentValues UpdateSynParms(Remind remind) {
        ContentValues contentValues = new ContentValues();
        // This sync subset matches the column list described at updateSynItemFile: it has no user,
        // text, parameter, or week/month day fields.
        contentValues.put("remindType", remind.getRemindType());
        contentValues.put("remindIs", remind.getRemindIs() ? 1 : 0);
        contentValues.put("remindDateType", remind.getRemindDateType());
        contentValues.put("remindDateView", remind.getRemindDateView());
        contentValues.put("remindTime", remind.getRemindTime());
        contentValues.put("nStartDate", remind.getnStartDate());
        contentValues.put("nEndDate", remind.getnEndDate());
        contentValues.put("moreDayParam", remind.getMoreDayParam());
        contentValues.put("nschStartTime", remind.getNschStartTime());
        contentValues.put("nschEndTime", remind.getNschEndTime());
        contentValues.put("nSelectId", remind.getnSelectId());
        contentValues.put("schStaratDate", remind.getSchStaratDate());
        contentValues.put("schEndDate", remind.getSchEndDate());
        return contentValues;
    }

    /**
     * Writes every column except id and remindId. updateCreatParms1 below puts exactly the same
     * columns, so a column added to the table has to be added to both.
     */
    public ContentValues updateCreatParms(Remind remind) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("userId", remind.getUserId());
        contentValues.put("remindType", remind.getRemindType());
        contentValues.put("remindDateType", remind.getRemindDateType());
        contentValues.put("remindDateView", remind.getRemindDateView());
        contentValues.put("remindTime", remind.getRemindTime());
        contentValues.put("remindIs", remind.getRemindIs() ? 1 : 0);
        contentValues.put("remindContext", remind.getRemindContext());
        contentValues.put("remindParam", remind.getRemindParam());
        contentValues.put("nStartDate", remind.getnStartDate());
        contentValues.put("nEndDate", remind.getnEndDate());
        contentValues.put("nSomeDayInWeek", remind.getnSomeDayInWeek());
        contentValues.put("nSomeDayInMonth", remind.getnSomeDayInMonth());
        contentValues.put("moreDayParam", remind.getMoreDayParam());
        contentValues.put("nschStartTime", remind.getNschStartTime());
        contentValues.put("nschEndTime", remind.getNschEndTime());
        contentValues.put("nSelectId", remind.getnSelectId());
        contentValues.put("schStaratDate", remind.getSchStaratDate());
        contentValues.put("schEndDate", remind.getSchEndDate());
        return contentValues;
    }


    public ContentValues updateCreatParms1(Remind remind) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("userId", remind.getUserId());
        contentValues.put("remindType", remind.getRemindType());
        contentValues.put("remindDateType", remind.getRemindDateType());
        contentValues.put("remindDateView", remind.getRemindDateView());
        contentValues.put("remindTime", remind.getRemindTime());
        contentValues.put("remindIs", remind.getRemindIs() ? 1 : 0);
        contentValues.put("remindContext", remind.getRemindContext());
        contentValues.put("remindParam", remind.getRemindParam());
        contentValues.put("nStartDate", remind.getnStartDate());
        contentValues.put("nEndDate", remind.getnEndDate());
        contentValues.put("nSomeDayInWeek", remind.getnSomeDayInWeek());
        contentValues.put("nSomeDayInMonth", remind.getnSomeDayInMonth());
        contentValues.put("moreDayParam", remind.getMoreDayParam());
        contentValues.put("nschStartTime", remind.getNschStartTime());
        contentValues.put("nschEndTime", remind.getNschEndTime());
        contentValues.put("nSelectId", remind.getnSelectId());
        contentValues.put("schStaratDate", remind.getSchStaratDate());
        contentValues.put("schEndDate", remind.getSchEndDate());
        return contentValues;
    }


    /**
     * The single-column values let updateRemindParam change remindParam without touching anything
     * else.
     */
    public ContentValues updateCreatParmsRemindParam(Remind remind) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("remindParam", remind.getRemindParam());
        return contentValues;
    }


    /**
     * The single-column values let updateUserId move a reminder to another user without rewriting
     * its schedule.
     */
    public ContentValues updateCreatParmsUserId(Remind remind) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("userId", remind.getUserId());
        return contentValues;
    }


    /**
     * 修改提醒开关
     */
    public void updateRemdinIf(long remindId, int sReminIs, int sReminType) {

        String sql = "";
        // A remindId of 0 skips the statement. Otherwise it sets both columns in one update; for
        // example, (1001, 1, 2) sets remindIs=1 and remindType=2 on rows whose remindId is 1001.
        // Unlike updateRemindTime there is no existence check, and when no row matches, nothing
        // changes.
        if (remindId != 0) {
            sql = "update " + TABLE_NAME + " set "
                    + " remindIs= " + sReminIs + ",remindType= " + sReminType
                    + " where remindId= "
                    + remindId;
            getDataBase().execSQL(sql);
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase pSqLiteDatabase) {

    }


}
