/*
 * Drives the month widget through its services: placing it starts the update service, which draws
 * the month grid, and an arrow click starts the buffer service, which changes the shown month and
 * starts the update service again. The shown year and month are static fields of the update
 * service, reset before each test because statics survive between tests in one process. Grid cells
 * are found by building ids such as gl_text7 from a prefix and a one-based cell number.
 */
package com.nornenix.lifecalendar.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.widget.MonthWidgetProvider;
import com.nornenix.lifecalendar.widget.service.WidgetMonthBufferService;
import com.nornenix.lifecalendar.widget.service.WidgetMonthUpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * Job: placing the month widget (its provider's update) draws the current month, Sunday first,
 * today highlighted; its left arrow turns to the previous month, its right arrow to the next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetManagerShadow.class)
public class MonthWidgetTest {
	private Application app;
	private AppWidgetManager manager;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		manager = AppWidgetManager.getInstance(app);
		// The shown month is kept in statics; 0/0 means the current month.
		WidgetMonthUpdateService.yearNumber = 0;
		WidgetMonthUpdateService.monthNumber = 0;
	}

	@Test
	public void updateDrawsTheCurrentMonthAndTheArrowTurnsBack() {
		int widgetId = shadowOf(manager).createWidget(MonthWidgetProvider.class, R.layout.widget_month_layout);
		// Without running the update service the widget would have no texts to read.
		runService(WidgetMonthUpdateService.class);

		View widget = shadowOf(manager).getViewFor(widgetId);
		Calendar first = Calendar.getInstance();
		// Moving to the 1st keeps today's year and month and gives the weekday the month starts
		// on.
		first.set(Calendar.DAY_OF_MONTH, 1);
		int year = first.get(Calendar.YEAR);
		int month = first.get(Calendar.MONTH) + 1;
		assertEquals(year + "年" + month + "月", text(widget, R.id.myTextView));
		assertEquals("日", text(widget, R.id.week_text1));

		// The 1st sits under its weekday, the month's last day follows on, the cells around stay empty.
		int offset = first.get(Calendar.DAY_OF_WEEK) - 1;
		int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
		assertEquals("1", text(widget, cellId("gl_text", offset + 1)));
		// A 30-day month starting on Wednesday ends in cell 33, so cell 34 must be blank.
		assertEquals(String.valueOf(days), text(widget, cellId("gl_text", offset + days)));
		// A month starting on Sunday has offset 0 and there is no cell 0 to check.
		if (offset > 0) {
			assertEquals("", text(widget, cellId("gl_text", offset)));
		}
		// Needs cell offset + days + 1 to exist; with offset 6 and 31 days that is cell 38.
		assertEquals("", text(widget, cellId("gl_text", offset + days + 1)));

		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// Today's cell is offset plus the day of month; the highlight is on the cell's layout
		// background, which must be a ColorDrawable or the cast fails.
		View todayCell = widget.findViewById(cellId("gn_linear", offset + today));
		assertEquals(app.getResources().getColor(R.color.orange),
				((ColorDrawable) todayCell.getBackground()).getColor());

		// Left arrow: the buffer service steps back a month and redraws.
		widget.findViewById(R.id.lay_widger_left).performClick();
		// The buffer service must run first; it steps the month and starts the update service that
		// redraws.
		runService(WidgetMonthBufferService.class);
		runService(WidgetMonthUpdateService.class);
		Calendar previous = Calendar.getInstance();
		previous.set(Calendar.DAY_OF_MONTH, 1);
		// Calendar.add rolls January back to December of the year before, so the expected year can
		// differ from the current one.
		previous.add(Calendar.MONTH, -1);
		assertEquals(previous.get(Calendar.YEAR) + "年" + (previous.get(Calendar.MONTH) + 1) + "月",
				text(shadowOf(manager).getViewFor(widgetId), R.id.myTextView));

		// The arrows are the images that page: the right one's turns forward again.
		widget = shadowOf(manager).getViewFor(widgetId);
		assertNotNull(widget.findViewById(R.id.lay_widger_left).findViewById(R.id.imageview_home));
		widget.findViewById(R.id.lay_widger_right).findViewById(R.id.imageview_add).performClick();
		runService(WidgetMonthBufferService.class);
		runService(WidgetMonthUpdateService.class);
		// One month back and one forward must land on the year and month captured before the first
		// click.
		assertEquals(year + "年" + month + "月", text(shadowOf(manager).getViewFor(widgetId), R.id.myTextView));
	}

	/** Runs the next started service, which must be of the given class, as Android would. */
	private void runService(Class<? extends android.app.Service> type) {
		Intent intent;
		do {
			intent = shadowOf(app).getNextStartedService();
			assertNotNull(type.getName() + " not started", intent);
		} while (!type.getName().equals(intent.getComponent().getClassName()));
		Robolectric.buildService(type, intent).create().startCommand(0, 1);
	}

	private int cellId(String prefix, int index) {
		// getIdentifier returns 0 for an unknown name, which makes the later findViewById return
		// null and the text read throw.
		return app.getResources().getIdentifier(prefix + index, "id", app.getPackageName());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
