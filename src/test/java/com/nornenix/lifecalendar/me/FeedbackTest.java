/*
 * Opens the feedback screen from the tab's row and waits for its list to load empty. It then sends
 * a message either with the servers up, checking that the list gains the sent item, or with them
 * down, checking for the error toast and that the typed text is kept.
 */
package com.nornenix.lifecalendar.me;

import static com.nornenix.lifecalendar.me.MeTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.feedback.FeedBackAdapter;
import com.nornenix.lifecalendar.activity.syssetting.FeedBackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServers;

/** Job: feedback sent from the tab's "意见反馈" is listed back. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Before
	public void servers() throws Exception {
		startServers();
	}

	@After
	public void stop() {
		StubServers.stopAll();
	}

	/**
	 * The list has header views, so its adapter is a HeaderViewListAdapter. Unwrapping it gives
	 * the app's own adapter, whose count and items leave out the headers.
	 */
	private static FeedBackAdapter listed(FeedBackActivity a) {
		ListView list = (ListView) a.findViewById(R.id.sysspec_listview);
		return (FeedBackAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void feedbackSentIsListed() throws Exception {
		ActivityController<android.support.v4.app.FragmentActivity> tab = showTab();
		tab.get().getSupportFragmentManager().findFragmentByTag("me").getView()
				.findViewById(R.id.rel_personal_account_opinion).findViewById(R.id.common_itemnormal_container).performClick();
		FeedBackActivity feedback = next(tab.get(), FeedBackActivity.class);
		// Runs the looper until the screen has settled with an empty list and has not closed
		// itself.
		waitFor(() -> listed(feedback).getCount() == 0 && !feedback.isFinishing());

		type(feedback, R.id.feedback_content_et, "希望增加农历生日提醒");
		feedback.findViewById(R.id.feedback_send_btn).performClick();
		// The sent item is listed only after the server answers, so a count of 1 shows the round
		// trip finished.
		waitFor(() -> listed(feedback).getCount() == 1);
		FeedBackAdapter.FeedBackData item = (FeedBackAdapter.FeedBackData) listed(feedback).getItem(0);
		assertEquals("希望增加农历生日提醒", item.getStrFeedContent());
	}

	@Test
	public void feedbackNotSentStaysTyped() throws Exception {
		ActivityController<android.support.v4.app.FragmentActivity> tab = showTab();
		tab.get().getSupportFragmentManager().findFragmentByTag("me").getView()
				.findViewById(R.id.rel_personal_account_opinion).findViewById(R.id.common_itemnormal_container).performClick();
		FeedBackActivity feedback = next(tab.get(), FeedBackActivity.class);
		waitFor(() -> listed(feedback).getCount() == 0 && !feedback.isFinishing());

		// the network goes down before the user sends
		StubServers.stopAll();
		type(feedback, R.id.feedback_content_et, "希望增加农历生日提醒");
		feedback.findViewById(R.id.feedback_send_btn).performClick();
		waitFor(() -> "发表意见失败！".equals(ShadowToast.getTextOfLatestToast()));
		// A failed send leaves the text box as it was, so the user can send again without
		// retyping.
		assertEquals("希望增加农历生日提醒",
				((EditText) feedback.findViewById(R.id.feedback_content_et)).getText().toString());
	}
}
