/*
 * Shared state and helpers for the reminder tests. freshDatabase clears the app's static
 * singletons by reflection and records the default time zone; setUp adds opening the database and
 * waiting for its tables, and tearDown restores the zone and stops the ring. useOffset moves time
 * by switching the default zone. Broadcasts go through step, which idles the main looper and joins
 * the plain worker threads the app starts, so their effects land before any assertion.
 * saveRemindRecord and newRemind build the stored records, and remindBroadcasts reads back COLOK
 * intents from the application shadow.
 */
package com.nornenix.lifecalendar.reminders;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Looper;

import com.nornenix.lifecalendar.database.base.SQLiteDataBaseConfig;
import com.nornenix.lifecalendar.database.base.SQLiteHelper;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.service.LifeCalendarMainService;
import com.nornenix.lifecalendar.util.RingToneUtil;
import com.nornenix.riliframwork.utils.MathUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Shared steps of the reminder tests. The app reads the wall clock through Calendar.getInstance(),
 * so "later" and "the next day" are reached by moving the default time zone: Etc/GMT+12 and
 * Etc/GMT-12 are exactly 24 hours apart, showing the same clock time one day later.
 */
final class RemindTestSupport {
	/**
	 * Default zone at the start of a test, kept for tearDown.
	 */
	private static TimeZone zone;

	private RemindTestSupport() {
	}

	/**
	 * Before each test: the database helper, its config and the ring player are process-wide
	 * singletons, so each test opens its own database (checking that its tables are there) and
	 * gets a fresh player; media sources are playable.
	 */
	static void setUp() throws Exception {
		// Resets first, so getInstance below builds a new helper instead of reusing one a previous
		// test closed.
		freshDatabase();
		SQLiteDatabase db = SQLiteHelper.getInstance(context()).getWritableDatabase();
		// Polls for each table, since creation may finish off the test thread; awaitTable gives up
		// after about ten seconds.
		for (String table : new String[] {"recordThing", "remind", "clock"}) {
			awaitTable(db, table);
		}
	}

	/** The reset part of setUp, without opening the database: the first screen opens it. */
	static void freshDatabase() throws Exception {
		// Taken before any useOffset call, so tearDown can put the original zone back.
		zone = TimeZone.getDefault();
		// Field names are used exactly as declared; if one changes, getDeclaredField throws
		// NoSuchFieldException.
		resetStatic(SQLiteHelper.class, "INSTNCE");
		resetStatic(SQLiteDataBaseConfig.class, "INSTNCE");
		resetStatic(RingToneUtil.class, "mInstance");
		resetStatic(RingToneUtil.class, "mCustomMediaPlayer");
		// Clears the service's static reminder list so reminders from an earlier test are not
		// scheduled again.
		resetStatic(LifeCalendarMainService.class, "remindList");
		// Every media source reports a 1000 ms duration and no preparation delay, so the ring
		// player can prepare and play at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	static void tearDown() {
		TimeZone.setDefault(zone);
		// Stops the ring so a player left running by one test does not carry into the next.
		RingToneUtil.getInstance(context()).stopCustomRingTonePlayer();
	}

	private static void resetStatic(Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		Object old = f.get(null);
		// Only the database helper is closed before its field is nulled; other singletons are
		// simply dropped.
		if (old instanceof SQLiteHelper) {
			((SQLiteHelper) old).close();
		}
		f.set(null, null);
	}

	private static void awaitTable(SQLiteDatabase db, String table) throws InterruptedException {
		// Up to 200 checks of sqlite_master, 50 ms apart, about ten seconds in all, before the
		// test fails.
		for (int i = 0; i < 200; i++) {
			Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name=?", new String[] {table});
			try {
				if (c.moveToFirst()) {
					return;
				}
			} finally {
				c.close();
			}
			Thread.sleep(50);
		}
		throw new AssertionError("table " + table + " never appeared");
	}

