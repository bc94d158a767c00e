/*
 * Drives the lunar/solar converter through its date-dialog callback and its search button.
 * Positive arguments give a solar date, whose lunar date is shown; negative ones give a lunar
 * date, whose solar date is shown. Both directions are run on the same activity, one after the
 * other.
 */
package com.nornenix.lifecalendar.calendar;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.tool.LunarSolarConvertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The lunar/solar converter: a solar start day (as the date dialog answers it) shows its lunar date,
 * a lunar day (answered as negative numbers) shows its solar date.
 */
@RunWith(RobolectricTestRunner.class)
public class LunarSolarConvertTest {

    @Test
    public void convertsBothWays() {
        LunarSolarConvertActivity activity = Robolectric.buildActivity(LunarSolarConvertActivity.class).setup().get();

        // 2026-10-01 as the dialog sends a solar date; the fourth argument is -1 in both calls.
        activity.onDateTimePicketDialog(2026, 10, 1, -1);
        activity.findViewById(R.id.covnert_search_btn).performClick();
        assertEquals("起始日：2026年10月1日", text(activity, R.id.solor_lunar_startday_tv));
        assertEquals("公历:2026年10月1日", text(activity, R.id.convert_solor_tv));
        assertEquals("农历：丙午马年八月廿一", text(activity, R.id.convert_lunar_tv));

        // lunar 2026, month 8, day 15: the Mid-Autumn day
        activity.onDateTimePicketDialog(-2026, -8, -15, -1);
        // The negated values just passed describe lunar year 2026, month 8, day 15. Each search
        // recomputes both result fields from the last dialog answer.
        activity.findViewById(R.id.covnert_search_btn).performClick();
        assertEquals("公历:2026年9月25日", text(activity, R.id.convert_solor_tv));
        assertEquals("农历：丙午马年八月十五", text(activity, R.id.convert_lunar_tv));
    }

    private static String text(LunarSolarConvertActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
