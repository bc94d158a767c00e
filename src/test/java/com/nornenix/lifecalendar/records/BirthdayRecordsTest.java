/*
 * Robolectric tests that drive the birthday add, list and edit screens and the reminder settings
 * screen against the record and reminder tables. Each test starts from tables emptied by
 * freshRecordTables. The first test follows one birthday through saving, listing, reopening for
 * editing and swipe deletion, and checks both the stored rows and the widgets. The second test
 * inserts a reminder row directly, opens the settings screen on that id, and checks what the
 * screen shows, what it writes back and what it returns. Dialogs are reached through
 * ShadowDialog's latest dialog, and idle() runs queued main-thread work after each click.
 */
package com.nornenix.lifecalendar.records;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.birthday.AddBirthdayActivity;
import com.nornenix.lifecalendar.activity.birthday.RemindActivity;
import com.nornenix.lifecalendar.activity.recordthing.RecordThingSetting;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.record.RecordThing;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.nornenix.lifecalendar.records.RecordsTestSupport.click;
import static com.nornenix.lifecalendar.records.RecordsTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The birthday screens (AddBirthdayActivity, birthday.RemindActivity) and the reminder settings of a record (RecordThingSetting). */
@RunWith(RobolectricTestRunner.class)
public class BirthdayRecordsTest {

    @Before
    public void waitForTables() throws Exception {
        // Each test starts from empty tables, so exact counts such as "one birthday" hold whatever
        // order the tests run in.
        RecordsTestSupport.freshRecordTables();
    }

    private static List<RecordThing> storedBirthdays() {
        // Birthdays are the records with recordType 3. The clause is appended to a query as a
        // fragment, so it keeps its leading space and "and".
        return new SQLiteRecordThing(RuntimeEnvironment.getApplication())
                .getRecordThingByWheres(" and recordType = 3");
    }

    private static String text(android.app.Activity activity, int id) {
        // Throws ClassCastException if the id does not belong to a TextView, which turns a wrong
        // id into a clear failure.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void birthdayIsAddedListedOpenedAndDeleted() {
        AddBirthdayActivity add = Robolectric.buildActivity(AddBirthdayActivity.class).setup().get();
        click(add, R.id.reminder_type);// 提醒方式：状态栏提醒
        // Item 1 of the reminder-type list is the status-bar option, as the next two assertions
        // confirm. Choosing it hides the alarm_type row.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        idle();
        assertEquals("状态栏提醒", text(add, R.id.note_way));
        assertEquals(View.GONE, add.findViewById(R.id.alarm_type).getVisibility());
        ((EditText) add.findViewById(R.id.context_text)).setText("妈妈");
        // Saving with a title and a chosen reminder type should finish the screen and write one
        // record with its reminder attached.
        click(add, R.id.lay_add_recordthing);
        assertTrue("the screen closes after saving", add.isFinishing());
        List<RecordThing> stored = storedBirthdays();
        assertEquals(1, stored.size());
        RecordThing birthday = stored.get(0);
        assertEquals("妈妈", birthday.getRecoarTitle());
        // Status 3 is what a freshly saved record carries throughout these tests.
        assertEquals(3, birthday.getSynSynStatus());
        assertNotNull("the reminder is stored with the birthday", birthday.getRemind());
        assertEquals(1, birthday.getRemind().getRemindType());

        RemindActivity list = Robolectric.buildActivity(RemindActivity.class).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.sysspec_listview);
        // With one birthday stored, the test expects the isno_shengri_linear view to be hidden.
        assertEquals(View.GONE, list.findViewById(R.id.isno_shengri_linear).getVisibility());
        // populateItems creates the row views, which findIndexOfItemContainingText needs in order
        // to search their text. Without it no rows exist to search.
        shadowOf(listView).populateItems();
        assertTrue(shadowOf(listView).findIndexOfItemContainingText("妈妈") >= 0);

