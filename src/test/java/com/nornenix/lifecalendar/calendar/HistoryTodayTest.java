/*
 * Opens the history-today screen with a year, a 0-based month and a day, as the calendar tab
 * passes them. It waits until the list's adapter is filled, forces a measure and layout so the
 * RecyclerView creates its rows, and then reads the header and the event rows in order. It checks
 * that the events appear newest first.
 */
package com.nornenix.lifecalendar.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.HistoryTodayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** History today, opened as the calendar tab opens it (year, 0-based month, day): the events of the date from historytoday.db. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTodayTest {

    @Test
    public void listsEveryEventOfTheDateNewestFirst() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryTodayActivity.class);
        intent.putExtra("year", 2026);
        // Month 11 is December because the month is 0-based; the header checked below reads
        // 2026年12月14日.
        intent.putExtra("month", 11);
        intent.putExtra("day", 14);
        HistoryTodayActivity activity = Robolectric.buildActivity(HistoryTodayActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.history_today_aty_recycler);
        // Stops once the adapter holds at least a header and one event, or after 250 rounds of 20
        // ms.
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A RecyclerView only creates child views when it is laid out; 5000 px of height leaves
        // room for every row, so none is missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);

        // Five children: one date header followed by four events.
        assertEquals(5, list.getChildCount());
        assertEquals("2026年12月14日", text(list.getChildAt(0), R.id.history_today_item_date_title));
        List<String> rows = new ArrayList<String>();
        // Starts at 1 to skip the header; each row is joined as "year content".
        for (int i = 1; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), R.id.history_today_item_year) + " "
                    + text(list.getChildAt(i), R.id.history_today_item_content));
        }
        assertEquals("1972 阿波罗17号的宇航员离开月球，这是人类迄今最后一次登月", rows.get(0));
        assertEquals("1911 阿蒙森率领的探险队首次到达南极点", rows.get(1));
        assertEquals("1900 普朗克提出能量子假说，量子论由此诞生", rows.get(2));
        assertEquals("1799 美国首任总统乔治·华盛顿逝世", rows.get(3));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
