/*
 * Tests the app's SQLite layer, whose helper and config are process-wide singletons. Before and
 * after each test, reflection closes and clears both singletons, so each test opens its database
 * afresh. The first test waits for every table's newest column and then runs a record with its
 * remind through insert, query, update and delete via SQLiteRecordThing and DBApi. The second test
 * hand-builds a version 18 file and opens the helper on it, so onUpgrade runs; it then waits for
 * the last added column and checks how the old rows were rewritten. awaitColumn is the shared
 * wait, needed because the schema changes happen on another thread.
 */
package com.nornenix.lifecalendar.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornenix.lifecalendar.database.base.SQLiteDataBaseConfig;
import com.nornenix.lifecalendar.database.base.SQLiteHelper;
import com.nornenix.lifecalendar.database.sqlite.SQLiteConstellation;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.record.RecordThing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/** The app's SQLite helper: tables from SQLiteDALClassName, DBApi round trip, upgrade of an old file. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Set anew by setUp for every test.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Clearing before the test means a helper left open by an earlier test never serves this
        // one.
        resetSingletons();
    }

    @After
    public void tearDown() throws Exception {
        resetSingletons();
    }

    /** The helper and its config are process-wide singletons; each test opens its own database. */
    static void resetSingletons() throws Exception {
        // The singleton field is found by its name "INSTNCE"; if the name changes,
        // getDeclaredField throws and every test fails in setUp.
        Field helper = SQLiteHelper.class.getDeclaredField("INSTNCE");
        helper.setAccessible(true);
        SQLiteHelper old = (SQLiteHelper) helper.get(null);
        if (old != null) {
            // Closed before the reference is dropped, so the database file is released before the
            // next helper opens it.
            old.close();
        }
        helper.set(null, null);
        Field config = SQLiteDataBaseConfig.class.getDeclaredField("INSTNCE");
        config.setAccessible(true);
        // The config singleton is cleared too, so the next getInstance builds both from scratch.
        config.set(null, null);
    }

    /** onUpgrade works on its own thread: wait until the column is there. */
    static void awaitColumn(SQLiteDatabase db, String table, String column) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // Reads the table's CREATE statement and looks for the column name in it as a
            // substring; a table not created yet yields no row and counts as not ready.
            Cursor c = db.rawQuery("select sql from sqlite_master where type='table' and name=?", new String[]{table});
            try {
                if (c.moveToFirst() && c.getString(0).contains(column)) {
                    return;
                }
            } finally {
                // The cursor is closed on every round, including the one that returns.
                c.close();
            }
            // 200 rounds of 50 ms give the background thread up to about 10 s.
            Thread.sleep(50);
        }
        throw new AssertionError(table + "." + column + " never appeared");
    }

    @Test
    public void createsTablesAndRoundTripsRecordWithRemind() throws Exception {
        SQLiteDatabase db = SQLiteHelper.getInstance(context).getWritableDatabase();
        // The constellation table is made by its own constructor, which opens the database.
        new SQLiteConstellation(context);
        // Each pair names a table and a column present in the current schema; waiting for the
        // column also covers tables altered after they were created.
        String[][] tables = {{"recordThing", "bgImgUrl"}, {"remind", "schEndDate"}, {"clock", "userId"},
                {"datever", "oldver"}, {"maindataversion", "oldversion"}, {"recjpushmsg", "urlTitle"},
                {"recordClassify", "strName"}, {"constellation", "content"}, {"almanac", "content"}};
        for (String[] t : tables) {
            awaitColumn(db, t[0], t[1]);
        }

        Remind remind = new Remind();
        // The remind shares id 4001 with the record's reMainId, which is how the two rows are tied
        // together.
        remind.setRemindId(4001);
        remind.setRemindIs(true);
        remind.setRemindDateView(20261214);
        remind.setRemindTime(800);
        remind.setRemindContext("带上钥匙");
        RecordThing record = new RecordThing();
        record.setRecordId(4001);
        record.setComid(2);
        record.setRecoarTitle("交房租");
        record.setRtStartDate(20261214);
        record.setReMainId(4001);
        record.setRemind(remind);
        SQLiteRecordThing sqlRT = new SQLiteRecordThing(context);
        // A result above 0 shows the record was inserted rather than found already present.
        assertTrue(sqlRT.insertCollectIfAbsent(record) > 0);

        DBApi api = new DBApi(context);
        // An empty where-string means no filter, so every record is returned.
        List<RecordThing> records = api.queryAllRecordThings("");
        assertEquals(1, records.size());
        assertEquals("交房租", records.get(0).getRecoarTitle());
        // A null user id still counts this record, whose userId was never set.
        assertEquals(1, api.queryRecordthingCountWithUserID(null));
        List<RecordThing> withRemind = api.queryAllRemind();
        assertEquals(1, withRemind.size());
        assertEquals("带上钥匙", withRemind.get(0).getRemind().getRemindContext());

        record.setRecoarTitle("交房租和水电费");
        remind.setRemindTime(930);
        // One update call rewrites both rows: the new title and remind time 930 are read back
        // below.
        sqlRT.updateItemFile(record);
        assertEquals("交房租和水电费", api.queryAllRecordThings("").get(0).getRecoarTitle());
        assertEquals(930, api.selectCollectByWhereRemind(" and remindId = 4001").get(0).getRemindTime());

        // deleteItem(0, 4001, 4001) removes the record and its remind; the three checks that
        // follow show that both are gone.
        assertTrue(sqlRT.deleteItem(0, 4001, 4001));
        assertTrue(api.queryAllRecordThings("").isEmpty());
        // The where-fragment begins with " and ", so it is appended to a clause the query already
        // has.
        assertTrue(api.selectCollectByWhereRemind(" and remindId = 4001").isEmpty());
        assertEquals(0, api.queryRecordthingCountWithUserID(null));
    }

    @Test
    public void upgradeFromVersion18KeepsRowsAndMovesAnniversaryToRecords() throws Exception {
        // The same file name the helper opens, so the helper upgrades this file instead of
        // creating a new one.
        File file = context.getDatabasePath("LifeCalendarDatabase");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Old schema: it lacks columns the current tables have, such as bgImgUrl, which onUpgrade
        // must add.
        old.execSQL("Create TABLE recordThing([id] integer PRIMARY KEY AUTOINCREMENT NOT NULL,[recordId] BIGINT,"
                + "[userId] integer,[rtCreateDate] integer,[rtCreateTime] integer,[rtModifyDate] integer,"
                + "[rtModifyTime] integer,[rtStartDate] integer,[rtStartTime] integer,[rtEndDate] integer,"
                + "[rtEndTime] integer,[allDay] integer,[recordType] integer,[recordLocal] Varchar(256),"
                + "[recoarTitle] TEXT,[recoarContext] TEXT,[comid] integer,[associateId] BIGINT,[affairsType] integer,"
                + "[itemStatus] integer,[synSynStatus] integer,[reMainId] BIGINT)");
        old.execSQL("Create TABLE remind([id] integer PRIMARY KEY AUTOINCREMENT NOT NULL,[remindId] BIGINT,"
                + "[userId] integer,[remindType] integer,[remindDateType] integer,[remindDateView] integer,"
                + "[remindTime] integer,[remindIs] integer,[remindContext] TEXT,[remindParam] Varchar(256),"
                + "[remindIf] integer)");
        old.execSQL("Create TABLE maindataversion([id] integer PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "[userid] integer,[type] BIGINT,[version] BIGINT)");
        ContentValues row = new ContentValues();
        row.put("recordId", 3001);
        row.put("userId", 0);
        row.put("comid", 3);
        row.put("recoarTitle", "结婚纪念日");
        row.put("recoarContext", "旧版本的纪念日");
        row.put("rtStartDate", 20200520);
        // synSynStatus starts at 1; after the upgrade the moved record is expected at 3.
        row.put("synSynStatus", 1);
        row.put("reMainId", 3001);
        old.insert("recordThing", null, row);
        row = new ContentValues();
        row.put("remindId", 3001);
        row.put("userId", 0);
        row.put("remindIs", 1);
        row.put("remindContext", "旧提醒");
        // The old remind parameter holds the key HOLIDAYTYPE with value 2, each key followed by \r
        // and each value by \n.
        row.put("remindParam", "HOLIDAYTYPE\r2\n");
        old.insert("remind", null, row);
        row = new ContentValues();
        row.put("userid", 7);
        row.put("type", 1);
        row.put("version", 99);
        old.insert("maindataversion", null, row);
        // Stored as version 18, so opening the helper runs onUpgrade from 18 to the current
        // version.
        old.setVersion(18);
        // Closed so the helper opens the file itself.
        old.close();

        SQLiteDatabase db = SQLiteHelper.getInstance(context).getWritableDatabase();
        // oldversion is the last column the upgrade adds, after it has rewritten the rows
        awaitColumn(db, "maindataversion", "oldversion");
        DBApi api = new DBApi(context);
        List<RecordThing> records = api.queryAllRecordThings("");
        // the anniversary with holiday type 2 is now a record of type 4, marked for upload
        assertEquals(1, records.size());
        RecordThing moved = records.get(0);
        assertEquals("结婚纪念日", moved.getRecoarTitle());
        // Record type 4 with sync status 3 is the moved anniversary; its end date copies the
        // 20200520 start date.
        assertEquals(4, moved.getRecordType());
        assertEquals(3, moved.getSynSynStatus());
        assertEquals(20200520, moved.getRtEndDate());
        assertEquals(2, moved.getnStructVer());
        assertFalse(moved.isFinish());
        Remind remind = api.selectCollectByWhereRemind(" and remindId = 3001").get(0);
        assertEquals("旧提醒", remind.getRemindContext());
        // The rewritten remind parameter carries the pair STYPE = 0.
        assertTrue(remind.getRemindParam().contains("STYPE\r0\n"));
        // The version row keeps 99 for type 1 and user 7, while oldversion, added by the upgrade,
        // reads 0.
        assertEquals(99, api.GetMainVer(1, 7));
        assertEquals(0, api.GetOldMainVer(1, 7));
    }
}