        // A tap on the first row (after the list's header) opens that birthday for editing.
        int row = listView.getHeaderViewsCount();
        // Header rows take the first positions, so the header count is the position of the first
        // data row. For example, with one header the position is 1.
        listView.performItemClick(null, row, 0);
        // The tap is only recorded, not launched. The recorded intent is passed to a new
        // controller so the edit screen opens exactly as the list would open it.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(AddBirthdayActivity.class.getName(), open.getComponent().getClassName());
        AddBirthdayActivity edit = Robolectric.buildActivity(AddBirthdayActivity.class, open).setup().get();
        assertEquals("妈妈", text(edit, R.id.context_text));
        // The 编辑生日 title shows that the screen read the intent and opened in edit mode rather than
        // add mode.
        assertEquals("编辑生日", text(edit, R.id.txt_title_name));

        // The first swipe-menu button deletes the birthday.
        list.onSwipeMenuItemClick(0, 0);
        // Lets the deletion's posted work run before the table and the adapter are checked.
        idle();
        assertEquals(0, storedBirthdays().size());
        // The adapter count includes header and footer rows, so both are subtracted. With one
        // header, no footers and a count of 1, no data rows are left.
        assertEquals(0, listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount());
    }

    @Test
    public void reminderSettingsShowTheStoredReminderAndSaveChanges() {
        Remind remind = new Remind();
        // The id 777 ties the inserted row, the intent extra and the later queries together.
        remind.setRemindId(777L);
        remind.setRemindType(2);// 声音提醒
        remind.setRemindDateType(1);// 仅提醒一次
        // Dates are yyyymmdd integers, and the screen shows them with a 公历 prefix. Times are
        // HHmmss integers, so 83000 is shown as 08:30.
        remind.setRemindDateView(20240315);
        remind.setRemindTime(83000);
        remind.setRemindIs(true);
        // The parameter holds one entry, key STYPE and value 1, separated by \r and ended by \n.
        // The screen is expected to show it as 鸟叫声.
        remind.setRemindParam("STYPE\r1\n");
        SQLiteRemind remindDb = new SQLiteRemind(RuntimeEnvironment.getApplication());
        // The row is inserted before the screen is built because the screen reads the reminder
        // during setup.
        remindDb.insertCollect(remind);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordThingSetting.class)
                .putExtra("rid", 777L).putExtra("title", "交房租").putExtra("content", "");
        RecordThingSetting setting = Robolectric.buildActivity(RecordThingSetting.class, intent).setup().get();
        assertEquals("声音提醒", text(setting, R.id.reminder_show));
        assertEquals("鸟叫声", text(setting, R.id.alarm_show));
        assertEquals("仅提醒一次", text(setting, R.id.every_show));
        assertEquals("公历2024-03-15", text(setting, R.id.date_show));
        assertEquals("08:30", text(setting, R.id.time_show));

        // The date picker opens on the stored date and gives it back unchanged.
        click(setting, R.id.date_type);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming without turning any wheel must give back the stored date unchanged.
        picker.findViewById(R.id.btn_datetime_sure).performClick();
        idle();
        assertEquals("公历2024-03-15", text(setting, R.id.date_show));

        click(setting, R.id.every_type);// 重复：每天
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        idle();
        assertEquals("每天", text(setting, R.id.every_show));
        // Once the repeat is daily, the date row is expected to be hidden.
        assertEquals(View.GONE, setting.findViewById(R.id.date_type).getVisibility());

        click(setting, R.id.save_btn);
        assertTrue(setting.isFinishing());
        Intent result = shadowOf(setting).getResultIntent();
        // The result carries these extras together with the reminder id, so the calling screen can
        // attach the reminder.
        assertEquals(2, result.getIntExtra("cz", 0));
        assertEquals(1, result.getIntExtra("numberChangeSt", 0));
        assertEquals(777L, result.getLongExtra("rid", 0));
        // Type 2 is what the daily choice (item 1) stores. The count of one shows that saving
        // updated the existing row instead of adding a second one.
        Remind saved = remindDb.getCollectById(" and remindId = 777");
        assertEquals(2, saved.getRemindDateType());
        assertEquals(1, remindDb.getCollectByWhere(" and remindId = 777").size());
    }
}
