package com.nornenix.lifecalendar.records;

import android.content.Intent;
import android.icu.util.ChineseCalendar;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.aniversary.AniversaryNewPageActivity;
import com.nornenix.lifecalendar.activity.recordthing.AnniversaryListActivity;
import com.nornenix.lifecalendar.activity.recordthing.AnniversaryNewActivity;
import com.nornenix.lifecalendar.activity.recordthing.RecordFragment;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.AniversaryHandleUtil;
import com.nornenix.lifecalendar.util.CalendarData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static com.nornenix.lifecalendar.records.RecordsTestSupport.idle;
import static com.nornenix.lifecalendar.records.RecordsTestSupport.saveWithEditorContent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Birthdays: one on a lunar date is stored as lunar and listed on its next solar date; an edited anniversary keeps its reminder. */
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
    @Test
    public void editedAnniversaryKeepsItsReminder() {
        Remind remind = new Remind();
        remind.setRemindId(888L);
        remind.setRemindType(2);
        remind.setRemindDateType(1);
        remind.setRemindTime(100000);
        remind.setRemindIs(true);
        remind.setRemindParam("STYPE\r0\nHOLIDAYICON\r0\nHOLIDAYTYPE\r1\nHOLIDAYUNITTYPE\r6\nELDRMD\r1\n");
        new SQLiteRemind(RuntimeEnvironment.getApplication()).insertCollect(remind);
        RecordThing wedding = new RecordThing();
        wedding.setComid(3);
        wedding.setRecordType(3);
        wedding.setRecoarTitle("结婚纪念日");
        wedding.setRtStartDate(20100520);
        wedding.setRecordId(88L);
        wedding.setReMainId(888L);
        wedding.setSynSynStatus(3);
        SQLiteRecordThing records = new SQLiteRecordThing(RuntimeEnvironment.getApplication());
        records.insertCollect(wedding);
        RecordThing stored = records.getRecordThingByWhere(" and recordId = 88").get(0);
        stored.setReMainId(888L);
        records.updateRemainId(stored);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), AniversaryNewPageActivity.class)
                .setAction(String.valueOf(stored.getId()));
        AniversaryNewPageActivity edit = Robolectric.buildActivity(AniversaryNewPageActivity.class, open).setup().get();
        ((TextView) edit.findViewById(R.id.et_aniversary_content)).setText("结婚十五周年");
        edit.findViewById(R.id.tv_aniversary_title_finish).performClick();
        idle();

        assertTrue(edit.isFinishing());
        assertEquals("结婚十五周年", records.getRecordThingByWhere(" and recordId = 88").get(0).getRecoarTitle());
        assertEquals(2, new SQLiteRemind(RuntimeEnvironment.getApplication())
                .getCollectById(" and remindId = 888").getRemindType());
    }

    /** Taps the reminder row and picks an option of the advance-time dialog by its name. */
    private static void chooseRemind(AnniversaryNewActivity edit, String option) {
        edit.findViewById(R.id.ll_clock).performClick();
        idle();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid_view);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (option.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    @Test
    public void reminderTurnedOffAndChosenAgainIsSavedOn() {
        Intent intent = new Intent().putExtra("recordType", 3);
        AnniversaryNewActivity edit = Robolectric.buildActivity(AnniversaryNewActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_recordthing_title)).setText("妈妈生日");
        edit.onDateTimePicketDialog(1965, 6, 20, 9, 0, 2);
        chooseRemind(edit, "不提醒");
        chooseRemind(edit, "提前一天");
        saveWithEditorContent(edit, "", "", 0);

        List<RecordThing> saved = new SQLiteRecordThing(RuntimeEnvironment.getApplication())
                .getRecordThingByWheres(" and recordType = 3");
        assertEquals(1, saved.size());
        assertEquals(1, saved.get(0).getRemind().getnSelectId());
        assertTrue("the birthday reminds again", saved.get(0).getRemind().getRemindIs());
    }

    @Test
    public void lunarAnniversaryCountsDaysFromItsSolarDate() throws Exception {
        Remind remind = new Remind();
        remind.setRemindId(77L);
        remind.setRemindParam("HOLIDAYTYPE\r1\nHOLIDAYUNITTYPE\r0\n");// 按天计
        new SQLiteRemind(RuntimeEnvironment.getApplication()).insertCollect(remind);
        RecordThing met = new RecordThing();
        met.setComid(3);
        met.setRecordType(3);
        met.setRecoarTitle("相识");
        met.setRtStartDate(-20200101);// 农历2020年正月初一，公历2020年1月25日
        met.setRecordId(77L);
        met.setSynSynStatus(3);
        new SQLiteRecordThing(RuntimeEnvironment.getApplication()).insertCollect(met);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecordFragment()).commitNow();
        ListView list = null;
        for (int i = 0; i < 200 && (list == null || list.getAdapter() == null
                || list.getAdapter().getCount() <= list.getHeaderViewsCount()); i++) {
            Thread.sleep(20);
            idle();
            list = (ListView) host.findViewById(R.id.aniversary_listview);
        }
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(2020, Calendar.JANUARY, 25);
        long days = (System.currentTimeMillis() - start.getTimeInMillis()) / (1000 * 3600 * 24);
        assertEquals("相识[" + days + "天]",
                ((TextView) row.findViewById(R.id.tv_aniversary_item_title)).getText().toString());
    }

    @Test
    public void lunarAnniversaryWithoutYearShowsNoAge() {
        TextView age = new TextView(RuntimeEnvironment.getApplication());
        AniversaryHandleUtil.setBornDayIntervalWithAge(-815, null, age, true);// 农历八月十五，年份未知
        assertEquals("", age.getText().toString());
        assertTrue(AniversaryHandleUtil.getAge(-815, true) <= 0);
    }

    @Test
    public void calendarDataLoadsTodaysAnniversary() {
        int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        RecordThing party = new RecordThing();
        party.setComid(3);
        party.setRecordType(3);
        party.setRecoarTitle("开业纪念");
        party.setRtStartDate(today);
        party.setRecordId(66L);
        party.setSynSynStatus(3);
        new SQLiteRecordThing(RuntimeEnvironment.getApplication()).insertCollect(party);
        new CalendarData(RuntimeEnvironment.getApplication()).putDataFMonth();
        assertEquals("开业纪念", CalendarData.calendarItems.get(today).getRecoarTitle());
    }
}
