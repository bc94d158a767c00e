package com.nornenix.lifecalendar.me;

import static com.nornenix.lifecalendar.me.MeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.skin.SkinActivity;
import com.nornenix.lifecalendar.activity.syssetting.DaySettingActivity;
import com.nornenix.lifecalendar.activity.syssetting.SystemSettingActivity;
import com.nornenix.lifecalendar.fragment.CalendarMonthFragmentNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.StubServers;

/** Job: the first day of the week set in 日历设置 is the calendar tab's first column. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void database() throws Exception {
		startServers();
	}

	@After
	public void stop() {
		StubServers.stopAll();
	}

	/** The first title of the calendar's week row. */
	private static String firstColumn() {
		ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
		c.get().getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new CalendarMonthFragmentNew(), "calendar").commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		View week = c.get().findViewById(R.id.weekViewC);
		return ((TextView) ((ViewGroup) ((ViewGroup) week).getChildAt(0)).getChildAt(0)).getText().toString();
	}

	@Test
	public void firstDayOfWeekChangesCalendarsFirstColumn() throws Exception {
		// Monday first until set otherwise
		assertEquals("一", firstColumn());

		SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		settings.findViewById(R.id.rel_personal_account_day_setting).findViewById(R.id.common_itemnormal_container).performClick();
		DaySettingActivity daySetting = next(settings, DaySettingActivity.class);
		View weekFirst = daySetting.findViewById(R.id.week_first).findViewById(R.id.common_itemcb_checkbox);
		weekFirst.performClick();
		assertEquals("日", firstColumn());
	}

	@Test
	public void skinScreenListsSkinsAndMarksTheChosenOne() {
		SkinActivity skin = Robolectric.buildActivity(SkinActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) skin.findViewById(R.id.skin_gridview);
		assertEquals(2, grid.getCount());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.iv_skin_check).getVisibility());
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iv_skin_check).getVisibility());
	}
}
