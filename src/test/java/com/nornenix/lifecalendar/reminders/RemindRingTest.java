/*
 * Saves a reminder record for the current minute, sends the COLOK broadcast itself and checks
 * every effect. The ring player plays, a notification keyed by the record id shows the first title
 * line, ScreenService starts and stops five seconds later, and NoteRemindActivity is started. The
 * close action is fetched as the existing PendingIntent for "stopCustomRingTone" and sent; it must
 * stop the ring, clear the notification and finish the screen. A second test sends the broadcast
 * for a time one minute away and expects neither a ring nor a screen.
 */
package com.nornenix.lifecalendar.reminders;

import static com.nornenix.lifecalendar.reminders.RemindTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.recordthing.NoteRemindActivity;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.service.ScreenService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Job: a reminder broadcast at its time rings, posts its notification, wakes the screen and opens
 * the reminder screen; the notification's close button and the screen's button stop the ring.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindRingTest {

	@Before
	public void setUp() throws Exception {
		RemindTestSupport.setUp();
	}

	@After
	public void tearDown() {
		RemindTestSupport.tearDown();
	}

	@Test
	public void reminderAtItsTimeRingsNotifiesAndStops() throws Exception {
		// Keeps the broadcast inside the reminder's minute; the second test shows one arriving in
		// another minute is ignored.
		awayFromMinuteEnd();
		// Date type 2, date view 0, the current HHmm00 time; the two-line title checks that only
		// the first line is shown.
		RecordThing record = saveRemindRecord("交电费\n明细", newRemind(2, 0, nowTime()), 0);
		Application app = RuntimeEnvironment.getApplication();

		broadcast(new Intent("com.udprv.lifecalendar.COLOK").putExtra("remind", record.getRemind()));

		assertTrue(ringing());
		// Record ids are longs; the notification id is the truncated int, and the close
		// PendingIntent below is looked up with the same request code.
		int id = (int) record.getRecordId();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		android.app.Notification n = shadowOf(nm).getNotification(id);
		assertNotNull(n);
		// Inflates the notification's custom RemoteViews into a throwaway parent to read the title
		// as it would be drawn.
		TextView title = (TextView) n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tv_title);
		assertEquals("交电费", title.getText().toString());
		assertEquals(ScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Moves the main looper's clock on five seconds, which runs the delayed ScreenService
		// stop.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(ScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		// The reminder screen shows the record's first title line.
		Intent screen = shadowOf(app).getNextStartedActivity();
		assertEquals(NoteRemindActivity.class.getName(), screen.getComponent().getClassName());
		Activity remindScreen = Robolectric.buildActivity(NoteRemindActivity.class, screen).setup().get();
		assertEquals("交电费", ((TextView) remindScreen.findViewById(R.id.tv_note_remind_title)).getText().toString());

		// The notification's close button stops the ring, clears it and closes the screen.
		PendingIntent close = PendingIntent.getBroadcast(app, id, new Intent("stopCustomRingTone"), PendingIntent.FLAG_NO_CREATE);
		close.send();
		// Runs the stop receiver's main-thread work before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ringing());
		assertNull(shadowOf(nm).getNotification(id));
		assertTrue(remindScreen.isFinishing());
	}

	@Test
	public void reminderOutsideItsMinuteDoesNothing() throws Exception {
		awayFromMinuteEnd();
		// A delayed broadcast that arrives after the reminder's minute has passed.
		int earlier = nowTime() >= 100 ? nowTime() - 100 : nowTime() + 100;
		RecordThing record = saveRemindRecord("开会", newRemind(2, 0, earlier), 0);

		broadcast(new Intent("com.udprv.lifecalendar.COLOK").putExtra("remind", record.getRemind()));

		assertFalse(ringing());
		// No started activity means the reminder screen was not opened.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
