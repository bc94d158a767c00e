package com.nornenix.lifecalendar.reminders;

import static com.nornenix.lifecalendar.reminders.RemindTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.remind.RemindCustomPinlvActivity;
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
import java.util.TimeZone;

/** Job: a weekly reminder picked on the custom frequency screen is sent only on the chosen weekday. */
@RunWith(RobolectricTestRunner.class)
public class RemindWeeklyTest {
	private TimeZone zone;

	@Before
	public void keepZone() {
		zone = TimeZone.getDefault();
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void weeklyReminderSkipsTheDaysNotChosen() throws Exception {
		int base = pickBaseOffset();
		awayFromMinuteEnd();
		int time = nowTime();

		// Only today's weekday is chosen on the custom frequency screen (grid: 周日 .. 周六).
		Activity custom = Robolectric.buildActivity(RemindCustomPinlvActivity.class,
				new Intent().putExtra("type", 3)).setup().get();
		GridView weekdays = (GridView) custom.findViewById(R.id.setweek).findViewById(R.id.gv_weekday);
		int position = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		weekdays.performItemClick(weekdays.getChildAt(position), position, position);
		custom.findViewById(R.id.ll_save).performClick();
		assertEquals(258, shadowOf(custom).getResultCode());

		Remind remind = newRemind(1, today(), time);
		Activity setting = Robolectric.buildActivity(RemindSettingActivity.class,
				new Intent().putExtra("remind", remind)).setup().get();
		shadowOf(setting).receiveResult(new Intent(setting, RemindCustomPinlvActivity.class), 258,
				shadowOf(custom).getResultIntent());
		setting.findViewById(R.id.ll_save).performClick();
		Remind saved = (Remind) shadowOf(setting).getResultIntent().getSerializableExtra("remind");
		assertEquals(3, saved.getRemindDateType());

		startMainService();
		RecordThing record = saveRemindRecord("健身", saved, 0);
		broadcast(new Intent("android.action.update.recordThing"));
		tick();
		assertEquals(1, remindBroadcasts(record.getRecordId()).size());

		// Tomorrow at the same time: not a chosen day.
		useOffset(base + 23);
		tick();
		useOffset(base + 24);
		tick();
		assertEquals(1, remindBroadcasts(record.getRecordId()).size());
	}
}
