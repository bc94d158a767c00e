/*
 * Tests AddRecordThingActivity, which saves a note together with its reminder, and
 * RecordThingShowActivity1, which creates, shows and deletes a note. Both work on records with
 * recordType 2. Each test drives the screen through dialogs and clicks, then checks the stored
 * rows: title, content, status, the linked reminder and the reminder's parameter map. Results from
 * other screens are injected with receiveResult, so the settings screen and the ringtone picker
 * never run. Opening an existing note passes the record id as the intent action, in string form.
 */
package com.nornenix.lifecalendar.records;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.recordthing.AddRecordThingActivity;
import com.nornenix.lifecalendar.activity.recordthing.RecordThingShowActivity1;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.StringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static com.nornenix.lifecalendar.records.RecordsTestSupport.click;
import static com.nornenix.lifecalendar.records.RecordsTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older note screens: AddRecordThingActivity (note with reminder) and RecordThingShowActivity1 (note view/edit). */
@RunWith(RobolectricTestRunner.class)
public class OldRecordScreensTest {

    @Before
    public void waitForTables() throws Exception {
        RecordsTestSupport.freshRecordTables();
    }

    /**
     * Queries again on every call, so each assertion sees the table as it is at that moment.
     */
    private static List<RecordThing> storedNotes() {
        return new SQLiteRecordThing(RuntimeEnvironment.getApplication())
                .getRecordThingByWheres(" and recordType = 2");
    }

