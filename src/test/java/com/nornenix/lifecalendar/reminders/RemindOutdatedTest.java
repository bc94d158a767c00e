/*
 * Signs in a user through shared preferences, saves a reminder for 00:30 today under that user,
 * starts the main service and sends the record-update broadcast. It then takes notification 0,
 * checks that its content intent opens RemindOutDateActivity, and builds that screen from it. The
 * notification count is compared with the list's own length rather than with 1, and the row for 还书
 * is searched for by title to check its time column.
 */
package com.nornenix.lifecalendar.reminders;

import static com.nornenix.lifecalendar.reminders.RemindTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.remind.RemindOutDateActivity;
import com.nornenix.lifecalendar.util.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * Job: a signed-in user's reminder whose time today has already passed is announced as outdated,
 * and the notification opens the outdated list showing it.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindOutdatedTest {
	@Before
	public void setUp() throws Exception {
		RemindTestSupport.setUp();
	}

	@After
	public void tearDown() {
		RemindTestSupport.tearDown();
	}

	@Test
	public void pastReminderGoesToTheOutdatedList() throws Exception {
		// Only the zone change matters here; the returned offset is not needed.
		pickBaseOffset();
		Context ctx = context();
		SPUtil.putInt(SPUtil.DEFAULT_PREFERENCES_NAME, ctx, "userId", 1001);
		// Both preferences and the record's user id 1001 are in place before the service starts,
		// so its first check sees them.
		SPUtil.putBoolean(SPUtil.DEFAULT_PREFERENCES_NAME, ctx, "outdate_remind", true);
		// 00:30 today has passed: the base zone's local hour is at least 1.
		saveRemindRecord("还书", newRemind(1, today(), 3000), 1001);

		startMainService();
		// Sent through step, which waits for the worker threads the service starts before the
		// notification is read.
		broadcast(new Intent("android.action.update.recordThing"));

		// The notification counts every outdated reminder of the user and opens the list of them.
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(0);
		assertNotNull(n);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(RemindOutDateActivity.class.getName(), open.getComponent().getClassName());
		Activity list = Robolectric.buildActivity(RemindOutDateActivity.class, open).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.activity_outdate_remind_lv);
		int count = lv.getAdapter().getCount();
		assertEquals("你有" + count + "条过期提醒", shadowOf(n).getContentText().toString());
		View row = null;
		// Stops at the first row titled 还书; the stored time 3000 is shown as hours and minutes
		// spaced around a colon.
		for (int i = 0; i < count && row == null; i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if ("还书".equals(((TextView) v.findViewById(R.id.item_outdate_remind_title)).getText().toString())) {
				row = v;
			}
		}
		assertNotNull(row);
		assertEquals("00 : 30", ((TextView) row.findViewById(R.id.item_outdate_remind_time)).getText().toString());
	}
}
