/*
 * Turns the week notification on through its preference and update broadcast, then checks the
 * posted notification's icon and inflated content view against the clock. It then turns the
 * preference off and sets up the settings activity, whose creation must cancel the notification;
 * both checks look the notification up by id 20000.
 */
package com.nornenix.lifecalendar.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.syssetting.NotificationSetActivity;
import com.nornenix.lifecalendar.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * Job: the calendar notification (this week, today's number as the status bar icon) is shown
 * while its setting is on and removed when the settings screen turns it off.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationBarTest {

	@Test
	public void weekNotificationFollowsTheSetting() {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		SPUtil.putBoolean(app, "enable_week_notification", true);
		// The receiver runs only when the main looper is idled on the next line.
		app.sendBroadcast(new Intent("update_notification_week_action"));
		shadowOf(Looper.getMainLooper()).idle();

		Notification shown = shadowOf(nm).getNotification(20000);
		assertNotNull(shown);
		Calendar today = Calendar.getInstance();
		int day = today.get(Calendar.DAY_OF_MONTH);
		// The status bar icon is the drawable named after today's day of month, day_17 on the
		// 17th.
		assertEquals(app.getResources().getIdentifier("day_" + day, "drawable", app.getPackageName()), shown.icon);
		// Inflates the notification's RemoteViews into a throwaway parent so its text views can be
		// read.
		View week = shown.contentView.apply(app, new FrameLayout(app));
		// Maps Calendar's Sunday=1 to Saturday=7 onto slots 1 to 7 starting Monday: Monday (2)
		// gives 1 + 7 % 7 = 1 and Sunday (1) gives 1 + 6 % 7 = 7.
		int slot = 1 + (today.get(Calendar.DAY_OF_WEEK) + 5) % 7; // Monday-first by default
		int solar = app.getResources().getIdentifier("solar_" + slot, "id", app.getPackageName());
		assertEquals(String.valueOf(day), ((TextView) week.findViewById(solar)).getText().toString());

		// Turned off: the settings screen stores the switch and removes the notification.
		SPUtil.putBoolean(app, "enable_week_notification", false);
		// setup runs create, start and resume, so the cancel must have happened by the time it
		// returns.
		Robolectric.buildActivity(NotificationSetActivity.class).setup();
		assertNull(shadowOf(nm).getNotification(20000));
	}
}
