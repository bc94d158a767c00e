package com.nornenix.lifecalendar.reminders;

import static com.nornenix.lifecalendar.reminders.RemindTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.clock.ClockSetRemindActivity;
import com.nornenix.lifecalendar.database.sqlite.SQLiteClock;
import com.nornenix.lifecalendar.manager.ClockRemindManager;
import com.nornenix.lifecalendar.model.record.Clock;
import com.nornenix.lifecalendar.service.LifeCalendarMainService;
import com.nornenix.riliframwork.utils.MathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** Jobs of the alarm clock: a clock rings at its time, snoozes, and repeats only on its days. */
@RunWith(RobolectricTestRunner.class)
public class ClockAlarmTest {
	@Before
	public void setUp() throws Exception {
		RemindTestSupport.setUp();
	}

	@After
	public void tearDown() {
		RemindTestSupport.tearDown();
	}

	/** A clock as SetClockActivity saves it: typeValue HHmm, isClose true means switched on. */
	static Clock saveClock(int repeatType, int hhmm, int napMin) {
		Clock clock = new Clock();
		clock.setrId(MathUtils.getRid());
		clock.setRepeatType(repeatType);
		clock.setTypeValue(hhmm);
		clock.setRingtoneType(1);
		clock.setRingtoneTitle("闹铃");
		clock.setRingtonePath("android.resource://" + context().getPackageName() + "/" + R.raw.naoling);
		clock.setClockName("起床");
		clock.setNapMin(napMin);
		clock.setClose(true);
		new SQLiteClock(context()).insertCollect(clock);
		return new SQLiteClock(context()).getCollectById(" and rId = " + clock.getrId());
	}

	static int hhmm() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
	}

	static boolean due(Clock clock) {
		List<Clock> list = new ClockRemindManager().getClockList(context(), hhmm());
		for (Clock c : list) {
			if (c.getId() == clock.getId()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void clockRingsAtItsTimeAndSnoozeRingsAgainAfterItsInterval() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// India (UTC+5:30) and Nepal (UTC+5:45): the same instant read 15 minutes later.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		awayFromMinuteEnd();
		Clock clock = saveClock(-2, hhmm(), 15);

		final LifeCalendarMainService service = startMainService();
		tick();
		Intent ring = shadowOf(app).getNextStartedActivity();
		assertNotNull(ring);
		assertEquals(ClockSetRemindActivity.class.getName(), ring.getComponent().getClassName());
		assertEquals(clock.getId(), ring.getIntExtra("clock_id", 0));

		Activity screen = Robolectric.buildActivity(ClockSetRemindActivity.class, ring).setup().get();
		screen.findViewById(R.id.clock_nap).performClick();
		assertEquals("15min后再次提醒", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		Intent restart = shadowOf(app).getNextStartedService();
		while (restart != null && !LifeCalendarMainService.class.getName().equals(restart.getComponent().getClassName())) {
			restart = shadowOf(app).getNextStartedService();
		}
		assertNotNull(restart);
		final Intent reload = restart;
		step(() -> service.onStartCommand(reload, 0, 2));

		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kathmandu"));
		tick();
		Intent again = shadowOf(app).getNextStartedActivity();
		assertNotNull(again);
		assertEquals(clock.getId(), again.getIntExtra("clock_id", 0));
	}

	@Test
	public void weeklyClockIsDueOnlyOnItsDays() throws Exception {
		int base = pickBaseOffset();
		int dow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// Bit 0 is Monday .. bit 6 Sunday; only today is chosen.
		int bit = dow == Calendar.SUNDAY ? 6 : dow - Calendar.MONDAY;
		Clock weekly = saveClock(1 << bit, 2359, 0);
		assertTrue(due(weekly));
		useOffset(base + 24);
		assertTrue(!due(weekly));
	}

	@Test
	public void mondayToFridayClockIsDueOnWeekdaysOnly() {
		// SetClockActivity stores "每周 周一到周五" as -4.
		Clock workweek = saveClock(-4, 2359, 0);
		int dow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		boolean weekday = dow != Calendar.SATURDAY && dow != Calendar.SUNDAY;
		assertEquals(weekday, due(workweek));
	}
}
