/*
 * Drives the alarm clock end to end under Robolectric. Clocks are saved straight into the database
 * or through the clock screens, the main service is started, and after each tick() the test reads
 * which ring screen, if any, the app started. Instead of waiting real minutes, the tests change
 * the default time zone so that the same instant reads 15 or 30 minutes later. The snooze button
 * asks Android to start the main service again, and the tests hand those start intents to the
 * service themselves.
 */
package com.nornenix.lifecalendar.reminders;

import static com.nornenix.lifecalendar.reminders.RemindTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.MainActivity;
import com.nornenix.lifecalendar.activity.clock.ClockMainActivity;
import com.nornenix.lifecalendar.activity.clock.ClockSetRemindActivity;
import com.nornenix.lifecalendar.activity.clock.SetClockActivity;
import com.nornenix.lifecalendar.database.sqlite.SQLiteClock;
import com.nornenix.lifecalendar.manager.ClockRemindManager;
import com.nornenix.lifecalendar.model.record.Clock;
import com.nornenix.lifecalendar.service.LifeCalendarMainService;
import com.nornenix.lifecalendar.view.wheelview.WheelView;
import com.nornenix.riliframwork.utils.MathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Jobs of the alarm clock: a clock rings at its time, snoozes (two snoozed clocks each ring again, also after the
 * service restarts), and repeats only on its days.
 */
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
		// Reads the clock back by its rId, so the returned object carries the id the database gave
		// it; due() and the ring intents' clock_id are compared against that id.
		return new SQLiteClock(context()).getCollectById(" and rId = " + clock.getrId());
	}

	static int hhmm() {
		Calendar c = Calendar.getInstance();
		// Current local time as HHmm, for example 7:05 gives 705; it follows the default time
		// zone, so changing the zone changes what it reads.
		return c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
	}

	static boolean due(Clock clock) {
		// Due means listed by ClockRemindManager for the current HHmm; ids are compared because
		// the listed clocks are freshly loaded objects.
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
		// After the tick, the service must have started the ring screen for this clock, passing
		// its database id as clock_id.
		Intent ring = shadowOf(app).getNextStartedActivity();
		assertNotNull(ring);
		assertEquals(ClockSetRemindActivity.class.getName(), ring.getComponent().getClassName());
		assertEquals(clock.getId(), ring.getIntExtra("clock_id", 0));

		Activity screen = Robolectric.buildActivity(ClockSetRemindActivity.class, ring).setup().get();
		screen.findViewById(R.id.clock_nap).performClick();
		assertEquals("15min后再次提醒", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		Intent restart = shadowOf(app).getNextStartedService();
		// Skips any other services the app started until the request to start the main service;
		// null means no such request was made, which the next assert reports.
		while (restart != null && !LifeCalendarMainService.class.getName().equals(restart.getComponent().getClassName())) {
			restart = shadowOf(app).getNextStartedService();
		}
		assertNotNull(restart);
		final Intent reload = restart;
		step(() -> service.onStartCommand(reload, 0, 2));

		// Kathmandu reads the same instant 15 minutes later than Kolkata, exactly the snooze
		// interval, so this tick must ring the clock again.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kathmandu"));
		tick();
		Intent again = shadowOf(app).getNextStartedActivity();
		assertNotNull(again);
		assertEquals(clock.getId(), again.getIntExtra("clock_id", 0));
	}

	/** The next ring screen that the app started: the clock it rings for. */
	private static int nextRing() {
		// Drains the queue of started activities and skips anything that is not a ring screen;
		// returns 0 once the queue runs out.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			if (ClockSetRemindActivity.class.getName().equals(i.getComponent().getClassName())) {
				return i.getIntExtra("clock_id", 0);
			}
		}
		return 0;
	}

	@Test
	public void twoSnoozedClocksBothRingAgainAlsoAfterTheServiceRestarts() throws Exception {
		// UTC+5:30, then the same instant read 15 and 30 minutes later (UTC+5:45, UTC+6:00).
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		awayFromMinuteEnd();
		Clock first = saveClock(-2, hhmm(), 15);
		// Both clocks are set to the current minute, so one tick rings both; they differ only in
		// their snooze of 15 and 30 minutes.
		Clock second = saveClock(-2, hhmm(), 30);
		LifeCalendarMainService service = startMainService();
		tick();
		// Each round opens a ring screen for the next clock rung, snoozes it, and passes the
		// resulting reload to the service before the next round.
		for (int i = 0; i < 2; i++) {
			Intent ring = new Intent(context(), ClockSetRemindActivity.class).putExtra("clock_id", nextRing());
			Activity screen = Robolectric.buildActivity(ClockSetRemindActivity.class, ring).setup().get();
			screen.findViewById(R.id.clock_nap).performClick();
			deliverClockReloads(service);
		}

		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kathmandu"));
		tick();
		// At +15 minutes only the 15-minute snooze is over, so the first clock rings.
		assertEquals(first.getId(), nextRing());
		// The service is started anew, as after Android stopped it.
		step(service::onDestroy);
		startMainService();
		// Dhaka (UTC+6:00) reads 30 minutes past Kolkata, when the second snooze ends; that clock
		// must still ring although it was snoozed on the destroyed service.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dhaka"));
		tick();
		assertEquals(second.getId(), nextRing());
	}

	/** Hands the main service the clock reloads (type 109) that the app asked for, as Android starts it. */
	private static void deliverClockReloads(final LifeCalendarMainService service) throws InterruptedException {
		// Drains every queued service start, so starts of other types are discarded; only type 109
		// reaches the service, with start id 1.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			final Intent start = i;
			if (start.getIntExtra("type", 0) == 109) {
				step(() -> service.onStartCommand(start, 0, 1));
			}
		}
	}

	@Test
	public void clockAddedOnTheClockScreensRingsTheSameDay() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Each pair reads the same instant 15 minutes apart (UTC+5:30/+5:45, UTC+8:45/+9:00).
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		String later = "Asia/Kathmandu";
		// At 23:xx in Kolkata, a clock 15 minutes ahead could fall on the next day; Eucla reads
		// that instant as 02:15 to 03:14, so the clock and its ring stay on one day.
		if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 23) {
			TimeZone.setDefault(TimeZone.getTimeZone("Australia/Eucla"));
			later = "Asia/Tokyo";
		}
		LifeCalendarMainService service = startMainService();

		// Records tab, 闹钟, add: a clock 15 minutes ahead.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.lin_menu_main_recordthing).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.item_view_recover_clock).findViewById(R.id.common_itemnormal_container).performClick();
		Intent toClocks = shadowOf(main).getNextStartedActivity();
		assertEquals(ClockMainActivity.class.getName(), toClocks.getComponent().getClassName());
		ActivityController<ClockMainActivity> home = Robolectric.buildActivity(ClockMainActivity.class, toClocks).setup();
		// Empties the queue of service starts before the new clock is saved, so the next delivery
		// carries only what saving and returning asked for.
		deliverClockReloads(service);
		home.get().findViewById(R.id.add_linear).performClick();
		SetClockActivity set = Robolectric.buildActivity(SetClockActivity.class,
				shadowOf(home.get()).getNextStartedActivity()).setup().get();
		awayFromMinuteEnd();
		Calendar at = Calendar.getInstance();
		// Hour and minute go in as the wheels' item indexes; at 8:50 the wheels are set to items 9
		// and 5.
		at.add(Calendar.MINUTE, 15);
		((WheelView) set.findViewById(R.id.one_choice0)).setCurrentItem(at.get(Calendar.HOUR_OF_DAY));
		((WheelView) set.findViewById(R.id.one_choice1)).setCurrentItem(at.get(Calendar.MINUTE));
		set.findViewById(R.id.lay_add_recordthing).performClick();
		// Takes the clock list through the lifecycle it goes through when the set screen closes
		// and the list comes back to the front.
		home.pause().stop().restart().start().resume();
		deliverClockReloads(service);

		// The later zone reads the same instant 15 minutes on, the new clock's minute, so this
		// tick must start a ring screen.
		TimeZone.setDefault(TimeZone.getTimeZone(later));
		tick();
		Intent ring = shadowOf(app).getNextStartedActivity();
		assertNotNull(ring);
		assertEquals(ClockSetRemindActivity.class.getName(), ring.getComponent().getClassName());
	}

	@Test
	public void weeklyClockIsDueOnlyOnItsDays() throws Exception {
		int base = pickBaseOffset();
		int dow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// Bit 0 is Monday .. bit 6 Sunday; only today is chosen.
		int bit = dow == Calendar.SUNDAY ? 6 : dow - Calendar.MONDAY;
		Clock weekly = saveClock(1 << bit, 2359, 0);
		assertTrue(due(weekly));
		// Once the offset is raised by 24 from the base picked above, the test expects the clock
		// no longer to be due.
		useOffset(base + 24);
		assertTrue(!due(weekly));
	}

	@Test
	public void mondayToFridayClockIsDueOnWeekdaysOnly() {
		// SetClockActivity stores "每周 周一到周五" as -4.
		Clock workweek = saveClock(-4, 2359, 0);
		int dow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		boolean weekday = dow != Calendar.SATURDAY && dow != Calendar.SUNDAY;
		// Due on Monday to Friday and not on Saturday or Sunday, as read in the current default
		// zone.
		assertEquals(weekday, due(workweek));
	}
}