	/** Whether the reminder ring is playing. */
	static boolean ringing() throws Exception {
		Field f = RingToneUtil.class.getDeclaredField("mCustomMediaPlayer");
		f.setAccessible(true);
		// Null means no ring has been started since the reset.
		MediaPlayer player = (MediaPlayer) f.get(null);
		return player != null && player.isPlaying();
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Picks a zone among UTC-12..UTC-10 where the local hour is 1..22, so +23/+24 h stay clear of midnight. */
	static int pickBaseOffset() {
		// At most two of three consecutive hours can be 23 or 0, so one offset always fits: if
		// UTC-12 shows 23:xx and UTC-11 shows 00:xx, UTC-10 shows 01:xx and is returned.
		for (int offset = -12; offset <= -10; offset++) {
			useOffset(offset);
			int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			if (hour >= 1 && hour <= 22) {
				return offset;
			}
		}
		throw new IllegalStateException("no zone found");
	}

	static void useOffset(int hours) {
		// Etc/GMT+n means UTC-n.
		String id = hours == 0 ? "Etc/GMT" : (hours < 0 ? "Etc/GMT+" + (-hours) : "Etc/GMT-" + hours);
		TimeZone.setDefault(TimeZone.getTimeZone(id));
	}

	/** Waits until a new minute is not about to begin, so "now" stays the same minute for a while. */
	static void awayFromMinuteEnd() throws InterruptedException {
		// Sleeps in half-second steps while the second is 50 or more, so at least about ten
		// seconds of the minute remain on return.
		while (Calendar.getInstance().get(Calendar.SECOND) >= 50) {
			Thread.sleep(500);
		}
	}

	/** Current time as the app stores remind times: HHmm00. */
	static int nowTime() {
		Calendar c = Calendar.getInstance();
		// 14:05 gives 140500; the seconds are always 00.
		return c.get(Calendar.HOUR_OF_DAY) * 10000 + c.get(Calendar.MINUTE) * 100;
	}

	static int today() {
		Calendar c = Calendar.getInstance();
		// yyyyMMdd; Calendar.MONTH is zero-based, hence the +1.
		return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
	}

	/** A reminder record as RemindNewActivity builds and stores it (record type 7, ring STYPE 0). */
	static RecordThing saveRemindRecord(String title, Remind remind, int userId) {
		RecordThing record = new RecordThing();
		// The record id is reused as the associate, main and remind id, so the reminder is tied to
		// its record by this value.
		record.setRecordId(MathUtils.getRid());
		record.setRecordType(7);
		record.setComid(2);
		record.setRecoarTitle(title);
		record.setRecoarContext("");
		record.setRtCreateDate(today());
		record.setRtStartDate(today());
		record.setRtEndDate(today());
		record.setAssociateId(record.getRecordId());
		record.setReMainId(record.getRecordId());
		record.setSynSynStatus(3);
		record.setUserId(userId);
		remind.setRemindId(record.getRecordId());
		remind.setUserId(userId);
		record.setRemind(remind);
		// The returned row id is kept as the record's int id, which screens opened with extra "id"
		// look up.
		long id = new SQLiteRecordThing(context()).insertCollectIfAbsent(record);
		record.setId((int) id);
		return record;
	}

	static Remind newRemind(int dateType, int dateView, int time) {
		Remind remind = new Remind();
		remind.setRemindType(2);
		remind.setRemindDateType(dateType);
		remind.setRemindDateView(dateView);
		remind.setRemindTime(time);
		remind.setRemindIs(true);
		remind.setRemindParam("STYPE\r0\n");
		return remind;
	}

	/** Starts the main service as ServiceIsExistReciver does and waits for its start-up work. */
	static LifeCalendarMainService startMainService() throws InterruptedException {
		// Snapshot of the threads alive before the service exists, so only those its onCreate
		// starts are joined.
		Set<Thread> before = threads();
		LifeCalendarMainService service = Robolectric.buildService(LifeCalendarMainService.class).create().get();
		awaitNewThreads(before);
		return service;
	}

	/** Runs a step, then the main looper, and waits for any worker thread the step starts. */
	static void step(Runnable action) throws InterruptedException {
		Set<Thread> before = threads();
		action.run();
		// The first idle runs main-looper receivers, which may start threads; the second runs what
		// those threads posted back.
		shadowOf(Looper.getMainLooper()).idle();
		awaitNewThreads(before);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void broadcast(final Intent intent) throws InterruptedException {
		step(() -> context().sendBroadcast(intent));
	}

	static void tick() throws InterruptedException {
		broadcast(new Intent(Intent.ACTION_TIME_TICK));
	}

	/** Reminder broadcasts (action COLOK) sent so far for this remind id. */
	static List<Remind> remindBroadcasts(long remindId) {
		List<Remind> found = new ArrayList<Remind>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.udprv.lifecalendar.COLOK".equals(i.getAction())) {
				Remind r = (Remind) i.getSerializableExtra("remind");
				if (r != null && r.getRemindId() == remindId) {
					found.add(r);
				}
			}
		}
		return found;
	}

	private static Set<Thread> threads() {
		// A copy, so threads started later are not added to the set.
		return new HashSet<Thread>(Thread.getAllStackTraces().keySet());
	}

	private static void awaitNewThreads(Set<Thread> before) throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Only the plain "new Thread()" workers the app starts; pool threads idle on.
			if (!before.contains(t) && !t.isDaemon() && t.getName().startsWith("Thread-")) {
				t.join(10000);
			}
		}
	}
}
