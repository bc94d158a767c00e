/*
 * Runs SyncManager against the SyncServer stub. Each test signs a user in, writes notes into the
 * app's SQLite tables and waits for SyncAll to end, then checks sync status, local rows and what
 * the server holds. setUp starts the server and drops the SyncManager and SyncRecordImgs
 * singletons, so both are built again with this test's application; it then empties the synced
 * tables. syncAll turns the listener callbacks into a blocking call that returns null on success
 * or the failure message. Some tests also talk to the server directly through ClientSend, or seed
 * pictures and reminders before syncing.
 */
package com.nornenix.lifecalendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.database.base.SQLiteHelper;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.model.SyncRecordImgs;
import com.nornenix.lifecalendar.model.SyncStatusListener;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.net.connection.ClientSend;
import com.nornenix.lifecalendar.net.vo.GetUserSessionRequest;
import com.nornenix.lifecalendar.net.vo.HeaderCmd;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.net.vo.RegisterSession;
import com.nornenix.lifecalendar.net.vo.UpdataSyncRecord;
import com.nornenix.lifecalendar.util.SPUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.DayLifeServer;
import stubs.StubServers;
import stubs.SyncServer;

/** A signed-in user's records sync through SyncManager with the sync server. */
@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {
    private Context context;
    private SyncManager manager;
    private SQLiteRecordThing records;
    private SyncServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The server is up before the manager is created and before any sync is requested.
        server = SyncServer.start();
        // A new process: the singletons take this test's application.
        FreshProcess.reset();
        // This must come after the reset, or the singleton left by an earlier test, holding that
        // test's application, would be reused.
        manager = SyncManager.Instance(context);
        records = new SQLiteRecordThing(context);
        freshDatabase();
    }

    @After
    public void tearDown() {
        // Clears the signed-in user, so a later test is signed out unless it signs in itself.
        manager.SetLoginUser(null);
        SyncServer.stop();
        StubServers.stopAll();
    }

    /** Drops the sync singletons, as a new start of the app does. */
    static class FreshProcess extends SyncManager {
        /**
         * The subclasses exist only to reach the singletons' static instance fields from this
         * package. Nulling those fields makes the next Instance call build a new object.
         */
        static void reset() {
            mInstance = null;
            ImgsReset.reset();
        }
    }

    static class ImgsReset extends SyncRecordImgs {
        static void reset() {
            mInstance = null;
        }
    }

    /** Empties the tables a sync reads and writes, as on a device that never synced. */
    private void freshDatabase() throws InterruptedException {
        SQLiteDatabase db = SQLiteHelper.getInstance(context).getWritableDatabase();
        for (String table : new String[] {"recordThing", "datever", "maindataversion"}) {
            // SQLiteHelper creates the tables on a thread of its own.
            for (int i = 0; i < 100 && DatabaseUtils.queryNumEntries(db, "sqlite_master", "name=?", new String[] {table}) == 0; i++) {
                Thread.sleep(100);
            }
            db.delete(table, null, null);
        }
    }

    private void signIn(int uid) {
        // The user goes both to the manager and to preferences under userId, so code reading
        // either source finds the same uid.
        LoginUserReq user = new LoginUserReq("user" + uid, "secret");
        user.setUid(uid);
        user.setSid("login-sid-" + uid);
        manager.SetLoginUser(user);
        SPUtil.putInt(context, "userId", uid);
    }

    private RecordThing addNote(int uid, long recordId, String title) {
        RecordThing note = new RecordThing();
        note.setRecordId(recordId);
        note.setUserId(uid);
        note.setComid(2);
        note.setRecoarTitle(title);
        note.setRecoarContext(title + "的内容");
        note.setRtCreateDate(20240105);
        note.setRtCreateTime(930);
        note.setRtStartDate(20240105);
        // Status 0 marks the note as not yet synced; a completed sync sets it to 1, as the first
        // test checks.
        note.setSynSynStatus(0);
        records.insertCollect(note);
        return note;
    }

    private RecordThing localNote(long recordId) {
        // The argument is a condition fragment appended to the query, so it selects the one row
        // with that recordId. The result is null when the row is absent.
        return records.getRecordThingById(" and recordId=" + recordId);
    }

    /** Runs SyncAll and waits for its outcome: null when it completed, else the failure message. */
    private String syncAll() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the anonymous listener hand the message back.
        final String[] failure = new String[1];
        SyncStatusListener listener = new SyncStatusListener() {
            public void OnSyncComp(int id, int syncAllStatus) {
            }

            public void OnSyncProgress(int id, int syncStatus, int progress) {
            }

            public void OnSyncFailed(int error, String msg) {
            }

            public void OnSyncCancel(int id) {
            }

            public void OnSyncAllFailed(String msg) {
                failure[0] = msg;
                // Either terminal callback releases the latch, but only the failure path leaves a
                // message.
                done.countDown();
            }

            public void OnSyncAllComp() {
                done.countDown();
            }
        };
        manager.AddSyncListener(listener);
        try {
            manager.SyncAll();
            // Waits up to 90 seconds. The listener is removed in finally, so a later sync cannot
            // count down this latch.
            assertTrue("sync ended", done.await(90, TimeUnit.SECONDS));
        } finally {
            manager.RemoveSyncListener(listener);
        }
        return failure[0];
    }

    @Test
    public void noteSyncedByOneDeviceIsDownloadedIntoFreshDatabase() throws Exception {
        signIn(3101);
        addNote(3101, 880001L, "周会");
        assertNull(syncAll());
        assertEquals(1, localNote(880001L).getSynSynStatus());

        // Wiping the tables makes the device look as if it never synced, so the second sync must
        // download the note.
        freshDatabase();
        assertNull(localNote(880001L));
        assertNull(syncAll());
        RecordThing note = localNote(880001L);
        assertNotNull(note);
        assertEquals(3101, note.getUserId());
        assertEquals("周会", note.getRecoarTitle());
        assertEquals("周会的内容", note.getRecoarContext());
    }

    @Test
    public void noteDeletedOnOtherDeviceIsDeletedByNextSync() throws Exception {
        signIn(3102);
        addNote(3102, 880002L, "买菜");
        assertNull(syncAll());
        assertNotNull(localNote(880002L));

        // The other device signs in with the same user and deletes the note (status 0).
        GetUserSessionRequest session = new GetUserSessionRequest();
        session.setUid(3102);
        session.setSid("login-sid-other-device");
        assertTrue(ClientSend.sendData(new HeaderCmd((byte) 60, (byte) 0), "service.calendar-sync.example", 2301, session));
        assertTrue(ClientSend.sendData(new HeaderCmd((byte) 66, (byte) 0), "sync.host.example", 2302,
                new RegisterSession(3102, session.getSsid())));
        UpdataSyncRecord delete = new UpdataSyncRecord(3102, 2, 880002L, 1, (byte) 0, (byte) 10, 2L, 0L,
                session.getSsid(), 0, new byte[0]);
        assertTrue(ClientSend.sendData(new HeaderCmd((byte) 72, (byte) 1), "sync.host.example", 2302, delete));
        // The delete must be validated before the first device syncs, or the note would still be
        // there.
        assertEquals(1, delete.getValidation());

        assertNull(syncAll());
        assertNull(localNote(880002L));
    }

    @Test
    public void syncWithoutSignedInUserDoesNotRun() throws Exception {
        // The note below belongs to uid 3103, but no user is signed in. SyncAll must therefore
        // fail, leave nothing on the server for 3103, and leave the note at status 0.
        manager.SetLoginUser(null);
        addNote(3103, 880003L, "草稿");
        assertEquals("用户信息获取失败，无法进行同步", syncAll());
        assertTrue(server.records(3103, 2).isEmpty());
        assertEquals(0, localNote(880003L).getSynSynStatus());
    }

    @Test
    public void picturesOfTwoNotesAreKeptEachOnItsOwnNote() throws Exception {
        DayLifeServer.start();
        signIn(3104);
        for (String[] n : new String[][] {{"880004", "花.jpg"}, {"880005", "树.jpg"}}) {
            // Each picture is written under the editor folder by the name that its note's
            // imgUrlList refers to, and imgStatus 1 is set on the note.
            File picture = new File(Constant.EDITOR_PATH, n[1]);
            picture.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(picture);
            out.write(("图片" + n[1]).getBytes("UTF-8"));
            out.close();
            RecordThing note = addNote(3104, Long.parseLong(n[0]), "游园" + n[0]);
            records.changeRecordThingValue(note, "imgUrlList", n[1]);
            note.setImgStatus(1);
            records.changeImgStatus(note);
        }

        // The picture submit is started before SyncAll runs.
        SyncRecordImgs.Instance(context).checkSubmit();
        assertNull(syncAll());
        // Each note's list must hold its own file name, a comma, one http address and a closing
        // bar, so a picture attached to the wrong note fails the match.
        assertTrue(localNote(880004L).getImgUrlList(), localNote(880004L).getImgUrlList().matches("花\\.jpg,http://[^|,]+\\|"));
        assertTrue(localNote(880005L).getImgUrlList(), localNote(880005L).getImgUrlList().matches("树\\.jpg,http://[^|,]+\\|"));
    }

    @Test
    public void noteWithCustomReminderOfNoExtraDaysIsUploaded() throws Exception {
        signIn(3105);
        RecordThing note = addNote(3105, 880006L, "复诊");
        // a custom multi-day reminder (type 6) that came down with no extra days keeps an empty day list
        Remind remind = new Remind();
        remind.setRemindId(880006L);
        remind.setRemindDateType(6);
        // The empty moreDayParam is the case under test; the note refers to this reminder through
        // reMainId.
        remind.setMoreDayParam("");
        new SQLiteRemind(context).insertCollect(remind);
        records.changeRecordThingStatus(note, "reMainId", 880006);

        assertNull(syncAll());
        assertEquals(1, localNote(880006L).getSynSynStatus());
        // The note ends up marked synced, and exactly one record for the user is on the server.
        assertEquals(1, server.records(3105, 2).size());
    }
}
