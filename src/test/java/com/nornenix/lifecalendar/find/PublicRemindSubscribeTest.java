/*
 * Subscribes to a reminder from the list of one type, then checks the local copy and the "mine"
 * page, against the server from CalendarApiServer.start(). Rows are found by title among the
 * RecyclerView's attached children, so only rows that are laid out can be clicked; the h2400dp
 * qualifier gives a tall screen with more rows attached. After the click, the SQLitePublicRemind
 * data is polled until the reminder is stored with del 0. Its fields are then checked, and the
 * button's label must change from 订阅 to 取消.
 */
package com.nornenix.lifecalendar.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.premind.PublicRemindListActivity;
import com.nornenix.lifecalendar.activity.premind.PublicRemindMainActivity;
import com.nornenix.lifecalendar.activity.premind.fragment.PublicRemindMineFragment;
import com.nornenix.lifecalendar.database.sqlite.SQLitePublicRemind;
import com.nornenix.lifecalendar.model.PublicRemindBean;
import com.nornenix.lifecalendar.view.xlist.XRefreshRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.CalendarApiServer;
import stubs.StubServers;

/** Subscribing from a type's list, against the calendar API stand-in (stubs/calendar-api-data.json). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class PublicRemindSubscribeTest {

    @After
    public void tearDown() {
        StubServers.stopAll();
    }

    private static PublicRemindBean stored(long remindId) {
        // The string is a condition fragment for queryFirstEntityInSql. Rows with del 1 are left
        // out, so a deleted copy counts as not stored.
        return new SQLitePublicRemind().queryFirstEntityInSql("and remindId = " + remindId + " and del != 1");
    }

    /** The subscribe button of the shown row with this title. */
    private static TextView orderButton(RecyclerView rows, String title) {
        // getChildCount covers only the attached rows. If the title is not among them the result
        // is null, and calling a method on it fails the test.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                return (TextView) row.findViewById(R.id.tv_order);
            }
        }
        return null;
    }

    @Test
    public void subscribingPutsTheReminderUnderMineAndItsDateIntoTheRemindData() throws Exception {
        CalendarApiServer.start();
        FindTestSupport.signIn(20001);
        Intent open = new Intent(FindTestSupport.context(), PublicRemindListActivity.class)
                .putExtra("typeId", 2L).putExtra("typeTitle", "节日纪念");
        PublicRemindListActivity list = Robolectric.buildActivity(PublicRemindListActivity.class, open).setup().get();
        // getRefreshableView gives the RecyclerView inside the pull-to-refresh wrapper, whose
        // children are the rows.
        final RecyclerView rows = ((XRefreshRecyclerView) list.findViewById(R.id.recycler_view)).getRefreshableView();
        FindTestSupport.waitFor(() -> FindTestSupport.texts(rows).contains("中秋节"));

        assertEquals("订阅", orderButton(rows, "中秋节").getText().toString());
        orderButton(rows, "中秋节").performClick();

        // kept for the reminder's ring on its day; the server's answer marks it as synced (del 0)
        FindTestSupport.waitFor(() -> stored(202) != null && stored(202).getDel() == 0);
        PublicRemindBean bean = stored(202);
        // The local copy must carry the day, the remind time, the remind type and the signed-in
        // user id that the stored reminder is checked for.
        assertEquals(20300912, bean.getnDate());
        assertEquals(800, bean.getMyRemindTime());
        assertEquals(1, bean.getRemindType());
        assertEquals(20001, bean.getUesrId());
        // The label changes only after the subscribe request has been handled, so it is polled.
        FindTestSupport.waitFor(() -> "取消".equals(orderButton(rows, "中秋节").getText().toString()));

        // the public reminders screen: its "mine" page lists what the server keeps for the user
        PublicRemindMainActivity main = Robolectric.buildActivity(PublicRemindMainActivity.class).setup().get();
        PublicRemindMineFragment mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PublicRemindMineFragment) {
                mine = (PublicRemindMineFragment) f;
            }
        }
        final View mineView = mine.getView();
        FindTestSupport.waitFor(() -> FindTestSupport.texts(mineView).contains("中秋节"));
        // The message is the whole list of texts, so a failure shows what the page did show.
        assertTrue(FindTestSupport.texts(mineView).toString(), FindTestSupport.texts(mineView).contains("9月12日"));
    }
}
