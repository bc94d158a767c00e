/*
 * Places the day widget through the shadowed widget manager and runs its update service before
 * each test, so both tests start from a drawn widget. The first test compares the date line and
 * the lunar and weekday line with values computed from the clock and the Lunar class; the second
 * clicks the record button, runs the buffer service that the click starts, and checks the started
 * activity intent and the stored from_widget flag.
 */
package com.nornenix.lifecalendar.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.lunar.Lunar;
import com.nornenix.lifecalendar.service.widget.TimeWidgetBufferService;
import com.nornenix.lifecalendar.service.widget.TimeWidgetUpdateService;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.widget.MyNoteWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Jobs: the day widget shows today's date and lunar date; tapping one of its buttons opens the app
 * at that page (the start screen gets widgetDayBundle, which it hands to MainActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetManagerShadow.class)
public class DayWidgetTest {
	private Application app;
	private AppWidgetManager manager;
	private int widgetId;

	@Before
	public void placeWidget() {
		app = RuntimeEnvironment.getApplication();
		manager = AppWidgetManager.getInstance(app);
		widgetId = shadowOf(manager).createWidget(MyNoteWidget.class, R.layout.widget_layout_riqi_day);
		// Placing the widget only starts the update service; running it is what fills the widget's
		// texts.
		runService(TimeWidgetUpdateService.class);
	}

	@Test
	public void showsTodaysLunarDate() {
		View widget = shadowOf(manager).getViewFor(widgetId);
		Calendar now = Calendar.getInstance();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now.getTime()), text(widget, R.id.date));
		// Built from the same instant as the expected date above, so both describe the same day.
		Lunar lunar = new Lunar(now.getTimeInMillis());
		// A blank day string would still let the joined line below match on the month part alone.
		assertFalse(lunar.getLunarDayString().isEmpty());
		String[] weeks = app.getResources().getStringArray(R.array.strArr_week_titile_sd);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the array index runs from 0 to 6.
		assertEquals(lunar.getLunarMonthString() + "月" + lunar.getLunarDayString() + "  周"
				+ weeks[now.get(Calendar.DAY_OF_WEEK) - 1], text(widget, R.id.ndate_week));
	}

	@Test
	public void tapOpensTheAppOnTheTappedPage() {
		shadowOf(manager).getViewFor(widgetId).findViewById(R.id.widget_day_record).performClick();
		// The click's intent starts TimeWidgetBufferService; running it is what starts the
		// activity checked next.
		runService(TimeWidgetBufferService.class);

		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals("com.nornenix.lifecalendar.activity.SplashActivity", start.getComponent().getClassName());
		Bundle bundle = start.getBundleExtra("widgetDayBundle");
		// The record button must put page 1 into widgetDayData.
		assertEquals(1, bundle.getInt("widgetDayData"));
		// Read with a false default, so this fails if the flag was never stored.
		assertTrue(SPUtil.getBoolean(app, "from_widget", false));
	}

	private void runService(Class<? extends android.app.Service> type) {
		Intent intent;
		// Skips other started services without running them until one of the given class appears;
		// an empty queue fails the assertion instead of looping on.
		do {
			intent = shadowOf(app).getNextStartedService();
			assertNotNull(type.getName() + " not started", intent);
		} while (!type.getName().equals(intent.getComponent().getClassName()));
		Robolectric.buildService(type, intent).create().startCommand(0, 1);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
