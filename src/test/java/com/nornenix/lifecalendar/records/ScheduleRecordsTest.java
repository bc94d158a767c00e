/*
 * Creates a schedule through its edit screen, with a start and an end time set for tomorrow and a
 * half-hour reminder chosen in the clock dialog. It saves the schedule, reads it back from the
 * database and checks the reminder's date and times. Putting the start on tomorrow at 10:00 keeps
 * the start, the end and the reminder on one day, all after now.
 */
package com.nornenix.lifecalendar.records;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.recordthing.ScheduleNewActivity;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.record.RecordThing;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import static com.nornenix.lifecalendar.records.RecordsTestSupport.click;
import static com.nornenix.lifecalendar.records.RecordsTestSupport.idle;
import static com.nornenix.lifecalendar.records.RecordsTestSupport.saveWithEditorContent;
import static org.junit.Assert.assertEquals;

/** Schedules: the reminder chosen in the dialog is stored as a time before the start. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRecordsTest {

    @Before
    public void waitForTables() throws Exception {
        RecordsTestSupport.freshRecordTables();
    }

    @Test
    public void reminderHalfAnHourBeforeStartIsStored() {
        Intent intent = new Intent().putExtra("recordType", 6);
        ScheduleNewActivity edit = Robolectric.buildActivity(ScheduleNewActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_recordthing_title)).setText("体检");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The expected reminder date as an int of the form yyyyMMdd; Calendar.MONTH counts from 0,
        // hence the +1 here and in the picker calls below.
        int date = tomorrow.get(Calendar.YEAR) * 10000 + (tomorrow.get(Calendar.MONTH) + 1) * 100 + tomorrow.get(Calendar.DAY_OF_MONTH);
        // what the date and time picker reports for the start (tomorrow 10:00) and the end (11:00)
        edit.onDateTimePicketDialog(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1,
                tomorrow.get(Calendar.DAY_OF_MONTH), 10, 0, 2);
        edit.onDateTimePicketDialog(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1,
                tomorrow.get(Calendar.DAY_OF_MONTH), 11, 0, 3);

        // Opens the reminder dialog; its third item must read 提前30分钟 before it is tapped, so a
        // reordered list fails at the label rather than at the stored time.
        click(edit, R.id.ll_clock);
        Dialog choose = ShadowDialog.getLatestDialog();
        TextView halfHour = (TextView) choose.findViewById(R.id.item_3);
        assertEquals("提前30分钟", halfHour.getText().toString());
        halfHour.performClick();
        idle();
        saveWithEditorContent(edit, "<p>空腹</p>", "空腹", 0);

        // Reads back every record of recordType 6; the tables were emptied in @Before, so the one
        // saved here must be the only one.
        List<RecordThing> saved = new SQLiteRecordThing(RuntimeEnvironment.getApplication())
                .getRecordThingByWheres(" and recordType = 6");
        assertEquals(1, saved.size());
        Remind remind = saved.get(0).getRemind();
        assertEquals(date, remind.getRemindDateView());
        // Times are stored as HHmmss ints: the 10:00 start is 100000, and 30 minutes before it,
        // 9:30, is 93000, on the same date as the start.
        assertEquals(93000, remind.getRemindTime());
        assertEquals(100000, remind.getNschStartTime());
    }
}
