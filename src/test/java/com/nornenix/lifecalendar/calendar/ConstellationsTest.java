/*
 * Checks the horoscope screen end to end against a stub fortune server. The first test stores a
 * sign in shared preferences, starts the activity and polls until the reading arrives. It then
 * opens the sign dialog, clicks another sign's grid item, waits for the new reading and checks
 * that the choice was saved back to preferences. The helpers read text views either from the
 * activity or from the first ViewPager page, where the reading is shown.
 */
package com.nornenix.lifecalendar.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.ConstellationsActivity;
import com.nornenix.lifecalendar.util.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.FortuneServer;
import stubs.StubServers;

/** Constellations: the chosen sign's reading from the horoscope service; another sign picked in the dialog. */
@RunWith(RobolectricTestRunner.class)
public class ConstellationsTest {

    @After
    public void tearDown() {
        // Runs after every test, so a server started by one test is never still running when the
        // next one begins.
        StubServers.stopAll();
    }

    @Test
    public void showsTheReadingOfTheChosenSign() throws Exception {
        FortuneServer.start();
        // Written before the activity is built, so the activity finds this sign already chosen
        // when it starts.
        SPUtil.putString(RuntimeEnvironment.getApplication(), "current_constellation", "shizi");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConstellationsActivity.class);
        intent.putExtra("date", "2026-12-14");
        ConstellationsActivity activity = Robolectric.buildActivity(ConstellationsActivity.class, intent).setup().get();

        // The reading is loaded asynchronously, so the lucky-color field serves as the sign that
        // it has arrived; the header and content are only checked after that.
        waitForColor(activity, "金色");
        assertEquals("狮子座-今日运势", text(activity, R.id.constellation_name));
        assertEquals("7月23日-8月22日", text(activity, R.id.date_constellations));
        assertTrue(text(firstPage(activity), R.id.tv_content_all).startsWith("狮子座今天"));

        activity.findViewById(R.id.iv_constellation_choose).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.grid_view);
        // Grid items are sign keys; the scan finds the position of "tianxie" rather than relying
        // on the dialog's order.
        int position = 0;
        while (!"tianxie".equals(grid.getAdapter().getItem(position))) {
            position++;
        }
        // The click is made by position only; the view argument is null and the id is 0.
        grid.performItemClick(null, position, 0);

        waitForColor(activity, "深紫色");
        assertEquals("天蝎座-今日运势", text(activity, R.id.constellation_name));
        // The pick outlives the screen: it is read back from the same preference key set at the
        // start.
        assertEquals("tianxie", SPUtil.getString(activity, "current_constellation"));
    }

    /**
     * Takes the ViewPager's child 0 as the page that holds the reading.
     */
    private static View firstPage(ConstellationsActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.viewPager)).getChildAt(0);
    }

    private static void waitForColor(ConstellationsActivity activity, String color) throws InterruptedException {
        // Polls for at most 250 rounds of 20 ms (about 5 s), idling the main looper each round so
        // the callbacks posted by the network reply run.
        for (int i = 0; i < 250 && !color.equals(text(firstPage(activity), R.id.colors)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Repeats the check after the loop, so a timeout fails with the expected and actual color
        // rather than passing silently.
        assertEquals(color, text(firstPage(activity), R.id.colors));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(ConstellationsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
