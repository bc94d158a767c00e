/*
 * Checks that the bundled holiday data for two years and the luck card data are read.
 * ChinaHoliday.getChinaHoliday fills the static chinaHolidayMaps, keyed by an eight-digit
 * year-month-day int. LuckViewUtils.switchLuckData builds the list of luck cards.
 * DataLayerTest.resetSingletons runs before and after the test, so no helper or map built by
 * another test carries over.
 */
package com.nornenix.lifecalendar.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.nornenix.lifecalendar.database.base.SQLiteHelper;
import com.nornenix.lifecalendar.util.ChinaHoliday;
import com.nornenix.lifecalendar.util.LuckViewUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** holiday (2025), holiday_xml (2026) and lucky.json read by ChinaHoliday and LuckViewUtils. */
@RunWith(RobolectricTestRunner.class)
public class HolidayAndLuckFilesTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        DataLayerTest.resetSingletons();
    }

    @After
    public void tearDown() throws Exception {
        DataLayerTest.resetSingletons();
    }

    @Test
    public void holidaysAndLuckCardsAreRead() throws Exception {
        // the holidays are stored as records: wait for the helper's tables first
        DataLayerTest.awaitColumn(SQLiteHelper.getInstance(context).getWritableDatabase(), "recordThing", "bgImgUrl");
        ChinaHoliday.getChinaHoliday(context);
        // Each year is checked for one key valued 1 and one valued 2, so both files must have been
        // read, and both kinds of entry must have come out of each.
        assertEquals(Integer.valueOf(1), ChinaHoliday.chinaHolidayMaps.get(20251001));
        assertEquals(Integer.valueOf(2), ChinaHoliday.chinaHolidayMaps.get(20250928));
        assertEquals(Integer.valueOf(1), ChinaHoliday.chinaHolidayMaps.get(20260217));
        assertEquals(Integer.valueOf(2), ChinaHoliday.chinaHolidayMaps.get(20260214));

        // With 10 as the second argument, the list must hold six cards, headed by the one keyed
        // advert_calendar_luck_year.
        List<LuckViewUtils.LuckyBean> luck = LuckViewUtils.switchLuckData(context, 10);
        assertEquals(6, luck.size());
        assertEquals("advert_calendar_luck_year", luck.get(0).getKey());
    }
}
