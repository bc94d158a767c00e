/*
 * Drives the clock screens under Robolectric against a database that freshDatabase resets but does
 * not open, so the first activity built has to create it. The home test follows the add button
 * into SetClockActivity, saves, then replays the home lifecycle so its title count and list
 * reload. A second test saves straight from ClockAddActivity and reads the row back through
 * SQLiteClock. The third sets a one-time clock to the current minute, leaves with the back key,
 * saves from the prompt and checks the stored repeat type holds tomorrow's date.
 */
package com.nornenix.lifecalendar.reminders;

import static com.nornenix.lifecalendar.reminders.RemindTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.clock.ClockAddActivity;
import com.nornenix.lifecalendar.activity.clock.ClockMainActivity;
import com.nornenix.lifecalendar.activity.clock.SetClockActivity;
import com.nornenix.lifecalendar.database.sqlite.SQLiteClock;
import com.nornenix.lifecalendar.model.record.Clock;
import com.nornenix.lifecalendar.view.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Setting an alarm clock through the screens, on a database the first screen creates; leaving with the back key asks to save. */
@RunWith(RobolectricTestRunner.class)
public class ClockScreensTest {
	@Before
	public void setUp() throws Exception {
		// Uses freshDatabase rather than RemindTestSupport.setUp, so no table exists before the
		// first screen runs.
		freshDatabase();
	}

	@After
	public void tearDown() {
		// Restores the default time zone moved by pickBaseOffset and stops any ring player left
		// playing.
		RemindTestSupport.tearDown();
	}

	/**
	 * Inflates each adapter row through getView with no recycled view and reads its
	 * clock_item_name text; rows without that view add nothing, so only clock rows are listed.
	 */
	private static List<String> shownNames(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView name = (TextView) adapter.getView(i, null, list).findViewById(R.id.clock_item_name);
			if (name != null) {
				names.add(name.getText().toString());
			}
		}
		return names;
	}

	@Test
	public void clockHomeOpensOnFreshInstallAndAddedClockIsListed() throws Exception {
		ActivityController<ClockMainActivity> home = Robolectric.buildActivity(ClockMainActivity.class).setup();
		TextView title = (TextView) home.get().findViewById(R.id.txt_title_name);
		assertEquals("闹钟(0)", title.getText().toString());

		home.get().findViewById(R.id.add_linear).performClick();
		Intent add = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(SetClockActivity.class.getName(), add.getComponent().getClassName());
		SetClockActivity set = Robolectric.buildActivity(SetClockActivity.class, add).setup().get();
		set.findViewById(R.id.lay_add_recordthing).performClick();
		assertTrue(set.isFinishing());

		// The home screen shows the new clock only after this stop-and-resume pass, as on
		// returning from SetClockActivity; the title view is the same instance, so its text is
		// updated in place.
		home.pause().stop().restart().start().resume();
		assertEquals("闹钟(1)", title.getText().toString());
		assertEquals("[起床闹钟]", shownNames((ListView) home.get().findViewById(R.id.alarms_list)).toString());
	}

	@Test
	public void otherVersionAddScreenSavesClock() throws Exception {
		ClockAddActivity add = Robolectric.buildActivity(ClockAddActivity.class).setup().get();
		add.findViewById(R.id.lay_add_recordthing).performClick();
		assertTrue(add.isFinishing());
		// SQLiteClock appends the clause to its own query, hence the leading " and".
		List<Clock> saved = new SQLiteClock(add).getCollectByWhere(" and status = 3");
		assertEquals(1, saved.size());
		// Saving from this screen with no edits stores one clock whose type value is 800.
		assertEquals(800, saved.get(0).getTypeValue());
	}
	@Test
	public void oneTimeClockSavedFromTheBackKeyPromptRingsTomorrow() throws Exception {
		// Moves the default zone so the local hour is 1..22; the date read at the start and the
		// one computed for tomorrow then cannot be split by midnight.
		pickBaseOffset();
		// Keeps now inside one minute for the rest of the test, so the hour and minute read below
		// stay current.
		awayFromMinuteEnd();
		Calendar now = Calendar.getInstance();
		SetClockActivity set = Robolectric.buildActivity(SetClockActivity.class).setup().get();
		// a one-time clock set to the current minute, which has already begun today
		((WheelView) set.findViewById(R.id.one_choice0)).setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
		((WheelView) set.findViewById(R.id.one_choice1)).setCurrentItem(now.get(Calendar.MINUTE));
		set.findViewById(R.id.shake_btn).performClick();// 振动

		// A full back press, down then up; the screen answers with a leave prompt, and idling the
		// main looper lets the dialog show.
		set.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		set.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse("the leave prompt keeps the screen open", set.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text2).performClick();// 保存

		assertTrue(set.isFinishing());
		List<Clock> saved = new SQLiteClock(set).getCollectByWhere(" and status = 3");
		assertEquals(1, saved.size());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// Tomorrow packed as year*10000 + month*100 + day; Calendar.MONTH is zero-based, so the
		// sixth of the first month gives year*10000 + 106.
		assertEquals(tomorrow.get(Calendar.YEAR) * 10000 + (tomorrow.get(Calendar.MONTH) + 1) * 100
				+ tomorrow.get(Calendar.DATE), saved.get(0).getRepeatType());
	}
}
