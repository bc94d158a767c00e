/*
 * Checks the reminder path from boot to delivery. A reminder for the current minute is written to
 * the app's database and BOOT_COMPLETED is broadcast. Every start request for
 * LifeCalendarMainService is then played into one service instance, and a TIME_TICK must lead to
 * exactly one COLOK broadcast for that reminder. The app creates tables and loads reminders on
 * plain threads, so the test takes a snapshot of the running threads before each step and joins
 * the ones started since.
 */
package com.nornenix.lifecalendar.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.nornenix.lifecalendar.database.base.SQLiteHelper;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.service.LifeCalendarMainService;
import com.nornenix.riliframwork.utils.MathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Job: after the phone boots (BOOT_COMPLETED), the main service is started, loads the saved
 * reminders of the day, and sends a saved reminder out (broadcast COLOK) at its minute.
 */
@RunWith(RobolectricTestRunner.class)
public class BootTest {

	@Test
	public void bootReschedulesASavedReminder() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The reminder is set for this minute and the tick below has to come within it, so the
		// test waits until at least ten seconds of the minute are left.
		while (Calendar.getInstance().get(Calendar.SECOND) >= 50) {
			Thread.sleep(500);
		}
		Calendar now = Calendar.getInstance();
		// Dates are packed as year * 10000 + month * 100 + day, with Calendar's zero-based month
		// raised by one; the 5th of month 3 in year Y gives Y * 10000 + 305.
		int today = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
		// The app creates its tables on a thread when its database is first opened.
		Set<Thread> first = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		SQLiteHelper.getInstance(app).getWritableDatabase();
		awaitNewThreads(first);
		// The time is packed as hour * 10000 + minute * 100 with zero seconds, so 14:05 gives
		// 140500.
		long recordId = saveReminder(today, now.get(Calendar.HOUR_OF_DAY) * 10000 + now.get(Calendar.MINUTE) * 100);

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();

		// Android starts the service for each request it was sent.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		ServiceController<LifeCalendarMainService> service = null;
		Intent intent;
		// Drains every started-service intent; only those for LifeCalendarMainService are run, and
		// other services are skipped.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (LifeCalendarMainService.class.getName().equals(intent.getComponent().getClassName())) {
				// The service is created once, and each intent becomes another startCommand on
				// that instance, as Android delivers repeated starts to one running service.
				if (service == null) {
					service = Robolectric.buildService(LifeCalendarMainService.class, intent).create();
				}
				service.withIntent(intent).startCommand(0, 1);
			}
		}
		// Joins the threads the service started while loading reminders, so they are loaded before
		// the tick.
		awaitNewThreads(before);

		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		int sent = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			// Counts only COLOK broadcasts whose remind has this record's id, so a second delivery
			// of the same reminder fails the test.
			if ("com.udprv.lifecalendar.COLOK".equals(i.getAction())
					&& ((Remind) i.getSerializableExtra("remind")).getRemindId() == recordId) {
				sent++;
			}
		}
		assertEquals(1, sent);
	}

	/**
	 * Joins, for up to 10 s each, every thread that is new since the snapshot, not a daemon, and
	 * carries the JVM's default Thread-N name. Threads that have already ended are not listed, and
	 * a join that times out lets the test go on.
	 */
	private static void awaitNewThreads(Set<Thread> before) throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t) && !t.isDaemon() && t.getName().startsWith("Thread-")) {
				t.join(10000);
			}
		}
	}

	/** A one-off reminder record for today at the given time, stored as the reminder screen stores it. */
	private static long saveReminder(int date, int time) {
		RecordThing record = new RecordThing();
		// The remind below reuses this id, and the broadcast check matches on it.
		record.setRecordId(MathUtils.getRid());
		record.setRecordType(7);
		record.setComid(2);
		record.setRecoarTitle("开会");
		record.setRecoarContext("");
		record.setRtCreateDate(date);
		record.setRtStartDate(date);
		record.setRtEndDate(date);
		record.setAssociateId(record.getRecordId());
		record.setReMainId(record.getRecordId());
		record.setSynSynStatus(3);
		Remind remind = new Remind();
		remind.setRemindType(2);
		remind.setRemindDateType(1);
		remind.setRemindDateView(date);
		remind.setRemindTime(time);
		remind.setRemindIs(true);
		remind.setRemindParam("STYPE\r0\n");
		remind.setRemindId(record.getRecordId());
		record.setRemind(remind);
		new SQLiteRecordThing(RuntimeEnvironment.getApplication()).insertCollectIfAbsent(record);
		// The id is returned so the test can pick out this reminder's broadcast.
		return record.getRecordId();
	}
}
