/*
 * Checks the date-change path end to end: a day widget and a week widget are placed and drawn
 * under UTC-12, the zone is moved to UTC+12, DATE_CHANGED is broadcast, and the services it starts
 * are run by hand so their redraws reach the shadowed widget manager. The assertions then compare
 * the widgets' texts, the stored recordWeekDate and the started service intents with the new
 * wall-clock day. The default zone is process-wide, so it is captured when the test instance is
 * built and put back after each test.
 */
package com.nornenix.lifecalendar.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.service.LifeCalendarMainService;
import com.nornenix.lifecalendar.service.widget.TimeWidgetUpdateService;
import com.nornenix.lifecalendar.widget.MyNoteWidget;
import com.nornenix.lifecalendar.widget.RecordWeekWidgetProvider;
import com.nornenix.lifecalendar.widget.service.RecordWeekUpdateService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Job: when the date changes (system broadcast DATE_CHANGED), the widgets redraw on the new day
 * and the main service is told to reschedule reminders and clocks. The app reads the wall clock,
 * so the next day is reached by moving the default zone from UTC-12 to UTC+12 (24 hours on).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetManagerShadow.class)
public class DateChangeTest {
	/**
	 * Initialised when JUnit builds the instance, before the test changes the zone, so restoreZone
	 * puts back the zone the runner started with.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private Application app;
	private AppWidgetManager manager;

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void dateChangeRedrawsTheWidgetsOnTheNewDay() throws Exception {
		app = RuntimeEnvironment.getApplication();
		WidgetsTestSupport.awaitTables();
		manager = AppWidgetManager.getInstance(app);
		// Etc/GMT+12 is UTC-12, because the Etc names invert the sign; setting it before the
		// widgets are created makes their first draw use the earlier day.
		TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
		int dayId = shadowOf(manager).createWidget(MyNoteWidget.class, R.layout.widget_layout_riqi_day);
		int weekId = shadowOf(manager).createWidget(RecordWeekWidgetProvider.class, R.layout.record_week_widget_layout);
		// Drains the services started by placing the widgets, so the first draw exists and those
		// intents are not counted later with the date-change ones.
		runStartedServices();
		// Read before the zone moves; at 10:00 UTC the wall clock shows 22:00 of the previous day
		// under UTC-12 and 22:00 of the same day under UTC+12, so at any instant the two dates are
		// one day apart.
		String before = text(dayId, R.id.date);

		TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-12"));
		app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
		// The broadcast is only queued on the main looper; idling it runs the receivers, which
		// start the services collected next.
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> started = runStartedServices();

		// Read after the zone change, so this is the new day the redrawn widgets must show.
		Calendar today = Calendar.getInstance();
		String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(today.getTime());
		// Holds at any instant because the zone moved by 24 hours.
		assertTrue(!date.equals(before));
		assertEquals(date, text(dayId, R.id.date));
		assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月", text(weekId, R.id.myTextView));
		// The week widget selects the new today (kept as recordWeekDate for the app).
		int ymd = today.get(Calendar.YEAR) * 10000 + (today.get(Calendar.MONTH) + 1) * 100 + today.get(Calendar.DAY_OF_MONTH);
		// The 0 default makes this fail if the key was never written.
		assertEquals(ymd, app.getSharedPreferences("calendar_user", 0).getInt("recordWeekDate", 0));
		assertEquals("今天记事", text(weekId, R.id.rtext));

		// Reminders (107) and clocks (109) are rebuilt by the main service; each widget is redrawn once.
		List<Integer> types = new ArrayList<Integer>();
		int weekRedraws = 0;
		for (Intent i : started) {
			// Intents are matched by component class name; other started services, such as the day
			// widget's update service, are left out of both counts.
			if (LifeCalendarMainService.class.getName().equals(i.getComponent().getClassName())) {
				types.add(i.getIntExtra("type", 0));
			} else if (RecordWeekUpdateService.class.getName().equals(i.getComponent().getClassName())) {
				weekRedraws++;
			}
		}
		// The list is the failure message, so the types actually sent show when one is missing.
		assertTrue(types.toString(), types.contains(107) && types.contains(109));
		// A second start of the week update service would fail this count.
		assertEquals(1, weekRedraws);
	}

	/** Runs the started widget services as Android would and returns every started service. */
	private List<Intent> runStartedServices() {
		List<Intent> all = new ArrayList<Intent>();
		Intent intent;
		// Pops started-service intents until the shadow queue is empty, so services started while
		// earlier ones run are picked up by the same loop.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			all.add(intent);
			String name = intent.getComponent().getClassName();
			Class<? extends Service> type = null;
			// Only the two widget update services are built and run; any other started service,
			// such as the main service, is only recorded.
			if (name.equals(TimeWidgetUpdateService.class.getName())) {
				type = TimeWidgetUpdateService.class;
			} else if (name.equals(RecordWeekUpdateService.class.getName())) {
				type = RecordWeekUpdateService.class;
			}
			if (type != null) {
				// create followed by onStartCommand with flags 0 and start id 1, the lifecycle
				// Android drives for a started service.
				Robolectric.buildService(type, intent).create().startCommand(0, 1);
			}
		}
		return all;
	}

	private String text(int widgetId, int id) {
		View root = shadowOf(manager).getViewFor(widgetId);
		// Fails with a ClassCastException if the id is not a TextView, or a NullPointerException
		// if the widget view lacks it.
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
