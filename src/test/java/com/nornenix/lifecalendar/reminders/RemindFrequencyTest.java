/*
 * Builds the reminder frequency screens one at a time and links them as startActivityForResult
 * would: the started Intent is taken from the caller's shadow, the next activity is built from it,
 * and its result code and intent are handed back with receiveResult. One test checks the custom
 * screen refuses to save with no day chosen. One walks from the main screen's add popup through
 * the editor, its settings and the frequency list, picks 工作日 and stores the reminder through the
 * editor page's JavaScript bridge. The last reopens a 多天 reminder and checks both dates come back.
 */
package com.nornenix.lifecalendar.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.MainActivity;
import com.nornenix.lifecalendar.activity.remind.RemindCustomPinlvActivity;
import com.nornenix.lifecalendar.activity.remind.RemindNewActivity;
import com.nornenix.lifecalendar.activity.remind.RemindPinlvActivity;
import com.nornenix.lifecalendar.activity.remind.RemindSettingActivity;
import com.nornenix.lifecalendar.activity.remind.RemindShowActivity;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.util.recordthing.JsCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs: a custom weekly or monthly frequency with no day chosen is refused and the screen stays; the
 * workday frequency reads 工作日 where it is picked and shown; a multi-day reminder keeps its days
 * when its frequency is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindFrequencyTest {

	@Test
	public void customFrequencyWithNoDayChosenIsRefused() {
		// Opened with type 4 and no day picked, so pressing save must only show the toast.
		Activity custom = Robolectric.buildActivity(RemindCustomPinlvActivity.class,
				new Intent().putExtra("type", 4)).setup().get();

		custom.findViewById(R.id.ll_save).performClick();

		assertEquals("您还未选择具体时间", ShadowToast.getTextOfLatestToast());
		assertFalse(custom.isFinishing());
		// No result intent means nothing was handed back to a caller.
		assertNull(shadowOf(custom).getResultIntent());
	}

	@Test
	public void workdayReminderReadsWorkday() throws Exception {
		// Opens the database and waits for its tables, since this test stores a record and
		// MainActivity reads from it.
		RemindTestSupport.setUp();
		// Add popup of the main screen, 提醒, the reminder's settings, its frequency list.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Gives the main window focus before the menu click, as a shown screen would have.
		main.windowFocusChanged(true);
		main.get().findViewById(R.id.iv_menu_main_middle).performClick();
		// The menu shows a PopupWindow, reached through the application shadow; its tv_to_remind
		// entry starts RemindNewActivity.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_to_remind).performClick();
		Activity edit = Robolectric.buildActivity(RemindNewActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
		edit.findViewById(R.id.ll_clock).performClick();
		Intent toSetting = shadowOf(edit).getNextStartedActivity();
		Activity setting = Robolectric.buildActivity(RemindSettingActivity.class, toSetting).setup().get();
		setting.findViewById(R.id.ll_remind_pinlv).performClick();
		Intent toPinlv = shadowOf(setting).getNextStartedActivity();
		Activity pinlv = Robolectric.buildActivity(RemindPinlvActivity.class, toPinlv).setup().get();
		ListView list = (ListView) pinlv.findViewById(R.id.listview);
		// getChildAt counts laid-out rows from the first visible one, which is row 0 on a freshly
		// built list, so child 5 is row 5.
		assertEquals("工作日", ((TextView) list.getChildAt(5).findViewById(R.id.tv_name)).getText().toString());
		list.performItemClick(list.getChildAt(5), 5, 0);
		pinlv.findViewById(R.id.ll_save).performClick();
		// Hands the frequency screen's result back to the settings screen as the system would when
		// it finishes.
		shadowOf(setting).receiveResult(toPinlv, shadowOf(pinlv).getResultCode(), shadowOf(pinlv).getResultIntent());
		assertEquals("工作日", ((TextView) setting.findViewById(R.id.tv_remind_pinlv)).getText().toString());
		setting.findViewById(R.id.ll_save).performClick();
		shadowOf(edit).receiveResult(toSetting, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());

		// Saved as the editor page answers the save; its show screen reads 每个工作日.
		((EditText) edit.findViewById(R.id.et_recordthing_title)).setText("打卡");
		edit.findViewById(R.id.activity_recordthing_edit_top).findViewById(R.id.rl_common_top_next).performClick();
		WebView editor = (WebView) edit.findViewById(R.id.wv_editor);
		((JsCall) shadowOf(editor).getJavascriptInterface("myjscall")).JsContentStrToJava("", "", 0);
		// Runs work that JsContentStrToJava posted to the main thread, so the record is stored
		// before the query below.
		shadowOf(Looper.getMainLooper()).idle();
		// The new record is found by its title, and its row id opens the show screen.
		int id = new SQLiteRecordThing(edit).getRecordThingByWheres(" and recoarTitle = '打卡'").get(0).getId();
		Activity show = Robolectric.buildActivity(RemindShowActivity.class, new Intent().putExtra("id", id)).setup().get();
		assertTrue(((TextView) show.findViewById(R.id.tv_record_time)).getText().toString().startsWith("每个工作日"));
	}

	@Test
	public void multiDayReminderKeepsItsDaysWhenItsFrequencyIsOpened() {
		// A reminder set to 多天 (two dates), opened again: its settings, frequency, 自定义, save.
		Remind remind = RemindTestSupport.newRemind(6, 20270105, 90000);
		// Each entry is a yyyyMMdd date, '=', a second value and '|'; the param string carries the
		// same list under MOREDAYREMINDLIST after the STYPE field.
		remind.setMoreDayParam("20270105=-20261127|20270210=-20270104|");
		remind.setRemindParam("STYPE\r0\nMOREDAYREMINDLIST\r20270105=-20261127|20270210=-20270104|\n");
		Activity setting = Robolectric.buildActivity(RemindSettingActivity.class,
				new Intent().putExtra("remind", remind)).setup().get();
		setting.findViewById(R.id.ll_remind_pinlv).performClick();
		Intent toPinlv = shadowOf(setting).getNextStartedActivity();
		Activity pinlv = Robolectric.buildActivity(RemindPinlvActivity.class, toPinlv).setup().get();
		pinlv.findViewById(R.id.rl_custom).performClick();
		Intent toCustom = shadowOf(pinlv).getNextStartedActivity();
		Activity custom = Robolectric.buildActivity(RemindCustomPinlvActivity.class, toCustom).setup().get();
		// The custom screen lists both dates with dashes, each followed by a comma.
		assertEquals("多天2027-01-05,2027-02-10,", ((TextView) custom.findViewById(R.id.tv_custom_pinlv)).getText().toString());
		custom.findViewById(R.id.ll_save).performClick();
		shadowOf(pinlv).receiveResult(toCustom, shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());
		shadowOf(setting).receiveResult(toPinlv, shadowOf(pinlv).getResultCode(), shadowOf(pinlv).getResultIntent());
		setting.findViewById(R.id.ll_save).performClick();

		// Only the date type, the first entry's prefix and the second entry's start are checked,
		// so the values after "=-" may change on the round trip.
		Remind saved = (Remind) shadowOf(setting).getResultIntent().getSerializableExtra("remind");
		assertEquals(6, saved.getRemindDateType());
		assertTrue(saved.getMoreDayParam(), saved.getMoreDayParam().startsWith("20270105=-"));
		assertTrue(saved.getMoreDayParam(), saved.getMoreDayParam().contains("|20270210=-"));
	}
}
