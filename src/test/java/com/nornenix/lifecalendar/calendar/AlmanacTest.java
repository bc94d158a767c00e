/*
 * Each test starts the stub calendar server and opens AlmanacActivity on a day given by the "date"
 * extra (yyyy-MM-dd). It then waits, through settleUntil, for the server's answer to appear in the
 * chongsha field before reading the other fields. Data loads on a background thread and its result
 * is posted to the main looper. settleUntil therefore alternates real sleeps, which let that
 * thread run, with looper idling, which delivers the result. tearDown stops every stub server so
 * no test sees another test's server.
 */
package com.nornenix.lifecalendar.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AlmanacActivity;
import com.nornenix.lifecalendar.view.wheelview.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubs.CalendarApiServer;
import stubs.StubServers;

/**
 * The almanac asks the calendar API server (/huangli/json/index) for the day's details and shows
 * them; a day the server lacks shows "暂无" in their place. A lunar 30th picked in its date picker, then
 * a year whose month has 29 days, opens that month's last day.
 */
@RunWith(RobolectricTestRunner.class)
public class AlmanacTest {

    @After
    public void tearDown() {
        // Safe to rely on even when a test has already stopped the servers itself, as the
        // unreachable-server test does.
        StubServers.stopAll();
    }

    @Test
    public void showsTheServersAlmanacDayByDay() throws Exception {
        CalendarApiServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlmanacActivity.class);
        intent.putExtra("date", "2024-02-10");
        AlmanacActivity activity = Robolectric.buildActivity(AlmanacActivity.class, intent).setup().get();
        // chongsha is used as the signal that the answer arrived. Reading the other fields before
        // it changes would see the layout's initial text.
        settleUntil(activity, R.id.chongsha, "冲猴");

        assertEquals("2024年2月10日", text(activity, R.id.tv_yangli));
        assertEquals("心月狐", text(activity, R.id.tv_xingxiu));
        assertEquals("天刑", text(activity, R.id.tv_zhishen));
        // Besides the text fields, the server's data also fills a per-time list, which has 12
        // child rows for this day.
        assertEquals(12, ((LinearLayout) activity.findViewById(R.id.ll_time_jiyi)).getChildCount());

        // iv_right moves one day on, from 10 to 11 February. The stub has no entry for the 11th,
        // so each field shows 暂无.
        activity.findViewById(R.id.iv_right).performClick();
        settleUntil(activity, R.id.chongsha, "暂无");
        assertEquals("2024年2月11日", text(activity, R.id.tv_yangli));
        assertEquals("暂无", text(activity, R.id.tv_xingxiu));
    }

    @Test
    public void aLunarThirtiethKeptAcrossAYearOfTwentyNineDaysOpensTheMonthsLastDay() throws Exception {
        CalendarApiServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlmanacActivity.class);
        intent.putExtra("date", "2024-02-10");
        AlmanacActivity activity = Robolectric.buildActivity(AlmanacActivity.class, intent).setup().get();
        settleUntil(activity, R.id.chongsha, "冲猴");

        // the date picker, in lunar: 二月三十 of 2024 (a 30-day month), then the year 2025, whose 二月 has 29 days
        activity.findViewById(R.id.ll_choose_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker is switched to lunar mode first, so the month, day and year wheels that
        // follow are read as lunar values.
        picker.findViewById(R.id.dialog_lunar_txt).performClick();
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.day)).setCurrentItem(29);
        ((WheelView) picker.findViewById(R.id.year)).setCurrentItem(2025 - 1901);
        // The year wheel is indexed from 1901, so the item 2025 - 1901 selects 2025. 2025's 二月 has
        // only 29 days, so the kept 30th falls back to that month's last day.
        picker.findViewById(R.id.btn_datetime_sure).performClick();
        // Confirming posts the date change to the main thread; idling applies it before the header
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        // 2025 二月廿九
        assertEquals("2025年3月28日", text(activity, R.id.tv_yangli));
    }

    @Test
    public void theNextDayShowsNoDetailsWhenTheServerCannotBeReached() throws Exception {
        CalendarApiServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlmanacActivity.class);
        intent.putExtra("date", "2024-02-10");
        AlmanacActivity activity = Robolectric.buildActivity(AlmanacActivity.class, intent).setup().get();
        settleUntil(activity, R.id.chongsha, "冲猴");

        // With the server gone, the next request fails. The failure shows the same 暂无 placeholders
        // as a day the server lacks, while the solar date still advances.
        StubServers.stopAll();
        activity.findViewById(R.id.iv_right).performClick();
        settleUntil(activity, R.id.chongsha, "暂无");
        assertEquals("2024年2月11日", text(activity, R.id.tv_yangli));
        assertEquals("暂无", text(activity, R.id.tv_zhishen));
    }

    private static void settleUntil(AlmanacActivity activity, int id, String expected) throws InterruptedException {
        // Up to 200 rounds, each with 20 ms of real sleep plus 20 ms of looper time: about 4 s of
        // real time before it gives up.
        for (int i = 0; i < 200 && !expected.equals(text(activity, id)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The final assert reports the field's actual text if the expected one never appeared.
        assertEquals(expected, text(activity, id));
    }

    private static String text(AlmanacActivity activity, int id) {
        // The id must name a TextView; any other view fails with a ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
