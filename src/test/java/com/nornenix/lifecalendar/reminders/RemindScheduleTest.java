/*
 * Sets a reminder to 每天 through the settings and frequency screens, then stores it together with a
 * one-off control for the same minute. Time is moved by switching the default zone, and
 * ACTION_TIME_TICK is sent so the main service decides what is due. Sent COLOK broadcasts are
 * counted per remind id. At the first tick both are sent; an hour on, nothing new goes out. At 23
 * hours the day's list is rebuilt, and at 24 hours only the daily one is sent again.
 */
package com.nornenix.lifecalendar.reminders;

import static com.nornenix.lifecalendar.reminders.RemindTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.remind.RemindPinlvActivity;
import com.nornenix.lifecalendar.activity.remind.RemindSettingActivity;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.record.RecordThing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * Job: a reminder set to repeat daily is picked up by the main service when saved and sent out
 * (broadcast COLOK) at its minute, and again the next day, while a one-off one is not.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindScheduleTest {
	@Before
	public void setUp() throws Exception {
		RemindTestSupport.setUp();
	}

	@After
	public void tearDown() {
		RemindTestSupport.tearDown();
	}

	@Test
	public void savedDailyReminderIsSentAtItsTimeTodayAndTheNextDay() throws Exception {
		// With a local hour of 1..22, base+23 and base+24 show the next day: at UTC-12 10:15,
		// base+23 is UTC+11 at 09:15 next day and base+24 is UTC+12 at 10:15.
		int base = pickBaseOffset();
		awayFromMinuteEnd();
		int time = nowTime();

		// The reminder screen: frequency "每天" picked on the frequency screen, time picked, saved.
		Remind remind = newRemind(1, today(), 80000);
		Activity setting = Robolectric.buildActivity(RemindSettingActivity.class,
				new Intent().putExtra("remind", remind)).setup().get();
		setting.findViewById(R.id.ll_remind_pinlv).performClick();
		Intent toPinlv = shadowOf(setting).getNextStartedActivity();
		Activity pinlv = Robolectric.buildActivity(RemindPinlvActivity.class, toPinlv).setup().get();
		ListView list = (ListView) pinlv.findViewById(R.id.listview);
		list.performItemClick(list.getChildAt(1), 1, 0);
		pinlv.findViewById(R.id.ll_save).performClick();
		shadowOf(setting).receiveResult(toPinlv, shadowOf(pinlv).getResultCode(), shadowOf(pinlv).getResultIntent());
		((RemindSettingActivity) setting).onDateTimePicketDialog(time / 10000, time / 100 % 100, 0, 2);
		setting.findViewById(R.id.ll_save).performClick();
		// The settings screen answers with code 257 and the reminder in extra "remind"; the
		// frequency pick turned date type 1 into 2.
		assertEquals(257, shadowOf(setting).getResultCode());
		Remind saved = (Remind) shadowOf(setting).getResultIntent().getSerializableExtra("remind");
		assertEquals(2, saved.getRemindDateType());
		assertEquals(time, saved.getRemindTime());

		// Stored as the new-reminder screen stores it, which then tells the main service. A
		// one-off reminder at the same minute is the control.
		startMainService();
		RecordThing daily = saveRemindRecord("买菜", saved, 0);
		RecordThing once = saveRemindRecord("取快递", newRemind(1, today(), time), 0);
		broadcast(new Intent("android.action.update.recordThing"));

		// Still the same minute, so each due reminder is sent once.
		tick();
		assertEquals(1, remindBroadcasts(daily.getRecordId()).size());
		assertEquals(1, remindBroadcasts(once.getRecordId()).size());

		// An hour later nothing is due.
		useOffset(base + 1);
		tick();
		assertEquals(1, remindBroadcasts(daily.getRecordId()).size());

		// The next day, an hour before: the day's list is rebuilt; at the time only the daily one is sent.
		useOffset(base + 23);
		tick();
		useOffset(base + 24);
		tick();
		assertEquals(2, remindBroadcasts(daily.getRecordId()).size());
		assertEquals(1, remindBroadcasts(once.getRecordId()).size());
	}
}
