/*
 * Exercises widget configure screens the way a launcher would. A widget is created on the shadowed
 * AppWidgetManager, and its configure activity is opened with ACTION_APPWIDGET_CONFIGURE and the
 * widget id. The test then checks the result code, the result intent and the update services that
 * were started. For the countdown widget, the test runs the started CountdownWidgetUpdateService
 * itself and reads the views the manager holds for the widget. Started services pile up in the
 * application's shadow, so lastStarted drains them and returns the newest. Records for the
 * anniversary picker are added through AnniversaryNewActivity, as a user would add them.
 */
package com.nornenix.lifecalendar.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.SelectCountDownActivity;
import com.nornenix.lifecalendar.activity.recordthing.AnniversaryNewActivity;
import com.nornenix.lifecalendar.model.WeightCountdown;
import com.nornenix.lifecalendar.service.widget.TimeWidgetUpdateService;
import com.nornenix.lifecalendar.util.recordthing.JsCall;
import com.nornenix.lifecalendar.widget.CountdownWidgetProvider;
import com.nornenix.lifecalendar.widget.MonthWidgetProvider;
import com.nornenix.lifecalendar.widget.MyNoteWidget;
import com.nornenix.lifecalendar.widget.RecordWeekWidgetProvider;
import com.nornenix.lifecalendar.widget.service.CountdownWidgetUpdateService;
import com.nornenix.lifecalendar.widget.service.RecordWeekUpdateService;
import com.nornenix.lifecalendar.widget.service.WidgetMonthUpdateService;
import com.nornenix.lifecalendar.widget.settings.ConfigureMonthWidget;
import com.nornenix.lifecalendar.widget.settings.ConfigureMyNoteWidget;
import com.nornenix.lifecalendar.widget.settings.ConfigureRecordWeekWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * Job: placing a widget opens its configure screen; the seek bar sets the background shade, save
 * lays it on the widget and reports RESULT_OK for the widget's id, back reports cancel; the countdown
 * widget's picker sets the day that the widget counts to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WidgetManagerShadow.class, WallpaperShadow.class})
public class ConfigureWidgetTest {

