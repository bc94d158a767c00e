/*
 * Builds the overview of 2026-10-01 from data put into the record database beforehand. The test
 * waits until the helper's tables exist, inserts records for that day, for another day, and for a
 * lunar day, and then starts the activity with the date as a yyyymmdd integer. Each list is read
 * through its adapter, without layout. The add key must then start NoteNewActivity carrying the
 * same date.
 */
package com.nornenix.lifecalendar.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.TodaysOverviewActivity;
import com.nornenix.lifecalendar.activity.recordthing.NoteNewActivity;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.model.record.RecordThing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's overview of 2026-10-01: the day's record, an anniversary kept on its lunar day (8/21),
 * the festival, the almanac's dos and don'ts, history today; the add key starts a record for the day.
 */
@RunWith(RobolectricTestRunner.class)
public class TodaysOverviewTest {

    @Test
    public void showsTheDayAndAddsARecord() throws InterruptedException {
        // External storage is reported as mounted before the record helper is created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SQLiteRecordThing records = new SQLiteRecordThing(RuntimeEnvironment.getApplication());
        // the database helper makes its tables on a thread of its own
        for (int i = 0; i < 200 && DatabaseUtils.queryNumEntries(records.getDataBase(), "sqlite_master",
                "type = 'table' and name = 'recordThing'") == 0; i++) {
            // Polls at most 200 × 20 ms until sqlite_master lists recordThing, so the inserts
            // below never run before the table exists.
            Thread.sleep(20);
        }
        // comid 2 on the solar day itself; the test expects it in the jishi list.
        records.insertCollect(record(2, 20261001, "带孩子看升旗"));
        // -821 marks lunar month 8, day 21, and 2026-10-01 is lunar 八月廿一, so this comid 3 entry
        // must show in the zidingyi list.
        records.insertCollect(record(3, -821, "奶奶生日"));
        // A record on the next day, which must not appear, proving the list is filtered by date.
        records.insertCollect(record(2, 20261002, "别的日子"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodaysOverviewActivity.class);
        intent.putExtra("datetime", 20261001);
        TodaysOverviewActivity activity = Robolectric.buildActivity(TodaysOverviewActivity.class, intent).setup().get();

        assertEquals("2026年10月1日", text(activity, R.id.today_message));
        assertEquals("[带孩子看升旗]", rows(activity, R.id.jishi_list).toString());
        assertEquals("[奶奶生日]", rows(activity, R.id.zidingyi_list).toString());
        assertEquals("[国庆节]", rows(activity, R.id.jieri_list).toString());
        assertEquals("筑堤 塞穴 安葬", text(activity, R.id.huangli_yi));
        assertEquals("开市 出行 求医", text(activity, R.id.huangli_ji));
        // History rows read "year年 content", newest first: 1971, 1949, 1908.
        assertEquals("[1971年 迪士尼世界在美国佛罗里达州开业, 1949年 中华人民共和国成立，开国大典在北京天安门广场举行, "
                + "1908年 福特T型车上市]", rows(activity, R.id.lishi_list).toString());

        activity.findViewById(R.id.jishi_relat_add).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteNewActivity.class.getName(), started.getComponent().getClassName());
        // The new record starts on the overview's day, passed as the same yyyymmdd integer.
        assertEquals(20261001, started.getIntExtra("startdate", 0));
    }

    private static RecordThing record(int comid, int startDate, String content) {
        // Title and content get the same text, so either field being shown gives the same row.
        RecordThing r = new RecordThing();
        r.setComid(comid);
        r.setRtStartDate(startDate);
        r.setRecoarTitle(content);
        r.setRecoarContext(content);
        return r;
    }

    private static String text(TodaysOverviewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> rows(TodaysOverviewActivity activity, int id) {
        ListView list = (ListView) activity.findViewById(id);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built by the adapter with a null convertView, so the list needs no
            // layout for its rows to be read.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.overview_item_text)).getText().toString());
        }
        return rows;
    }
}
