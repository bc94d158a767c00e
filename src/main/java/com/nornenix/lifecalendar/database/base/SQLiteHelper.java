/*
 * Opens the app's main SQLite database through one shared helper, builds its tables on a fresh
 * install and reshapes older installs when the version rises. getInstance loads the database
 * config before it builds the helper, because the constructor reads the database name from that
 * config. onCreate creates each configured table class by reflection and has it create its table,
 * then sets up a separate record database. onUpgrade first adds missing columns and then runs
 * modifyTable, whose version-gated steps also migrate remind and recordThing rows. Before each
 * step, isTableExist and isTableFieldExist are checked, and the step is skipped when its table or
 * column is already in place.
 */
package com.nornenix.lifecalendar.database.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.nornenix.lifecalendar.database.sqlite.SQLiteClock;
import com.nornenix.lifecalendar.database.sqlite.SQLiteDataVer;
import com.nornenix.lifecalendar.database.sqlite.SQLiteJPushMsg;
import com.nornenix.lifecalendar.database.sqlite.SQLiteMainVer;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordClassify;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.daylife.RecordComment;
import com.nornenix.lifecalendar.model.record.RecordInfo;
import com.nornenix.lifecalendar.model.RecordLike;
import com.nornenix.lifecalendar.model.record.RecordResource;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.Reflection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * SQLite数据库，SQLiteHelper：管理数据库创建及版本管理，SQLiteDataVer：管理表单数据同步版本管理
 */
public class SQLiteHelper extends SQLiteOpenHelper {
    /**
     * Holds the application context rather than the one passed in, so the long-lived singleton
     * does not keep an Activity reachable.
     */
    private Context mContext;
    /**
     * Created lazily by getInstance and kept for the life of the process; the constructor is
     * private, so every caller of getInstance shares this helper.
     */
    private static SQLiteHelper INSTNCE = null;
    /**
     * Set at the start of onCreate and used there to turn configured class names into table
     * objects.
     */
    private Reflection mReflection;
    /**
     * Static so that getInstance can fill it before the private constructor, which reads the
     * database name from it, runs.
     */
    private static SQLiteDataBaseConfig mSqLiteDataBaseConfig;
    /**
     * Raising this value makes onUpgrade run for existing installs. Every step in modifyTable and
     * addMissingColumns checks whether its table or column already exists, so the steps can run again
     * on any later version bump.
     */
    private static final int DB_VER = 29;

    /**
     *
     * @param pContext Context实例
     */
    private SQLiteHelper(Context pContext) {
        super(pContext, mSqLiteDataBaseConfig.getDatabaseName(), null, DB_VER);
        mContext = pContext.getApplicationContext();
    }

    /**
     * SQLiteHelper调用方法
     *
     * @param pContext Context实例
     * @return SQLiteHelper实例
     */
    public static SQLiteHelper getInstance(Context pContext) {
        // The first call loads the config and builds the helper; later calls return the same
        // object and ignore the Context they pass.
        if (INSTNCE == null) {
            // Must run before the constructor on the next line, which calls getDatabaseName on
            // this config.
            mSqLiteDataBaseConfig = SQLiteDataBaseConfig.getInstance(pContext);
            INSTNCE = new SQLiteHelper(pContext);
        }
        return INSTNCE;
    }

