/*
 * Keeps a second, separate SQLite database for the p_remind table, reached through a lazily
 * created shared helper. It stays at version 1 with an empty onUpgrade, so the table's shape is
 * set only when the file is first created. close releases the database and clears the shared
 * instance, so the next getInstance builds a new helper.
 */
package com.nornenix.lifecalendar.database.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nornenix.lifecalendar.activity.AppContext;

public class SQLitePublicRemindDBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME_DAY_LIFE = "LifeCalendarPR";
    private static final int DB_VERSION = 1;
    private static SQLitePublicRemindDBHelper instance;

    public SQLitePublicRemindDBHelper(Context context) {
        super(context, DATABASE_NAME_DAY_LIFE, null, DB_VERSION);
    }

    /**
     * Builds the helper from AppContext.getInstance(), so callers need no Context of their own.
     */
    public static SQLitePublicRemindDBHelper getInstance() {
        if (instance == null) {
            synchronized (SQLitePublicRemindDBHelper.class) {
                instance = new SQLitePublicRemindDBHelper(AppContext.getInstance());
            }
        }
        return instance;
    }

    @Override
    public synchronized void close() {
        super.close();
        // Clearing the field after closing makes the next getInstance create a new helper instead
        // of returning the closed one.
        instance = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTablePublicRemindInfo(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void createTablePublicRemindInfo(SQLiteDatabase db) {
        // 添加公共日历表
        String createSql = "create table p_remind( id integer primary key autoincrement," +
                "remindId integer ," +  "userId integer ," +
                "reTitle text ," + "remindType integer," +
                "nDate integer," +  "beginTime integer," +
                "endTime integer," +    "myRemindTime integer," + "isOrder integer," +
                "imgUrl text," + "reDes text," +
                "reVer integer," + "orderCount integer," +
                "del integer)";
        // Runs once, when the database file is first created.
        db.execSQL(createSql);
    }
}
