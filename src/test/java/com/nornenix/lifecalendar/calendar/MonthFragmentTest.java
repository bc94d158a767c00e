/*
 * Shows CalendarMonthFragment in MainActivity's tab container, then feeds a date to it through its
 * date-dialog callback. It checks the solar and lunar header texts. It then draws the displayed
 * month onto a bitmap canvas and reads, from the canvas's recorded text, the label drawn after
 * each day number. Because loading and drawing happen off the test's call stack, settle runs
 * between the steps.
 */
package com.nornenix.lifecalendar.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.MainActivity;
import com.nornenix.lifecalendar.fragment.CalendarMonthFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The other version's month screen (fragment.CalendarMonthFragment) in MainActivity's tab container:
 * a date picked in its date dialog shows that month, each day with its lunar day or festival, and the
 * lunar date on top.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MonthFragmentTest {

    /**
     * Settling takes a fixed 20 rounds, each a real 20 ms sleep plus 50 ms of main-looper time, so
     * both background threads and delayed posts get to finish; no condition is checked.
     */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Wrapping the interruption lets settle be called from a test that declares no
                // checked exception.
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void aPickedDateShowsItsMonthWithLunarDays() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalendarMonthFragment fragment = new CalendarMonthFragment();
        // shown in the tab container as MainActivity shows a tab: the other tabs hidden
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // Hides every fragment already added, as switching tabs does, so only the new fragment is
        // visible in the container.
        for (Fragment shown : activity.getSupportFragmentManager().getFragments()) {
            transaction.hide(shown);
        }
        // commitNow adds the fragment synchronously, so its view exists before the date is set.
        transaction.add(R.id.tabcontent, fragment).commitNow();
        settle();

        // Month 10 here is October, 1-based; the header checked below reads 2026.10.01.
        fragment.onDateTimePicketDialog(2026, 10, 1, -1);
        settle();

        View root = fragment.getView();
        assertEquals("2026.10.01", ((TextView) root.findViewById(R.id.txt_main_menu_solar_date_time)).getText().toString());
        String lunar = ((TextView) root.findViewById(R.id.txt_main_menu_luna_date_time)).getText().toString();
        assertTrue(lunar, lunar.contains("八月廿一"));

        // The test takes child 1 of horizontal_view_group as the month now shown.
        View month = ((ViewGroup) root.findViewById(R.id.horizontal_view_group)).getChildAt(1);
        // The size is raised to at least 1 because a bitmap cannot have a zero side; the assertion
        // below then fails with the real size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, month.getWidth()), Math.max(1, month.getHeight()),
                Bitmap.Config.ARGB_8888));
        assertTrue("month view size " + month.getWidth() + "x" + month.getHeight(), month.getHeight() > 0);
        // Under LEGACY graphics mode, ShadowCanvas records each drawText call, which is what the
        // loop below reads.
        month.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> texts = new ArrayList<String>();
        // The recorded texts stay in draw order, so each day number is followed by the label drawn
        // under it.
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        // 1 Oct: National Day; 2 Oct: lunar 22nd; 8 Oct: Cold Dew; 10 Oct: first day of the 9th month
        assertEquals("国庆节", texts.get(texts.indexOf("1") + 1));
        // indexOf takes the first "2", and the next text is that day's lunar label, here 廿二.
        assertEquals("廿二", texts.get(texts.indexOf("2") + 1));
        assertEquals("寒露", texts.get(texts.indexOf("8") + 1));
        assertEquals("九月", texts.get(texts.indexOf("10") + 1));
        // Day 31 being drawn shows the whole of October was laid out.
        assertTrue(texts.contains("31"));
    }
}