	@Test
	public void saveShadesTheWidgetAndBackCancels() {
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		// createWidget places a widget for the provider with the given layout and returns the new
		// id, which open and the assertions use.
		int monthId = shadowOf(manager).createWidget(MonthWidgetProvider.class, R.layout.widget_month_layout);

		Activity month = open(ConfigureMonthWidget.class, monthId);
		// Just opening the screen asks WidgetMonthUpdateService to redraw, with upMonthDate set.
		Intent redraw = lastStarted(app);
		assertEquals(WidgetMonthUpdateService.class.getName(), redraw.getComponent().getClassName());
		assertTrue(redraw.getBooleanExtra("upMonthDate", false));
		// Progress 30 leaves alpha 255 - 76 = 179 of black.
		((SeekBar) month.findViewById(R.id.seek_bar)).setProgress(30);
		// Save finishes the screen with RESULT_OK and the widget id. The shade is read back from
		// the top-left pixel of the widget's background bitmap.
		month.findViewById(R.id.ll_save).performClick();
		assertTrue(month.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(month).getResultCode());
		assertEquals(monthId, shadowOf(month).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		ImageView bg = (ImageView) shadowOf(manager).getViewFor(monthId).findViewById(R.id.iv_bg);
		assertEquals(Color.argb(179, 0, 0, 0), ((BitmapDrawable) bg.getDrawable()).getBitmap().getPixel(0, 0));

		// The other two screens open the same way and ask their widget's update service to redraw.
		int weekId = shadowOf(manager).createWidget(RecordWeekWidgetProvider.class, R.layout.record_week_widget_layout);
		Activity week = open(ConfigureRecordWeekWidget.class, weekId);
		assertEquals(RecordWeekUpdateService.class.getName(), lastStarted(app).getComponent().getClassName());
		// Back still returns the widget id, but with RESULT_CANCELED.
		week.findViewById(R.id.ll_back).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(week).getResultCode());
		assertEquals(weekId, shadowOf(week).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

		int noteId = shadowOf(manager).createWidget(MyNoteWidget.class, R.layout.widget_layout_riqi_day);
		open(ConfigureMyNoteWidget.class, noteId);
		// For the note widget, only the started update service is checked.
		assertEquals(TimeWidgetUpdateService.class.getName(), lastStarted(app).getComponent().getClassName());
	}

	@Test
	public void placedCountdownOpensThePickerAndShowsThePickedDay() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		int widgetId = shadowOf(manager).createWidget(CountdownWidgetProvider.class, R.layout.countdown_widget_layout);

		// The launcher starts the configure screen that the provider's info names.
		ActivityInfo provider = app.getPackageManager().getReceiverInfo(
				new ComponentName(app, CountdownWidgetProvider.class), PackageManager.GET_META_DATA);
		XmlResourceParser info = provider.loadXmlMetaData(app.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
		// Skips the document start and anything else before the root element, whose attributes
		// hold the provider's settings.
		while (info.next() != XmlPullParser.START_TAG) {
		}
		// The configure attribute holds a fully qualified class name; it is loaded with
		// Class.forName and must be an Activity.
		String configure = info.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
		assertNotNull(configure);
		Activity picker = open(Class.forName(configure).asSubclass(Activity.class), widgetId);

		// Pick the first festival; the widget counts the days to it.
		ListView festivals = (ListView) picker.findViewById(R.id.fd_countdown_list);
		// The item is read before the click, so the expected title and day come from the same
		// entry.
		WeightCountdown day = (WeightCountdown) festivals.getAdapter().getItem(0);
		shadowOf(festivals).performItemClick(0);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent update = lastStarted(app);
		assertEquals(CountdownWidgetUpdateService.class.getName(), update.getComponent().getClassName());
		// Runs the update service by hand, because the shadow only records that it was started.
		Robolectric.buildService(CountdownWidgetUpdateService.class, update).create().startCommand(0, 1);

		View widget = shadowOf(manager).getViewFor(widgetId);
		// getDay packs the date as year * 10000 + month * 100 + day, and the divisions and modulo
		// take it apart. DAYS.between is negative for a day already past.
		long days = ChronoUnit.DAYS.between(LocalDate.now(),
				LocalDate.of(day.getDay() / 10000, day.getDay() / 100 % 100, day.getDay() % 100));
		assertEquals(day.gethString(), ((TextView) widget.findViewById(R.id.textview_week)).getText().toString());
		assertEquals("还有", ((TextView) widget.findViewById(R.id.textview_hy)).getText().toString());
		assertEquals(String.valueOf(days), ((TextView) widget.findViewById(R.id.textview_day)).getText().toString());
	}

	@Test
	public void countdownPickerListsTheAnniversariesAndCountsToThePickedOne() throws Exception {
		WidgetsTestSupport.awaitTables();
		addRecord(4, "孩子高考", 2027, 6, 7);
		addRecord(3, "妈妈生日", 1965, 3, 8);
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		int widgetId = shadowOf(manager).createWidget(CountdownWidgetProvider.class, R.layout.countdown_widget_layout);
		Activity picker = open(SelectCountDownActivity.class, widgetId);

		// 纪念日倒计时 lists both records; picking 孩子高考 makes the widget count the days to it.
		ListView anniversaries = (ListView) picker.findViewById(R.id.sr_countdown_list);
		// populateItems makes the list build its rows, so findIndexOfItemContainingText can search
		// their text.
		shadowOf(anniversaries).populateItems();
		assertEquals(2, anniversaries.getAdapter().getCount());
		assertTrue(shadowOf(anniversaries).findIndexOfItemContainingText("妈妈生日") >= 0);
		// The row is found by its text, because this test does not fix the order of the list.
		shadowOf(anniversaries).performItemClick(shadowOf(anniversaries).findIndexOfItemContainingText("孩子高考"));
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Robolectric.buildService(CountdownWidgetUpdateService.class, lastStarted(app)).create().startCommand(0, 1);

		View widget = shadowOf(manager).getViewFor(widgetId);
		long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2027, 6, 7));
		assertEquals("孩子高考", ((TextView) widget.findViewById(R.id.textview_week)).getText().toString());
		// A past day shows 已过 and a coming one 還有→ 还有; either way the count is shown as a positive
		// number.
		assertEquals(days < 0 ? "已过" : "还有", ((TextView) widget.findViewById(R.id.textview_hy)).getText().toString());
		assertEquals(String.valueOf(Math.abs(days)), ((TextView) widget.findViewById(R.id.textview_day)).getText().toString());
	}

	/** Adds a birthday (3) or an anniversary (4) on the add screen, saving as its editor page answers. */
	private static void addRecord(int recordType, String title, int year, int month, int day) {
		// The add screen is built from an intent whose only extra is recordType.
		AnniversaryNewActivity add = Robolectric.buildActivity(AnniversaryNewActivity.class,
				new Intent().putExtra("recordType", recordType)).setup().get();
		((EditText) add.findViewById(R.id.et_recordthing_title)).setText(title);
		// Feeds the date-time picker's callback directly with the given day; the last three
		// arguments are passed as they stand.
		add.onDateTimePicketDialog(year, month, day, 9, 0, 2);
		// The next button is looked up inside the top bar. Clicking it asks the editor page for
		// its content instead of saving at once.
		add.findViewById(R.id.activity_recordthing_edit_top).findViewById(R.id.rl_common_top_next).performClick();
		WebView editor = (WebView) add.findViewById(R.id.wv_editor);
		((JsCall) shadowOf(editor).getJavascriptInterface("myjscall")).JsContentStrToJava("", "", 0);
		// Runs what the JavaScript callback posted to the main thread, which completes the save.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The service started last (placing a widget starts its update service first). */
	private static Intent lastStarted(Application app) {
		// Stays null when no service was started since the last drain.
		Intent last = null;
		// Each getNextStartedService call removes one intent, so this loop leaves the queue empty
		// for the next check.
		for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
			last = next;
		}
		return last;
	}

	private static Activity open(Class<? extends Activity> screen, int widgetId) {
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// setup runs create, start and resume, so any service the screen starts while opening is
		// queued before this returns.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
