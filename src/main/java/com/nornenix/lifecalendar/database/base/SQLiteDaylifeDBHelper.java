/*
 * Opens the separate day-life SQLite database through SQLiteOpenHelper and, when the file is first
 * created, builds four tables: recordInfo, recordComment, recordLike and recordResource, each
 * keyed by its own autoincrement id. One shared instance comes from getInstance. SQLiteOpenHelper
 * runs onCreate only when getWritableDatabase or getReadableDatabase first opens a database that
 * does not exist yet. onUpgrade is empty, so schema changes here reach only databases created
 * after the change.
 */
package com.nornenix.lifecalendar.database.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 日常生活数据库的创建
 * 
 */
public class SQLiteDaylifeDBHelper extends SQLiteOpenHelper {
    /**
     * Created lazily by getInstance and held for the life of the process.
     */
    private static SQLiteDaylifeDBHelper mInstance = null;
    private Context mContext;
    private static final String DATABASE_NAME_DAY_LIFE = "LifeCalendarDaylife";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which does nothing here, so changed
     * create statements never reach a database that already exists.
     */
    public static final int DB_VERSION = 1;

    /**
     * the construction function
     * 
     * @param context
     */
    private SQLiteDaylifeDBHelper(Context context) {
        // getInstance passes the application context, so the stored context does not keep an
        // activity alive.
        super(context, DATABASE_NAME_DAY_LIFE, null, DB_VERSION);
        mContext = context;
    }

    public static SQLiteDaylifeDBHelper getInstance(Context pContext) {
        if (mInstance == null) {
            mInstance = new SQLiteDaylifeDBHelper(pContext.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * (non-Javadoc)
     * 
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        /**
         * create recordInfo table
         */
        createTableRecordInfo(db);
        
         /**
         * create recordComment table
         */
        createTableRecordComment(db);
        
         /**
         * create recordLike table
         */
        createTableRecordLike(db);
        
         /**
         * create recordResource table
         */
        createTableRecordResource(db);
    }

    /**
     * (non-Javadoc)
     * 
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase,
     *      int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * create table SQL
     * 
     * @param db
     */
    private void createTableRecordInfo(SQLiteDatabase db) {
        // Each fragment ends with a comma except the last, which closes the column list; adding or
        // removing a column means keeping that pattern. Longitude and Dimension are stored as
        // real, and the time columns as integer.
        String createSql = "create table recordInfo( id integer primary key autoincrement,"
                + "UserType integer ,"
                + "UserID integer ,"
                + "RID text ,"
                + "ActID integer,"
                + "UserName text,"
                + "UserHead text,"
                + "Content text,"
                + "ViewCount integer,"
                + "LikeCount integer,"
                + "PostTime integer,"
                + "Status integer,"
                + "RecType integer,"
                + "ResType integer,"
                + "ResID text,"
                + "ResUrl text,"
                + "FileHash text,"
                + "Country text,"
                + "Province text,"
                + "City text,"
                + "PhoneMonth integer,"
                + "AreaName text,"
                + "Longitude real,"
                + "Dimension real,"
                + "PhoneTime integer" + ")";
        // This is a plain create table without if not exists, so running it against a database
        // that already has recordInfo throws; it must run only from onCreate on a new file.
        db.execSQL(createSql);
    }

    /**
     * create table SQL
     * 
     * @param db
     */
    private void createTableRecordComment(SQLiteDatabase db) {
        // No foreign keys or indexes are declared; RID is a text column here and in recordInfo and
        // recordLike, and nothing in the schema ties those rows together.
        String createSql = "create table recordComment( id integer primary key autoincrement,"
                + "AutoID integer ,"
                + "RID text ,"
                + "SrcUserType integer,"
                + "SrcUserID integer,"
                + "SrcUserName text,"
                + "SrcUserHead text,"
                + "CmtUserType integer,"
                + "CmtUserID integer,"
                + "CmtUserName text,"
                + "CmtUserHead text,"
                + "linkUserType integer,"
                + "linkUserID integer,"
                + "Comment text,"
                + "CmtTime integer,"
                + "Status integer,"
                + "ResUrl text" + ")";
        db.execSQL(createSql);
    }

    /**
     * create table SQL
     * 
     * @param db
     */
    private void createTableRecordLike(SQLiteDatabase db) {
        // Mirrors recordComment's layout with Like columns in place of Cmt, but without the link
        // user columns and the comment text.
        String createSql = "create table recordLike( id integer primary key autoincrement,"
                + "AutoID integer ,"
                + "RID text ,"
                + "SrcUserType integer,"
                + "SrcUserID integer,"
                + "SrcUserName text,"
                + "SrcUserHead text,"
                + "LikeUserType integer,"
                + "LikeUserID integer,"
                + "LikeUserName text,"
                + "LikeUserHead text,"
                + "LikeTime integer,"
                + "Status integer,"
                + "ResUrl text" + ")";
        db.execSQL(createSql);
    }

    /**
     * create table SQL
     * 
     * @param db
     */
    private void createTableRecordResource(SQLiteDatabase db) {
        // Has no RID column, so nothing in the schema links a resource row to a record; lookups
        // must go through resourceID, the URL or the hash columns.
        String createSql = "create table recordResource( id integer primary key autoincrement,"
                + "resourceID text,"
                + "resourceUrl text,"
                + "resourceName text,"
                + "resourceLocalPath text,"
                + "resourceHash text,"
                + "resourceUrlHash text,"
                + "resourceType integer" + ")";
        db.execSQL(createSql);
    }
}
