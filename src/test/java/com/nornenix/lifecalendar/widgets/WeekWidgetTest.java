/*
 * Drives the week widget through one select-then-next-week cycle under Robolectric. It waits for
 * the app's tables and resets the update service's static week state. It then places one widget
 * and lets the update service draw it. Each click is replayed by running, in turn, the services
 * that the click queues. Because runService takes started services from one queue in order, the
 * services must be run in the order the widget starts them.
 */
package com.nornenix.lifecalendar.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.widget.RecordWeekWidgetProvider;
import com.nornenix.lifecalendar.widget.service.RecordWeekBufferService;
import com.nornenix.lifecalendar.widget.service.RecordWeekUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * Job: the week widget draws this week (Sunday first); tapping a day selects it, its arrows turn
 * the week and keep the selected column.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetManagerShadow.class)
public class WeekWidgetTest {
	/**
	 * Set at the start of the test, because runService reads the started-service queue from it.
	 */
	private Application app;

	@Test
	public void nextWeekArrowWithTheFirstColumnSelectedTurnsForward() throws Exception {
		app = RuntimeEnvironment.getApplication();
		WidgetsTestSupport.awaitTables();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		// The selection and the week are kept in statics: -1 / 100 mean today's week, today selected.
		RecordWeekUpdateService.action = -1;
		RecordWeekUpdateService.dayWeekNumber = 100;
		// The returned id is how each later step reads the widget as last drawn; the drawing
		// itself reaches it through WidgetManagerShadow's update by provider name.
		int widgetId = shadowOf(manager).createWidget(RecordWeekWidgetProvider.class, R.layout.record_week_widget_layout);
		// The first update draws today's week, so the day columns and arrows exist to be clicked.
		runService(RecordWeekUpdateService.class);

		// Select the first column (Sunday), then tap the right arrow.
		shadowOf(manager).getViewFor(widgetId).findViewById(R.id.gn_linear1).performClick();
		// The click is expected to queue the buffer service and then the update service; the
		// second runService fails if no update service start is queued.
		runService(RecordWeekBufferService.class);
		runService(RecordWeekUpdateService.class);
		shadowOf(manager).getViewFor(widgetId).findViewById(R.id.lay_week_right).performClick();
		runService(RecordWeekBufferService.class);
		runService(RecordWeekUpdateService.class);

		// Next week's Sunday is shown first and stays selected.
		Calendar sunday = Calendar.getInstance();
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7. On a Wednesday (4) this adds 7 - 3 = 4
		// days; on a Sunday it adds 7, so the result is always next week's Sunday.
		sunday.add(Calendar.DATE, 7 - (sunday.get(Calendar.DAY_OF_WEEK) - 1));
		View widget = shadowOf(manager).getViewFor(widgetId);
		// gl_text1 is the first column and shows only the day of the month, so the two sides are
		// compared as date numbers.
		assertEquals(String.valueOf(sunday.get(Calendar.DATE)), ((TextView) widget.findViewById(R.id.gl_text1)).getText().toString());
		// Encodes the day as an integer: year Y, Calendar month 2 (March, from 0) and date 9 give
		// Y * 10000 + 309.
		int ymd = sunday.get(Calendar.YEAR) * 10000 + (sunday.get(Calendar.MONTH) + 1) * 100 + sunday.get(Calendar.DATE);
		// The default 0 never matches a real day, so the test fails if the selection was never
		// stored.
		assertEquals(ymd, app.getSharedPreferences("calendar_user", 0).getInt("recordWeekDate", 0));
	}

	/** Runs the next started service, which must be of the given class, as Android would. */
	private void runService(Class<? extends android.app.Service> type) {
		// Intents for other services that are ahead in the queue are skipped and dropped, not run.
		Intent intent;
		do {
			intent = shadowOf(app).getNextStartedService();
			// Fails as soon as the queue runs dry without a start of the wanted class.
			assertNotNull(type.getName() + " not started", intent);
		} while (!type.getName().equals(intent.getComponent().getClassName()));
		// Creates the service with the found intent and delivers it once, with flags 0 and start
		// id 1.
		Robolectric.buildService(type, intent).create().startCommand(0, 1);
	}
}