    @Test
    public void noteWithReminderIsSavedAndReopenedForEditing() {
        AddRecordThingActivity add = Robolectric.buildActivity(AddRecordThingActivity.class).setup().get();
        click(add, R.id.context_relative);
        Dialog content = ShadowDialog.getLatestDialog();
        ((EditText) content.findViewById(R.id.context)).setText("交水电费");
        // button1 confirms the content dialog. idle lets the dialog's result reach the screen's
        // context_text.
        content.findViewById(R.id.button1).performClick();
        idle();
        assertEquals("交水电费", ((TextView) add.findViewById(R.id.context_text)).getText().toString());

        click(add, R.id.every_type);// 重复：每天
        // Item 1 of the repeat list is 每天.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        idle();
        assertEquals("每天", ((TextView) add.findViewById(R.id.every_show)).getText().toString());

        click(add, R.id.lay_add_recordthing);
        assertTrue("the screen closes after saving", add.isFinishing());
        List<RecordThing> notes = storedNotes();
        assertEquals(1, notes.size());
        RecordThing note = notes.get(0);
        assertEquals("交水电费", note.getRecoarTitle());
        assertEquals(3, note.getSynSynStatus());
        assertNotNull("the reminder is stored with the note", note.getRemind());
        // The daily repeat is stored as date type 2, the same value the settings screen writes for
        // daily.
        assertEquals(2, note.getRemind().getRemindDateType());
        assertTrue(note.getRemind().getRemindIs());

        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddRecordThingActivity.class)
                .setAction(String.valueOf(note.getId()));
        AddRecordThingActivity edit = Robolectric.buildActivity(AddRecordThingActivity.class, open).setup().get();
        assertEquals("交水电费", ((TextView) edit.findViewById(R.id.context_text)).getText().toString());
        assertEquals("每天", ((TextView) edit.findViewById(R.id.every_show)).getText().toString());
        // No reminder type was chosen, so 声音提醒 is the type the screen uses when none is picked.
        assertEquals("声音提醒", ((TextView) edit.findViewById(R.id.note_way)).getText().toString());
    }

    @Test
    public void emptyNoteIsNotSaved() {
        AddRecordThingActivity add = Robolectric.buildActivity(AddRecordThingActivity.class).setup().get();
        // With nothing entered, saving must neither finish the screen nor write a row.
        click(add, R.id.lay_add_recordthing);
        assertFalse(add.isFinishing());
        assertTrue(storedNotes() == null || storedNotes().isEmpty());
    }

    @Test
    public void noteViewSavesNewNoteAndOpensItAgainWithDelete() {
        RecordThingShowActivity1 show = Robolectric.buildActivity(RecordThingShowActivity1.class).setup().get();
        ((TextView) show.findViewById(R.id.note_title)).setText("读书笔记");
        ((EditText) show.findViewById(R.id.note_comment)).setText("第三章");
        click(show, R.id.save_btn);
        assertTrue(show.isFinishing());
        List<RecordThing> notes = storedNotes();
        assertEquals(1, notes.size());
        assertEquals("读书笔记", notes.get(0).getRecoarTitle());
        assertEquals("第三章", notes.get(0).getRecoarContext());

        Intent open = new Intent(RuntimeEnvironment.getApplication(), RecordThingShowActivity1.class)
                .setAction(String.valueOf(notes.get(0).getId()));
        RecordThingShowActivity1 again = Robolectric.buildActivity(RecordThingShowActivity1.class, open).setup().get();
        assertEquals("第三章", ((EditText) again.findViewById(R.id.note_comment)).getText().toString());
        // For an existing note the save button reads 删除, so the same click starts a deletion.
        assertEquals("删除", ((Button) again.findViewById(R.id.save_btn)).getText().toString());

        click(again, R.id.save_btn);// 删除 -> 确认
        // The confirmation is a custom dialog view, and dialog_text2 is its confirm action.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_text2).performClick();
        idle();
        assertTrue(again.isFinishing());
        // The row stays in the table, marked with status 2 instead of 3.
        assertEquals(2, storedNotes().get(0).getSynSynStatus());
    }

    @Test
    public void reminderSetInSettingScreenIsAttachedToTheNewNote() {
        Remind daily = new Remind();
        daily.setRemindId(777L);
        daily.setRemindType(2);
        daily.setRemindDateType(2);
        daily.setRemindTime(83000);
        daily.setRemindIs(true);
        daily.setRemindParam("STYPE\r0\n");
        // Inserted first so the injected result can point at a reminder that exists.
        new SQLiteRemind(RuntimeEnvironment.getApplication()).insertCollect(daily);

        RecordThingShowActivity1 show = Robolectric.buildActivity(RecordThingShowActivity1.class).setup().get();
        click(show, R.id.reminder_type);
        // The settings screen is started for a result, and its class is compared by name.
        Intent setting = shadowOf(show).getNextStartedActivityForResult().intent;
        assertEquals("com.nornenix.lifecalendar.activity.recordthing.RecordThingSetting",
                setting.getComponent().getClassName());
        // Imitates the settings screen's return: request code 1 with the same extras it returns,
        // so the note takes the reminder id, title and content.
        shadowOf(show).receiveResult(setting, 1, new Intent().putExtra("cz", 2).putExtra("rid", 777L)
                .putExtra("title", "开会").putExtra("content", "三楼"));
        idle();
        // Date type 2 shows as 每天, followed by 83000 shown as 08:30.
        assertEquals("每天08:30", ((TextView) show.findViewById(R.id.reminder_show)).getText().toString());

        click(show, R.id.save_btn);
        RecordThing note = storedNotes().get(0);
        assertEquals("开会", note.getRecoarTitle());
        // The note is linked to the reminder through reMainId 777.
        assertEquals(777L, note.getReMainId());
        assertNotNull(note.getRemind());
    }

    @Test
    public void customRingOnAnHourlyReminderKeepsItsInterval() {
        AddRecordThingActivity add = Robolectric.buildActivity(AddRecordThingActivity.class).setup().get();
        click(add, R.id.context_relative);
        Dialog content = ShadowDialog.getLatestDialog();
        ((EditText) content.findViewById(R.id.context)).setText("吃药");
        content.findViewById(R.id.button1).performClick();
        idle();

        click(add, R.id.every_type);// 重复：每时段提醒
        // Item 5 of the repeat list is the per-period option, which shows the interval row.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(5);
        idle();
        click(add, R.id.record_datetime);// 间隔：3 小时
        // Item 2 of the interval list is 3 hours, as the next assertion shows.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        idle();
        assertEquals("3小时", ((TextView) add.findViewById(R.id.record_show)).getText().toString());

        click(add, R.id.alarm_type);// 铃声：自定义
        // Item 3, the custom ring, starts a picker for a result instead of choosing a built-in
        // sound.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
        idle();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        // Request code 101 with ringType 1 and a file path stands in for the picker's answer.
        shadowOf(add).receiveResult(pick, 101, new Intent().putExtra("ringType", 1)
                .putExtra("urlPath", "/sdcard/Ringtones/morning.mp3"));
        idle();

        click(add, R.id.lay_add_recordthing);
        Map<String, String> params = StringUtil.getMaps(storedNotes().get(0).getRemind().getRemindParam());
        // The interval is kept in minutes: 3 hours × 60 = 180. STYPE matches the index of the
        // custom option chosen, and PATH keeps the picked file.
        assertEquals("180", params.get("PERIODTM"));
        assertEquals("3", params.get("STYPE"));
        assertEquals("/sdcard/Ringtones/morning.mp3", params.get("PATH"));
    }
}
