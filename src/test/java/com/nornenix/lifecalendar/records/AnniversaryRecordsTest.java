package com.nornenix.lifecalendar.records;

import android.content.Intent;
import android.icu.util.ChineseCalendar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.recordthing.AnniversaryListActivity;
import com.nornenix.lifecalendar.activity.recordthing.AnniversaryNewActivity;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.model.record.RecordThing;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import static com.nornenix.lifecalendar.records.RecordsTestSupport.idle;
import static com.nornenix.lifecalendar.records.RecordsTestSupport.saveWithEditorContent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Birthdays: one on a lunar date is stored as lunar and listed on its next solar date. */
@RunWith(RobolectricTestRunner.class)
public class AnniversaryRecordsTest {

    @Before
    public void waitForTables() throws Exception {
        RecordsTestSupport.freshRecordTables();
    }

    /** The next solar date (today or later) of lunar month/day, from ICU's Chinese calendar. */
    private static Calendar nextSolarOfLunar(int lunarMonth, int lunarDay) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        ChineseCalendar chinese = new ChineseCalendar();
        chinese.setTimeInMillis(today.getTimeInMillis());
        int year = chinese.get(ChineseCalendar.EXTENDED_YEAR) - 1;
        while (true) {
            ChineseCalendar day = new ChineseCalendar();
            day.clear();
            day.set(ChineseCalendar.EXTENDED_YEAR, year);
            day.set(ChineseCalendar.MONTH, lunarMonth - 1);
            day.set(ChineseCalendar.IS_LEAP_MONTH, 0);
            day.set(ChineseCalendar.DAY_OF_MONTH, lunarDay);
            Calendar solar = Calendar.getInstance();
            solar.setTimeInMillis(day.getTimeInMillis());
            if (!solar.before(today)) {
                return solar;
            }
            year++;
        }
    }

    @Test
    public void lunarBirthdayIsListedOnItsNextSolarDate() throws Exception {
        Intent intent = new Intent().putExtra("recordType", 3);
        AnniversaryNewActivity edit = Robolectric.buildActivity(AnniversaryNewActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_recordthing_title)).setText("外婆生日");
        // what the date picker reports in lunar mode: 农历 1950年八月十五 09:00
        edit.onDateTimePicketDialog(-1950, -8, -15, 9, 0, 2);
        saveWithEditorContent(edit, "", "", 0);

        List<RecordThing> saved = new SQLiteRecordThing(RuntimeEnvironment.getApplication())
                .getRecordThingByWheres(" and recordType = 3");
        assertEquals(1, saved.size());
        assertEquals(-19500815, saved.get(0).getRtStartDate());

        AnniversaryListActivity list = Robolectric.buildActivity(AnniversaryListActivity.class).setup().get();
        ListView birthdays = (ListView) list.findViewById(R.id.birthday_list);
        ListAdapter adapter = birthdays.getAdapter();
        for (int i = 0; i < 100 && adapter.getCount() <= birthdays.getHeaderViewsCount(); i++) {
            Thread.sleep(20);
            idle();
        }
        View row = adapter.getView(birthdays.getHeaderViewsCount(), null, birthdays);
        Calendar next = nextSolarOfLunar(8, 15);
        String shown = ((TextView) row.findViewById(R.id.tv_time_zone_date)).getText().toString();
        assertTrue(shown, shown.endsWith(String.format("%02d月%02d日", next.get(Calendar.MONTH) + 1, next.get(Calendar.DAY_OF_MONTH))));
    }
}
