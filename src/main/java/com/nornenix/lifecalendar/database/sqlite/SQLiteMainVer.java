/*
 * Keeps one version record per user and numeric type in the maindataversion table, with a current
 * value in version and a previous value in oldversion. insertCollect and updateMainVer form an
 * upsert on version, and insertOldCollect and updateOldMainVer form one on oldversion. Each pair
 * checks isHasMainVer and calls the other to cover the missing or existing case. All writes lock
 * on the constructor's Context, and reentrant monitors let these nested calls proceed.
 * updateOldMainVer first adds the oldversion column when the stored table definition lacks it, so
 * older databases can take old-version writes.
 */
package com.nornenix.lifecalendar.database.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornenix.lifecalendar.database.base.SQLiteDALBase;

public class SQLiteMainVer extends SQLiteDALBase {

    public static String TABLE_NAME = "maindataversion";

    private Context mContext;

    public SQLiteMainVer(Context pContext) {
        super(pContext);
        this.mContext = pContext;

    }

    /**
     * Returns no model; stored values are read by the typed queries below rather than by row
     * mapping.
     */
    @Override
    protected Object findModel(Cursor pCursor) {
        return null;
    }

    @Override
    protected String[] getTableNameAndPK() {
        return null;
    }

    @Override
    public void onCreate(SQLiteDatabase pSqLiteDatabase) {
        if (!isTableExist(pSqLiteDatabase, TABLE_NAME)) {
            createTable(pSqLiteDatabase);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase pSqLiteDatabase) {
    }

    public static void createTable(SQLiteDatabase pSqLiteDatabase) {
        if (!isTableExist(pSqLiteDatabase, TABLE_NAME)) {
            StringBuilder createTableScript = new StringBuilder();
            // Whitespace inside the strings is only padding in the SQL; square brackets quote the
            // column names.
            createTableScript.append("    Create TABLE " + TABLE_NAME + "(");
            createTableScript
                    .append("         [id] integer PRIMARY KEY AUTOINCREMENT NOT NULL");
            createTableScript
                    .append("        ,[userid] integer");
            createTableScript
                    .append("        ,[type] BIGINT");
            createTableScript.append("        ,[version] BIGINT");
            createTableScript.append("        ,[oldversion] BIGINT");
            createTableScript.append("        )");
            if (!isTableExist(pSqLiteDatabase, TABLE_NAME)) {
                pSqLiteDatabase.execSQL(createTableScript.toString());
            }
        }
    }

   

    public long insertCollect(int userid,int ntype, long nMainVer) {
        // Returns the inserted row id, or 0 when userid is 0, the database is not open, or an
        // existing row was updated.
        long pNewID = 0;
        if (userid == 0)
            return 0;
        ContentValues contentValues;
        synchronized (mContext) {
            if (getDataBase().isOpen()) {
                if (!isHasMainVer(userid,ntype)) {
                    contentValues = CreatParms(userid,ntype, nMainVer);
                    pNewID = getDataBase().insert(TABLE_NAME, null,
                            contentValues);

                } else {
                    updateMainVer(userid,ntype, nMainVer);
                }
            }
        }
        return pNewID;
    }
    public long insertOldCollect(int userid,int ntype, long nMainVer) {
        // Same flow as insertCollect, but fills oldversion through CreatOldParms and updates
        // through updateOldMainVer; there is no open check on this path.
        long pNewID = 0;
        if (userid == 0)
            return 0;
        ContentValues contentValues;
        synchronized (mContext) {
            if (!isHasMainVer(userid,ntype)) {
                contentValues = CreatOldParms(userid,ntype, nMainVer);
                pNewID = getDataBase().insert(TABLE_NAME, null,
                        contentValues);

            } else {
               updateOldMainVer(userid,ntype, nMainVer);
            }
        }
        return pNewID;
    }

    /**
     * 查询指定用户和类型的版本号，不存在时返回0
     */
    public long getMainVersion(int userid,int ntype) {

        // Both keys are concatenated as numbers into the SQL; for user 7 and type 2 the condition
        // reads Where userid=7 and type=2.
        String sqlText = "select version from " + TABLE_NAME + " Where userid="
                + userid + " and type=" + ntype;
        long Result = 0;
        Cursor cursor = execSql(sqlText);
        if (cursor != null) {

            try {
                if (cursor.getCount() == 0) {
                    return 0;
                }
                // Reads version from the first row only and breaks; an exception leaves the result
                // at 0.
                while (cursor.moveToFirst()) {
                    Result = cursor.getLong(0);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }
        }
        return Result;

    }
    public long getOldMainVersion(int userid,int ntype) {

        String sqlText = "select oldversion from " + TABLE_NAME + " Where userid="
                + userid + " and type=" + ntype;
        long Result = 0;
        Cursor cursor = execSql(sqlText);
        if (cursor != null) {

            try {
                // Same lookup as getMainVersion on the oldversion column. A row stored before that
                // column existed reads 0 once the alter has supplied its default.
                if (cursor.getCount() == 0) {
                    return 0;
                }
                while (cursor.moveToFirst()) {
                    Result = cursor.getLong(0);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }
        }
        return Result;

    }
    public boolean isHasMainVer(int userid,int ntype) {
        // Existence test used by every upsert here. It returns true when at least one row matches,
        // and false on no row, a null cursor or an exception.
        String sqlText = "select id from " + TABLE_NAME + " Where userid="+ userid + " and type="+ ntype;

        boolean Result;

        Cursor cursor = execSql(sqlText);
        if (cursor != null) {
            try {
                if (cursor.getCount() == 0) {
                    return false;
                } else {
                    Result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return Result;
        }
        return false;
    }

    public void updateMainVer(int userid,int ntype, long nMainver) {

        synchronized (mContext) {
                // If the row is missing this calls insertCollect, which rejects userid 0, so for
                // that user nothing is written.
                if (!isHasMainVer(userid,ntype)) {
                    insertCollect(userid,ntype, nMainver);
                } else {
                    // Only version is overwritten; if several rows share the user and type, all of
                    // them change.
                    String sql = "update " + TABLE_NAME + " set version=" + nMainver
                            + " where userid=" + userid + " and type = " + ntype;
                    getDataBase().execSQL(sql);
                }
        }

    }
    public void updateOldMainVer(int userid,int ntype, long nMainver) {
        synchronized (mContext) {

            // 旧表可能没有oldversion列，先补上
            if(!isTableFieldExist(getDataBase(),TABLE_NAME,"oldversion"))
            {
                try{
                getDataBase()
                        .execSQL("alter table " + TABLE_NAME + " add oldversion BIGINT default '0'");
                }catch (Throwable ex){
                    ex.printStackTrace();
                }
            }
            if (!isHasMainVer(userid,ntype)) {
                // A missing row is created through insertOldCollect, which fills oldversion and
                // leaves version NULL.
                insertOldCollect(userid,ntype, nMainver);
            } else {
                String sql = "update " + TABLE_NAME + " set oldversion=" + nMainver
                        + " where userid=" + userid + " and type = " + ntype;
                getDataBase().execSQL(sql);
            }
        }

    }
    /**
     * Values for a new row with version set; oldversion is left to its column default.
     */
    public ContentValues CreatParms(int userid,int ntype,long nMainVer) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("userid", userid);
        contentValues.put("type", ntype);
        contentValues.put("version", nMainVer);
        return contentValues;
    }
    public ContentValues CreatOldParms(int userid,int ntype,long nMainVer) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("userid", userid);
        contentValues.put("type", ntype);
        contentValues.put("oldversion", nMainVer);
        return contentValues;
    }

    /**
     * Reports whether field appears anywhere in the table's CREATE statement text, as a plain
     * substring; for example, version would also match inside oldversion. A missing table or an
     * exception gives false.
     */
    private boolean isTableFieldExist(SQLiteDatabase db,String tableName,String field){
        boolean result = false;
        Cursor c = null;
        try {
             String sql = "select sql from sqlite_master where type='table' and name='" + tableName.trim() + "'";
             c = db.rawQuery(sql,null);
             // sqlite_master holds one row per table name, so only the first row is read.
             if(c.moveToNext()){
                 String sSQL = c.getString(0);
                 if(sSQL.indexOf(field) != -1 )
                     result = true;
                 return result;
             }
        } catch (Exception e){
            e.getStackTrace();

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }
}
