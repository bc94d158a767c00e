/*
 * Tests the holiday page reached from the records tab of a freshly started MainActivity. Starting
 * the main screen makes the calendar load the static ChinaHoliday.chinaHolidayMaps on a worker
 * thread, and the test polls until that map fills. It then switches tabs, taps the holiday entry
 * and builds HolidayListActivity from the recorded intent. Finally it reads the titles of the
 * legal-holiday and public-holiday lists.
 */
package com.nornenix.lifecalendar.records;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.MainActivity;
import com.nornenix.lifecalendar.activity.recordthing.HolidayListActivity;
import com.nornenix.lifecalendar.util.ChinaHoliday;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.nornenix.lifecalendar.records.RecordsTestSupport.click;
import static com.nornenix.lifecalendar.records.RecordsTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * 公众假日 from the records tab on a fresh start (a class of its own: the holidays and the calendar's
 * month data are loaded once per process, and this test needs them unloaded at its start).
 */
@RunWith(RobolectricTestRunner.class)
public class HolidayListTest {

    @Before
    public void waitForTables() throws Exception {
        // Empties the record tables so that no stored records appear alongside the holidays.
        RecordsTestSupport.freshRecordTables();
    }

    /** The titles the list's rows show. */
    private static List<String> titles(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each item is created and bound through the adapter directly rather than laid out, so
            // every item is read, not only those that would fit on screen. Every row must contain
            // a jpushmsg_title TextView.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            titles.add(((TextView) row.itemView.findViewById(R.id.jpushmsg_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void theHolidayPageListsTheYearsHolidaysByName() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the calendar tab loads its months, and with them the holiday data, on a worker thread
        for (int i = 0; i < 250 && (ChinaHoliday.chinaHolidayMaps == null || ChinaHoliday.chinaHolidayMaps.isEmpty()); i++) {
            Thread.sleep(20);
            idle();
        }
        click(main, R.id.lin_menu_main_recordthing);
        // The entry is a compound item, and the click goes to its inner container, which holds the
        // listener.
        main.findViewById(R.id.item_view_recover_holiday).findViewById(R.id.common_itemnormal_container).performClick();
        HolidayListActivity page = Robolectric.buildActivity(HolidayListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // the data holds 元旦 (the year's first holiday) for 2025 to 2027
        List<String> legal = titles((RecyclerView) page.findViewById(R.id.recycler_legal_history));
        // Checking for an empty list first gives a clear failure instead of an
        // IndexOutOfBoundsException on get(0).
        assertFalse(legal.isEmpty());
        assertEquals("元旦", legal.get(0));
        // a legal holiday is kept off the 公众节日 page
        assertFalse(titles((RecyclerView) page.findViewById(R.id.recycler_public_history)).contains("元旦"));
    }
}
