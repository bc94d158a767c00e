/*
 * Hosts FindFragment in a bare FragmentActivity the way MainActivity does, after ScreenUtil.init.
 * It checks the fragment's feed against the server from CalendarApiServer.start(). The tab is
 * opened twice: first with the server up, then after StubServers.stopAll(), when the same sections
 * must come back from what the first opening kept. openTab destroys any earlier host, so only one
 * lives at a time, and tearDown destroys the last one.
 */
package com.nornenix.lifecalendar.find;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nornenix.lifecalendar.fragment.FindFragment;
import com.nornenix.riliframwork.utils.ScreenUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.CalendarApiServer;
import stubs.StubServers;

/** The third tab, hosted as MainActivity hosts it, against the calendar API stand-in (stubs/calendar-api-data.json). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class FindTabTest {

    private ActivityController<FragmentActivity> tab;

    @After
    public void tearDown() {
        if (tab != null) {
            tab.destroy();
        }
        StubServers.stopAll();
    }

    private View openTab() {
        if (tab != null) {
            tab.destroy();
        }
        tab = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Runs before the fragment is added, in the order MainActivity uses.
        ScreenUtil.init(tab.get()); // as MainActivity does
        tab.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FindFragment(), "find").commitNow();
        return tab.get().getSupportFragmentManager().findFragmentByTag("find").getView();
    }

    private static boolean showsFeed(List<String> texts) {
        // one entry of each section: the fortune grid, the fun list, the welfare grid, the followed list
        return texts.contains("星座运势") && texts.contains("周末好去处") && texts.contains("签到有礼")
                && texts.contains("二十四节气的由来") && texts.contains("早睡早起好习惯");
    }

    @Test
    public void showsTheServersFeedAndTheCachedCopyWhenTheServerIsDown() throws Exception {
        CalendarApiServer.start();
        final View root = openTab();
        FindTestSupport.waitFor(() -> showsFeed(FindTestSupport.texts(root)));
        List<String> shown = FindTestSupport.texts(root);
        assertTrue(shown.toString(), shown.contains("一年中的时令、气候与物候"));
        assertTrue(shown.toString(), shown.contains("关注"));

        // the server goes away: the tab opened again shows what it cached
        StubServers.stopAll();
        final View again = openTab();
        // The second wait also needs login_loading_lin to be GONE, so cached items shown under a
        // still visible loading view do not pass.
        FindTestSupport.waitFor(() -> showsFeed(FindTestSupport.texts(again))
                && again.findViewById(com.nornenix.lifecalendar.R.id.login_loading_lin).getVisibility() == View.GONE);
    }
}