    @Override
    public void onCreate(final SQLiteDatabase pSqLiteDatabase) {
        mReflection = new Reflection();
        // The table scripts run before onCreate returns, so no query finds a table missing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each entry names a class that needs a constructor taking one Context and must
                // implement SQLiteDataTable; tables are created in list order.
                ArrayList<String> tableNames = mSqLiteDataBaseConfig.getTables();
                for (int i = 0; i < tableNames.size(); i++) {
                    try {
                        // A missing class, a missing Context constructor or a class that is not a
                        // SQLiteDataTable throws here; the error is logged and the loop goes on,
                        // so one bad entry leaves only its own table uncreated.
                        SQLiteDataTable sqLiteDataTable = (SQLiteDataTable) mReflection
                                .newInstance(tableNames.get(i), new Object[]{mContext}, new Class[]{Context.class});
                        sqLiteDataTable.onCreate(pSqLiteDatabase);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
                    }
                }
            }
        }).run();
        // Opens a different database file through xUtils, not the one passed to onCreate; the
        // shown code calls it only from here, so an install that only upgrades does not reach it
        // through this class.
        createRecordDatabase();//创建记录数据库
    }

    /**
     * The database that onUpgrade is working on. The table classes that the upgrade reads and
     * rewrites rows through ask for the database again, and get this one.
     */
    private SQLiteDatabase mUpgradingDb;

    /**
     * While mUpgradingDb is set, this hands back the database that onUpgrade was given instead of
     * calling super, which on the upgrading thread would be a recursive open that SQLiteOpenHelper
     * rejects.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        // Other threads wait here until the upgrade has ended.
        return mUpgradingDb != null ? mUpgradingDb : super.getWritableDatabase();
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // The upgrade runs on the calling thread, so every column is added before the new version
        // number is recorded.
        mUpgradingDb = db;
        // The finally clears mUpgradingDb even if a step throws, so later calls go back to
        // super.getWritableDatabase instead of returning the database object the upgrade was
        // handed.
        try {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtil.v("SQLiteHelper", "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<SQLiteHelper onUpgrade()开始执行>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                long startTime=System.currentTimeMillis();
                // addMissingColumns runs first: the data rewrite in modifyTable reads remind and
                // recordThing rows with every column, including those addMissingColumns adds.
                addMissingColumns(db);
                // Both versions are passed on so modifyTable can pick its gated steps; for
                // example, an install at 18 opened with DB_VER 29 gets oldVersion 18 and
                // newVersion 29.
                modifyTable(db,oldVersion,newVersion);
                LogUtil.v("SQLiteHelper", "<<<<<<<<<<<<<<<SQLiteHelper onUpgrade()执行耗时="+(System.currentTimeMillis()-startTime)+"毫秒>>>>>>>>>>>>>>>");
            }
        }).run();
        } finally {
            mUpgradingDb = null;
        }
        LogUtil.e("json","--------------升级了数据库之后会调用的方法--------------oldVer:"+oldVersion+ "--newVer:" + newVersion);
    }

    /**
     * 修改数据表
     * @param db
     * */
    private void addMissingColumns(SQLiteDatabase db){
        /** 区间提醒，添加列对应日历显示时间的开始时间和结束时间(自定义时间区间的开始时间和结束时间，周一到周末*/
        if(isTableExist(db,"remind")) {
            // Runs on every upgrade whatever the version numbers. Each ALTER is guarded by a
            // column check because SQLite's ADD COLUMN fails when the column already exists. An
            // error stops the remaining remind columns, but the recordThing block has its own try
            // and still runs.
            try {
                String alterRemindTableSql = null;
                if (!isTableFieldExist(db, "remind", "nschStartTime")) {
                    // SQLite fills the new column with this default in every existing row, so old
                    // reminds read 0 here.
                    alterRemindTableSql = "ALTER TABLE remind  ADD COLUMN 'nschStartTime' int default '0'";
                    db.execSQL(alterRemindTableSql);
                }
                if (!isTableFieldExist(db, "remind", "nschEndTime")) {
                    alterRemindTableSql = "ALTER TABLE remind  ADD COLUMN 'nschEndTime' int default '0'";
                    db.execSQL(alterRemindTableSql);
                }
                if (!isTableFieldExist(db, "remind", "nSelectId")) {
                    alterRemindTableSql = "ALTER TABLE remind  ADD COLUMN 'nSelectId' int default '0'";
                    db.execSQL(alterRemindTableSql);
                }
                if (!isTableFieldExist(db, "remind", "schStaratDate")) {
                    alterRemindTableSql = "ALTER TABLE remind  ADD COLUMN 'schStaratDate' int default '0'";
                    db.execSQL(alterRemindTableSql);
                }
                if (!isTableFieldExist(db, "remind", "schEndDate")) {
                    alterRemindTableSql = "ALTER TABLE remind  ADD COLUMN 'schEndDate' int default '0'";
                    db.execSQL(alterRemindTableSql);
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        /** 发短信和设置顶部 */
        if(isTableExist(db,"recordThing")) {
            // smsTel and bgImgUrl are added without a default, so existing rows hold NULL in them,
            // while the three flag columns start at 0.
            try {
                // 判断是否存在新建的这些字段；若没有，则增加
                String alterRecordThingTableSql;
                if (!isTableFieldExist(db, "recordThing", "smsTel")) {
                    alterRecordThingTableSql = "ALTER TABLE recordThing  ADD COLUMN  'smsTel' Varchar(50)";
                    db.execSQL(alterRecordThingTableSql);
                }
                if (!isTableFieldExist(db, "recordThing", "isSendSms")) {
                    alterRecordThingTableSql = "ALTER TABLE recordThing  ADD COLUMN  'isSendSms' int default '0'";
                    db.execSQL(alterRecordThingTableSql);
                }
                if (!isTableFieldExist(db, "recordThing", "isToFirst")) {
                    alterRecordThingTableSql = "ALTER TABLE recordThing  ADD COLUMN  'isToFirst' int default '0'";
                    db.execSQL(alterRecordThingTableSql);
                }
                if (!isTableFieldExist(db, "recordThing", "isFinish")) {
                    alterRecordThingTableSql = "ALTER TABLE recordThing  ADD COLUMN  'isFinish' int default '0'";
                    db.execSQL(alterRecordThingTableSql);
                }
                if (!isTableFieldExist(db, "recordThing", "bgImgUrl")) {
                    alterRecordThingTableSql = "ALTER TABLE recordThing  ADD COLUMN  'bgImgUrl' TEXT";
                    db.execSQL(alterRecordThingTableSql);
                }

            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }
    /**
     * 修改数据表
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    public void modifyTable(SQLiteDatabase db,int oldVersion,int newVersion){
        // Work before the first version check runs on every upgrade. The oldVersion<=18 block runs
        // only when an upgrade crosses version 18, and the oldVersion<27 block runs for any start
        // below 27. Upgrading 18→29 runs all three parts, 20→29 runs the unconditional part and
        // the <27 block, and 27→29 runs the unconditional part only.
        LogUtil.e("json", "**********加入天气表结束************");
        // The same create-if-missing guard is used for the push-message table, so this works on
        // installs that had neither table.
        if (!isTableExist(db, SQLiteMainVer.TABLE_NAME)){
            SQLiteMainVer.createTable(db);
        }
        if (!isTableExist(db, SQLiteJPushMsg.TABLE_NAME)){
            SQLiteJPushMsg.createTable(db);
        }
         /*星座info存储表*/
        if (!isTableExist(db,"constellation")){
            // The tabs are only whitespace inside the SQL; the table gets an autoincrement id plus
            // name, date and content columns.
            StringBuilder createTableScript = new StringBuilder();
            createTableScript.append("\t\tCreate TABLE constellation(");
            createTableScript.append("\t\t\t\t [id] integer PRIMARY KEY AUTOINCREMENT NOT NULL");
            createTableScript.append("\t\t\t\t,[name]  Varchar(8)");
            createTableScript.append("\t\t\t\t,[date] text");
            createTableScript.append("\t\t\t\t,[content] text");
            createTableScript.append("\t\t\t\t)");
            db.execSQL(createTableScript.toString());
        }
        //给DataVer表增加用户id
        if (isTableExist(db,SQLiteDataVer.TABLE_NAME) && !isTableFieldExist(db, SQLiteDataVer.TABLE_NAME, "userid")) {
            // The column check is a case-sensitive text search, which is why this looks for
            // "userid" while the clock check below looks for "userId", matching the names each
            // ALTER adds.
            try {
                db.execSQL("alter table " + SQLiteDataVer.TABLE_NAME + " add userid int default '0'");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        //给闹钟表增加用户id
        if (isTableExist(db,SQLiteClock.TABLE_NAME) && !isTableFieldExist(db, SQLiteClock.TABLE_NAME, "userId")) {
            try {
                db.execSQL("alter table " + SQLiteClock.TABLE_NAME + " add userId int default '0'");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
		/* 给recordThing表增加纪念日图标id字段 */
        if (isTableExist(db,"recordThing") && !isTableFieldExist(db, "recordThing", "aniversaryIconId")) {
            try {
                // Added outside the version gates, so any upgrade adds it to a recordThing table
                // that lacks it.
                String alterRemindTableSql = "ALTER TABLE recordThing  ADD COLUMN 'aniversaryIconId' int default '0'";
                db.execSQL(alterRemindTableSql);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if( oldVersion<= 18 && newVersion> 18){
            // These table objects read rows through getWritableDatabase, so their queries see the
            // columns added above; mapsPrm is reassigned for each row in both loops below.
            SQLiteRecordThing sqlrt = new SQLiteRecordThing(mContext);
            SQLiteRemind sqLiteRemind = new  SQLiteRemind(mContext);
            Map<String, String> mapsPrm = new HashMap<String, String>();
            //更新reaind表
            if(isTableExist(db, "remind")) {
                try {
                    String alterRemindTableSql = null;
                    // 判断是否存在新建的这些字段；若没有，则增加
                    if (!isTableFieldExist(db, "remind", "nStartDate")) {
                        alterRemindTableSql = "ALTER TABLE remind  ADD COLUMN 'nStartDate' int default '0'";
                        db.execSQL(alterRemindTableSql);
                    }
                    if (!isTableFieldExist(db, "remind", "nEndDate")) {
                        alterRemindTableSql = "ALTER TABLE remind  ADD COLUMN 'nEndDate' int default '0'";
                        db.execSQL(alterRemindTableSql);
                    }
                    if (!isTableFieldExist(db, "remind", "nSomeDayInWeek")) {
                        alterRemindTableSql = "ALTER TABLE remind  ADD COLUMN 'nSomeDayInWeek' int default '0'";
                        db.execSQL(alterRemindTableSql);
                    }
                    if (!isTableFieldExist(db, "remind", "nSomeDayInMonth")) {
                        alterRemindTableSql = "ALTER TABLE remind  ADD COLUMN 'nSomeDayInMonth' int default '0'";
                        db.execSQL(alterRemindTableSql);
                    }
                    if (!isTableFieldExist(db, "remind", "moreDayParam")) {
                        alterRemindTableSql = "ALTER TABLE remind  ADD COLUMN 'moreDayParam' TEXT ";
                        db.execSQL(alterRemindTableSql);
                    }

                    // The order matters: type 6 is folded into 1 first, and only then do type-7
                    // rows with a MOREDAYREMINDLIST entry become 6, so converted rows are not
                    // folded into 1. remindType is set to 2 on every row.
                    String remindDateTypeSql = "update remind set remindDateType=1 where remindDateType=6";
                    String remindTypeSql = "update remind set remindType=2";
                    db.execSQL(remindDateTypeSql);
                    db.execSQL(remindTypeSql);
                    // Type-7 rows whose param is null, does not parse into a map or lacks
                    // MOREDAYREMINDLIST keep type 7 and an empty moreDayParam.
                    List<Remind> reminds = sqLiteRemind.getCollectByWhere(" and remindDateType=7");
                    for (int i = 0; i < reminds.size(); i++) {
                        Remind remind  =  reminds.get(i);
                        if(remind.getRemindParam()==null){
                            continue;
                        }else{
                            mapsPrm=StringUtil.getMaps(remind.getRemindParam());
                            if(mapsPrm==null){
                                continue;
                            }else{
                                String tempString = mapsPrm.get("MOREDAYREMINDLIST");
                                if(tempString!=null){
                                    // The list text is bound as an argument, so quotes in it
                                    // cannot break the statement; remindId is a number joined into
                                    // the SQL.
                                    remindDateTypeSql="update remind set remindDateType=6,moreDayParam=? where remindId="+remind.getRemindId();
                                    db.execSQL(remindDateTypeSql, new Object[]{tempString});
                                }
                            }
                        }

                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            //更新recordThing表
            if(isTableExist(db, "recordThing")) {
                try {
                    String alterRecordThingTableSql = null;
                    // 判断是否存在新建的这些字段；若没有，则增加
                    if (!isTableFieldExist(db, "recordThing", "imgUrlList")) {
                        alterRecordThingTableSql = "ALTER TABLE recordThing  ADD COLUMN 'imgUrlList' TEXT ";
                        db.execSQL(alterRecordThingTableSql);
                    }
                    if (!isTableFieldExist(db, "recordThing", "nStructVer")) {
                        alterRecordThingTableSql = "ALTER TABLE recordThing  ADD COLUMN 'nStructVer' int default '2' ";
                        db.execSQL(alterRecordThingTableSql);
                    }
                    if (!isTableFieldExist(db, "recordThing", "nPasswordType")) {
                        alterRecordThingTableSql = "ALTER TABLE recordThing  ADD COLUMN 'nPasswordType' int default '0' ";
                        db.execSQL(alterRecordThingTableSql);
                    }
                    if (!isTableFieldExist(db, "recordThing", "imgStatus")) {
                        alterRecordThingTableSql = "ALTER TABLE recordThing  ADD COLUMN 'imgStatus' int default '0' ";
                        db.execSQL(alterRecordThingTableSql);
                    }
                    // If a record password is stored for the username in default preferences,
                    // every existing recordThing row is marked nPasswordType 1; otherwise the
                    // column keeps its 0 default.
                    String mUserName = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "username", "");
                    String newPassWord = SPUtil.getRecordPassword(mContext, mUserName);
                    if(!StringUtil.isEmpty(newPassWord)){
                        String passwordTypeSql = "update recordThing set nPasswordType=1";
                        db.execSQL(passwordTypeSql);
                    }
                    // For each comid 3 row that has a remind, HOLIDAYTYPE 0 or 4 gives recordType
                    // 3, any other value gives 4, and a missing param or key gives 3. Every such
                    // row moves to comid 2 with recoarContext emptied. A non-numeric HOLIDAYTYPE
                    // throws, and the catch at the end of this block skips all later recordThing
                    // steps.
                    List<RecordThing> recordThings = sqlrt.getRecordThingByWheres("and comid=3");
                    for (int i = 0; i < recordThings.size(); i++) {
                        Remind remind  =  recordThings.get(i).getRemind();
                        if(remind==null){
                            continue;
                        }else{
                            Map<String, String> holidayPrm = remind.getRemindParam()==null?null:StringUtil.getMaps(remind.getRemindParam());
                            String tempString = holidayPrm==null?null:holidayPrm.get("HOLIDAYTYPE");
                            if(tempString!=null){
                                // The byte cast keeps only the low 8 bits before the compare, so
                                // "260" yields 4 and takes the recordType 3 branch.
                                int holidayType =(byte) Integer.parseInt(tempString);
                                if(holidayType==0||holidayType==4){
                                    String tsql = "update recordThing set comid=2,recordType=3,recoarContext=\"\" Where reMainId="+remind.getRemindId();
                                    db.execSQL(tsql);;
                                }else{
                                    String tsql = "update recordThing set comid=2,recordType=4,recoarContext=\"\" Where reMainId="+remind.getRemindId();
                                    db.execSQL(tsql);;
                                }
                            }else{
                                String tsql = "update recordThing set comid=2,recordType=3,recoarContext=\"\" Where reMainId="+remind.getRemindId();
                                db.execSQL(tsql);;
                            }
                        }
                    }
                    // Rows the loop converted already have comid 2, so this only catches comid 3
                    // rows left over, those whose remind was null, and gives them recordType 4.
                    String tsql = "update recordThing set comid=2,recordType=4,recoarContext=\"\" where comid=3";
                    // Every row except those with status 2 is set to status 3.
                    String sql = "update recordThing set synSynStatus=3 Where synSynStatus <> 2";
                    db.execSQL(tsql);
                    db.execSQL(sql);

                    // Re-reads comid 2, which now includes the rows converted above. For each row
                    // with a remind, an existing STYPE is kept and a missing one is set to "0";
                    // the map is then written back into the remind's param.
                    List<RecordThing> recordThings2 = sqlrt.getRecordThingByWheres("and comid=2");
                    for(int i = 0;i<recordThings2.size();i++){
                        RecordThing rThing = recordThings2.get(i);
                        Remind remind = rThing.getRemind();
                        if(remind!=null){
                            if(remind.getRemindParam()!=null){
                                mapsPrm=StringUtil.getMaps(remind.getRemindParam());
                                if(mapsPrm==null){
                                    mapsPrm=new HashMap<String, String>();
                                }
                                String mParams = mapsPrm.get("STYPE");
                                if(mParams==null){
                                    mapsPrm.put("STYPE", "0");
                                }
                            }else{
                                mapsPrm=new HashMap<String, String>();
                                mapsPrm.put("STYPE", "0");
                            }
                            String param = StringUtil.setStringPrm(mapsPrm);
                            remind.setRemindParam(param);
                            sqLiteRemind.updateRemindParam(remind);
                        }

                        // A positive rtStartDate is copied to rtEndDate as it is; zero or a
                        // negative value is first passed through DateUtil.lunarToSolid.
                        int endtime=0;
                        if(rThing.getRtStartDate()>0){
                            endtime=rThing.getRtStartDate();
                        }else{
                            endtime  = DateUtil.lunarToSolid(rThing.getRtStartDate());
                        }
                        String endDateSql="update recordThing set rtEndDate= "+endtime+" where recordId="+rThing.getRecordId();
                        db.execSQL(endDateSql);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            //创建事件特殊分类表
            if(!isTableExist(db, SQLiteRecordClassify.TABLE_NAME)) {
                // The classify table is created only inside this gated block.
                SQLiteRecordClassify sqLiteRecordClassify = new SQLiteRecordClassify(mContext);
                sqLiteRecordClassify.createTable(db);
            }
            //更新DataVer表增加字段oldver
            if(isTableExist(db,SQLiteDataVer.TABLE_NAME) && !isTableFieldExist(db, SQLiteDataVer.TABLE_NAME, "oldver")) {
                // Upgrades from 18 or below also add oldversion to the main version table just
                // below; the <27 block then finds the column present and skips its ALTER.
                try {
                    db.execSQL("alter table " + SQLiteDataVer.TABLE_NAME + " add oldver BIGINT default '0'");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            //更新mainver表增加字段oldversion
            if(isTableExist(db,SQLiteMainVer.TABLE_NAME) && !isTableFieldExist(db, SQLiteMainVer.TABLE_NAME, "oldversion")) {
                try {
                    db.execSQL("alter table " + SQLiteMainVer.TABLE_NAME + " add oldversion BIGINT default '0'");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        //升级数据库增加oldversion字段
        if(oldVersion < 27){
            // For starts between 19 and 26 this is where the column is added; the field check
            // keeps it from running twice.
            if(isTableExist(db,SQLiteMainVer.TABLE_NAME) && !isTableFieldExist(db, SQLiteMainVer.TABLE_NAME, "oldversion")) {
                try {
                    db.execSQL("alter table " + SQLiteMainVer.TABLE_NAME + " add oldversion BIGINT default '0'");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 辅助记录应用SQLite数据库中心 */
    private void createRecordDatabase(){
        // Each model class gets its table if missing; the first DbException stops the remaining
        // tables and is logged to file.
        try {
            DbUtils dbUtils = DbUtils.create(mContext, "LifeCalendarRecordDatabase");
            dbUtils.createTableIfNotExist(RecordInfo.class);
            dbUtils.createTableIfNotExist(RecordComment.class);
            dbUtils.createTableIfNotExist(RecordLike.class);
            dbUtils.createTableIfNotExist(RecordResource.class);
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
        }
    }

    /**
     * 判断表是否存在
     * @param db
     * @param tableName
     * @return
     */
    private boolean isTableExist(SQLiteDatabase db,String tableName) {
        // Counts sqlite_master rows of type table with the trimmed name and returns true only when
        // the count is above zero. An empty cursor or any exception returns false, so callers then
        // treat the table as missing.
        Cursor cursor = null;
        try {
            String sql = "select count(*) as c from Sqlite_master where type='table' and name='" + tableName.trim() + "'";
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
    /**
     * 判断表中字段是否存在
     * @param db
     * @param tableName
     * @param field
     * @return
     */
    private boolean isTableFieldExist(SQLiteDatabase db, String tableName, String field) {
        // Reads the table's stored CREATE statement, which SQLite also rewrites on ADD COLUMN, and
        // does a case-sensitive substring search. A name that appears anywhere in that text counts
        // as present; for example, a check for "Date" would match "nStartDate". A missing table
        // returns false.
        Cursor cursor = null;
        try {
            String sql = "select sql from sqlite_master where type='table' and name='" + tableName.trim() + "'";
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                String tableSql = cursor.getString(0);
                if (tableSql.indexOf(field) != -1) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 数据库表单接口OnCreate、OnUpgrade方法
     */
    public interface SQLiteDataTable {
        /**
         * Implementations are built by reflection in onCreate through a constructor taking a
         * Context, and receive the database that is being created.
         */
        public void onCreate(SQLiteDatabase pSqLiteDatabase);
        public void onUpgrade(SQLiteDatabase pSqLiteDatabase);
    }
}
