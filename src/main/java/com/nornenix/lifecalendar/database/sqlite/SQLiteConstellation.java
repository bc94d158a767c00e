package com.nornenix.lifecalendar.database.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.nornenix.lifecalendar.database.base.SQLiteDALBase;
import com.nornenix.lifecalendar.model.ConstellationsBean;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.riliframwork.utils.LogUtil;

/**
 * Sqlite存储星座数据
 */
public class SQLiteConstellation extends SQLiteDALBase {
    private String TABLE_NAME = "constellation";
    private Context mContext;

    /**
     * Creates the table on construction when it does not yet exist, as well as in onCreate.
     */
    public SQLiteConstellation(Context pContext) {
        super(pContext);
        this.mContext = pContext;
        if (!isTableExist(getDataBase(), TABLE_NAME)) {
            createTable(getDataBase());
        }
    }

    private void createTable(SQLiteDatabase dataBase) {
        if (!isTableExist(dataBase, TABLE_NAME)) {
            StringBuilder createTableScript = new StringBuilder();
            createTableScript.append("		Create TABLE " + TABLE_NAME + "(");
            createTableScript.append("				 [id] integer PRIMARY KEY AUTOINCREMENT NOT NULL");//主键id
            createTableScript.append("				,[name]  Varchar(8)");
            createTableScript.append("				,[date] text");
            createTableScript.append("				,[content] text");
            createTableScript.append("				)");
            if (!isTableExist(dataBase, TABLE_NAME)) {
                dataBase.execSQL(createTableScript.toString());
            }
        }
    }


    @Override
    protected String[] getTableNameAndPK() {
        return new String[0];
    }

    @Override
    protected Object findModel(Cursor cursor) {
        return null;
    }

    @Override
    public void onCreate(SQLiteDatabase pSqLiteDatabase) {
        if (!isTableExist(pSqLiteDatabase, TABLE_NAME)) {
            createTable(pSqLiteDatabase);
        }
    }

    /**
     * Searches the CREATE statement text that sqlite_master holds for the table, so any occurrence
     * of the field text counts as a match. Only the first row is examined, and the result is false
     * when the table is absent or the query throws.
     */
    private boolean isTableFieldExist(SQLiteDatabase db, String tableName, String field) {

        String sql;
        Cursor cursor = null;
        boolean result = false;
        try {
            sql = "select sql from sqlite_master where type='table' and name='"
                    + tableName.trim() + "'";
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String tableInfo = cursor.getString(0);
                if (tableInfo.indexOf(field) != -1) {
                    result = true;
                }
                break;
            }
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return result;
    }

    /**
     * When content is missing, an existing table gets the column through ALTER TABLE, and a
     * missing table is created with the full column set.
     */
    @Override
    public void onUpgrade(SQLiteDatabase pSqLiteDatabase) {
        if (!isTableFieldExist(pSqLiteDatabase, TABLE_NAME, "content")) {
            StringBuilder createTableScript = new StringBuilder();
            createTableScript.append("		Create TABLE " + TABLE_NAME + "(");
            createTableScript.append("				 [id] integer PRIMARY KEY AUTOINCREMENT NOT NULL");//主键
            createTableScript.append("				,[name]  Varchar(8)");
            createTableScript.append("				,[date] text");
            createTableScript.append("				,[content] text");
            createTableScript.append("				)");
            if (isTableExist(pSqLiteDatabase, TABLE_NAME)) {
                pSqLiteDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN [content] text");
            } else {
                pSqLiteDatabase.execSQL(createTableScript.toString());
            }
        }
    }

    /**
     * 插入星座
     */
    public synchronized void insertConstellation(String date, String name, ConstellationsBean constellationsBean) {
        // The next id is the larger of the table's highest id plus 1 and the stored counter plus
        // 1. For example, a highest id of 10 gives 11 and a stored 14 gives 15, so 15 is chosen.
        // On an empty table the highest id is -1, giving 0 before the counter is compared.
        int tableNextId = 0;
        tableNextId = getConstellationTopId();
        tableNextId = tableNextId + 1;

        // 本地sp中记录的id自增后与表中最大id比较，取较大者
        int storedNextId = SPUtil.getInt(mContext, "pNewID");
        storedNextId = storedNextId + 1;

        int pNewID;
        if (tableNextId == storedNextId) {
            pNewID = tableNextId;
        } else {
            pNewID = (tableNextId > storedNextId) ? tableNextId : storedNextId;
        }
        // An insert happens when the chosen id is unused or when no content is stored yet for this
        // date and name.
        if (getconstellationIdById(pNewID) == 0 || StringUtil.isNullOrEmpty(getIdBydateAndname(date, name))) {
            // The counter is saved before inserting so the next call starts above this id.
            SPUtil.putInt(mContext, "pNewID", pNewID);

            ContentValues contentValues = new ContentValues();
            contentValues.put("id", pNewID);
            contentValues.put("name", name);
            contentValues.put("date", date);
            Gson gson = new Gson();
            contentValues.put("content", gson.toJson(constellationsBean));
            String sql = "insert into  " + TABLE_NAME + " (id,name,date,content)values(?,?,?,?)";
            try {
                getDataBase().execSQL(sql, new Object[]{pNewID, name, date, gson.toJson(constellationsBean)});
            } catch (SQLiteConstraintException e) {
                LogUtil.e("exception:::" + sql);
                pNewID = pNewID + 1;

                contentValues.put("id", pNewID);
                contentValues.put("name", name);
                contentValues.put("date", date);
                contentValues.put("content", gson.toJson(constellationsBean));
                sql = "insert into  " + TABLE_NAME + " (id,name,date,content)values(?,?,?,?)";
                getDataBase().execSQL(sql, new Object[]{pNewID, name, date, gson.toJson(constellationsBean)});

                SPUtil.putInt(mContext, "pNewID", pNewID);
            }
        }
    }

    /**
     * Returns the highest id in the table, or -1 when the table is empty or the query throws.
     */
    public int getConstellationTopId() {
        int id = -1;
        String sql = "select id from " + TABLE_NAME + " order by id desc limit 1;";
        Cursor c = null;
        try {
            c = execSql(sql);
            if (c == null || c.getCount() == 0) {
                return -1;
            }
            if (c.moveToFirst()) {
                id = c.getInt(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return id;
    }

    /**
     * 根据id查询数据
     */
    public int getconstellationIdById(long rId) {
        int tId = 0;
        String sql = "select id from " + TABLE_NAME + " Where id= " + rId;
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
     * 根据星座名查询某天数据
     */
    public String getIdBydateAndname(String date, String name) {
        String content = null;
        String sql = "select content from " + TABLE_NAME + " Where name = ? and date = ?";
        Cursor c = null;
        try {
            c = getDataBase().rawQuery(sql, new String[]{name, date});
            if (c == null || c.getCount() == 0) {
                return null;
            }
            if (c.moveToFirst()) {
                content = c.getString(c.getColumnIndex("content"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return content;
    }
}
