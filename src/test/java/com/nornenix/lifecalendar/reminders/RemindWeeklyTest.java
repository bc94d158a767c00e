/*
 * Drives the reminder screens the way a user would: the setting screen, then the frequency list,
 * then the custom weekday grid, with each screen's result passed back by hand before the Remind is
 * saved. The saved Remind is stored with a record and the main service is started. The clock is
 * then stepped with the RemindTestSupport helpers while reminder broadcasts for the record are
 * counted: one on today's weekday, and no more a day later.
 */
package com.nornenix.lifecalendar.reminders;

import static com.nornenix.lifecalendar.reminders.RemindTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.remind.RemindCustomPinlvActivity;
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

import java.util.Calendar;

/** Job: a weekly reminder picked on the custom frequency screen is sent only on the chosen weekday. */
@RunWith(RobolectricTestRunner.class)
public class RemindWeeklyTest {
	@Before
	public void setUp() throws Exception {
		RemindTestSupport.setUp();
	}

	@After
	public void tearDown() {
		RemindTestSupport.tearDown();
	}

	@Test
	public void weeklyReminderSkipsTheDaysNotChosen() throws Exception {
		int base = pickBaseOffset();
		awayFromMinuteEnd();
		int time = nowTime();

		// From the reminder screen: frequency, then "自定义", only today's weekday (grid: 周日 .. 周六).
		Remind remind = newRemind(1, today(), time);
		// The setting screen is opened with the new Remind under the "remind" extra, the same key
		// its saved result is read back from below.
		Activity setting = Robolectric.buildActivity(RemindSettingActivity.class,
				new Intent().putExtra("remind", remind)).setup().get();
		setting.findViewById(R.id.ll_remind_pinlv).performClick();
		Intent toPinlv = shadowOf(setting).getNextStartedActivity();
		Activity pinlv = Robolectric.buildActivity(RemindPinlvActivity.class, toPinlv).setup().get();
		pinlv.findViewById(R.id.rl_custom).performClick();
		Intent toCustom = shadowOf(pinlv).getNextStartedActivity();
		Activity custom = Robolectric.buildActivity(RemindCustomPinlvActivity.class, toCustom).setup().get();
		GridView weekdays = (GridView) custom.findViewById(R.id.setweek).findViewById(R.id.gv_weekday);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 and Calendar.SUNDAY is 1, so the grid index is
		// 0..6. On a Wednesday, 4 - 1 = 3, and the label must then read "每" + names[3].
		int position = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		weekdays.performItemClick(weekdays.getChildAt(position), position, position);
		String[] names = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
		assertEquals("每" + names[position], ((TextView) custom.findViewById(R.id.tv_custom_pinlv)).getText().toString());
		custom.findViewById(R.id.ll_save).performClick();
		// Robolectric does not pass results between activities that were built separately, so each
		// result is delivered by hand, innermost first. The frequency screen must hold the custom
		// choice before its own result goes on to the setting screen.
		shadowOf(pinlv).receiveResult(toCustom, shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());
		shadowOf(setting).receiveResult(toPinlv, shadowOf(pinlv).getResultCode(), shadowOf(pinlv).getResultIntent());
		setting.findViewById(R.id.ll_save).performClick();
		Remind saved = (Remind) shadowOf(setting).getResultIntent().getSerializableExtra("remind");
		// The Remind that the setting screen returns must carry date type 3 for this choice.
		assertEquals(3, saved.getRemindDateType());

		startMainService();
		RecordThing record = saveRemindRecord("健身", saved, 0);
		// The record change is announced before the first tick, so the service works from the
		// saved reminder.
		broadcast(new Intent("android.action.update.recordThing"));
		tick();
		assertEquals(1, remindBroadcasts(record.getRecordId()).size());

		// Tomorrow at the same time: not a chosen day.
		useOffset(base + 23);
		// Two ticks, one offset step apart around the next day's time, would catch a reminder
		// firing on either. The count staying at one shows the unchosen day is skipped.
		tick();
		useOffset(base + 24);
		tick();
		assertEquals(1, remindBroadcasts(record.getRecordId()).size());
	}
}
