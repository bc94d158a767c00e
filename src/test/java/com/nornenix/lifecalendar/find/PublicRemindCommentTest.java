/*
 * Drives the public reminder comment screens under Robolectric against the server from
 * CalendarApiServer.start(). Each test clears the static PublicRemindCommentAddActivity.IS_ADD
 * first, so a flag left by an earlier test cannot pass a check. The add screen is built from the
 * intent it would get; text goes into edit_add_comment and is sent with tv_sure. Results are read
 * from toasts, from whether the screen finished, and from CalendarApiServer.commentTexts. Being
 * signed in means only the user id that FindTestSupport.signIn stores, where 0 means nobody.
 */
package com.nornenix.lifecalendar.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.premind.PublicRemindCommentAddActivity;
import com.nornenix.lifecalendar.activity.premind.PublicRemindCommentListActivity;
import com.nornenix.lifecalendar.activity.premind.PublicRemindDetailActivity;
import com.nornenix.lifecalendar.fragment.PersonalAccountFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.CalendarApiServer;
import stubs.StubServers;

/** Comments on a public reminder, against the calendar API stand-in (stubs/calendar-api-data.json). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class PublicRemindCommentTest {

    @Before
    public void setUp() throws Exception {
        CalendarApiServer.start();
        PublicRemindCommentAddActivity.IS_ADD = false;
    }

    @After
    public void tearDown() {
        StubServers.stopAll();
    }

    private static PublicRemindCommentAddActivity commentScreen(Intent intent) {
        return Robolectric.buildActivity(PublicRemindCommentAddActivity.class, intent).setup().get();
    }

    private static void send(PublicRemindCommentAddActivity add, String text) {
        ((EditText) add.findViewById(R.id.edit_add_comment)).setText(text);
        add.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void aCommentAddedIsListedUnderTheReminder() throws Exception {
        FindTestSupport.signIn(20001);
        ActivityController<PublicRemindDetailActivity> detail = Robolectric.buildActivity(PublicRemindDetailActivity.class,
                new Intent(FindTestSupport.context(), PublicRemindDetailActivity.class).putExtra("reId", "202")).setup();
        final View screen = detail.get().getWindow().getDecorView();
        // Waits for both the reminder's title and a shown comment button before clicking.
        FindTestSupport.waitFor(() -> FindTestSupport.texts(screen).contains("中秋节")
                && detail.get().findViewById(R.id.tv_to_comment).isShown());

        detail.get().findViewById(R.id.tv_to_comment).performClick();
        // The click only records the start request. The add screen is built by hand from that
        // intent, which shows that reId is handed on.
        Intent toAdd = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals("202", toAdd.getStringExtra("reId"));
        final PublicRemindCommentAddActivity add = commentScreen(toAdd);
        send(add, "中秋快乐，团圆美满");
        // The add screen finishing is the sign that the send completed.
        FindTestSupport.waitFor(add::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // back on the detail: the comments are read again and the new one is shown with its writer
        detail.pause().resume();
        FindTestSupport.waitFor(() -> FindTestSupport.texts(screen).contains("中秋快乐，团圆美满"));
        assertTrue(FindTestSupport.texts(screen).contains("小历"));
        // The server kept exactly one comment for reminder 202, so the comment was sent once and
        // only once.
        assertEquals(Arrays.asList("中秋快乐，团圆美满"), CalendarApiServer.commentTexts(202));
    }

    @Test
    public void emptyOrUnsendableCommentsAreRefusedBeforeSending() throws Exception {
        FindTestSupport.signIn(20001);
        Intent intent = new Intent(FindTestSupport.context(), PublicRemindCommentAddActivity.class).putExtra("reId", "202");
        PublicRemindCommentAddActivity add = commentScreen(intent);
        // Each refusal leaves the screen open, so the same screen takes the next try.
        send(add, "");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        send(add, "  \n ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Markup gets its own refusal toast, different from the one for empty text.
        send(add, "<b>好</b>");
        assertEquals("内容包含特殊字符", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // nobody signed in: nothing is sent either
        FindTestSupport.signIn(0);
        // A new screen is built with the same intent, now with user id 0.
        PublicRemindCommentAddActivity signedOut = commentScreen(intent);
        send(signedOut, "好");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // With a condition that is always true, waitFor runs one 20 ms looper idle, so any request
        // the send posted has a turn before the server is checked.
        FindTestSupport.waitFor(() -> true);
        assertTrue(CalendarApiServer.commentTexts(202).isEmpty());
        // IS_ADD stays false, because no comment was added.
        assertFalse(PublicRemindCommentAddActivity.IS_ADD);
    }

    @Test
    public void theLikeTabOpenedFromTheMeTabShowsTheCommentsTheUserLiked() throws Exception {
        FindTestSupport.signIn(20001); // liked comment 1 in stubs/calendar-api-data.json
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PersonalAccountFragment(), "me").commitNow();
        // The row's common_itemnormal_container is the part that takes the click.
        host.findViewById(R.id.rel_personal_account_message).findViewById(R.id.common_itemnormal_container).performClick();
        Intent toList = shadowOf(host).getNextStartedActivity();
        // Only the class of the started intent is checked; the list activity is then built from
        // that same intent.
        assertEquals(PublicRemindCommentListActivity.class.getName(), toList.getComponent().getClassName());
        PublicRemindCommentListActivity list = Robolectric.buildActivity(PublicRemindCommentListActivity.class, toList).setup().get();

        list.findViewById(R.id.tv_title_my_like).performClick();
        // The like tab loads its rows after the click, so the page is polled until the liked
        // comment's text shows.
        FindTestSupport.waitFor(() -> FindTestSupport.texts(list.getWindow().getDecorView()).contains("喝水提醒很实用"));
    }
}
