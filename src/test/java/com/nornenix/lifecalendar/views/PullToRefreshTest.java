/*
 * Drives two pull-to-refresh containers with synthetic touch gestures after a fixed-size layout.
 * The first test wraps a plain ListView in PullToRefreshView and checks which listener a pull
 * fires. The second uses PullToRefreshListView, whose header is list position 0, and checks the
 * reported direction, the header height while refreshing, and that a refresh blocks new pulls
 * until onRefreshComplete. After each state change the view is laid out again, so header heights
 * and positions are current before the next gesture or assertion.
 */
package com.nornenix.lifecalendar.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nornenix.lifecalendar.common.PullToRefreshView;
import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshBase;
import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

	private static final String[] ROWS = { "a", "b", "c" };

	/**
	 * Measures and lays out at exactly 480 by 800, so touch y values such as 500 or 600 fall
	 * inside the view.
	 */
	private static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	/** A finger put down at fromY, moved to toY in two steps and lifted. */
	private static void drag(View view, float fromY, float toY) {
		// All four events share down time t, so the view sees them as one gesture. For drag(100,
		// 500) the finger goes through 100, 300 and 500 and lifts at 500, a 400 pixel pull.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, (fromY + toY) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 200, toY, 0));
	}

	@Test
	public void pullingDownCallsTheHeaderListenerAndTheFooterCanBeTurnedOff() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshView refreshView = new PullToRefreshView(activity);
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, ROWS));
		refreshView.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		final List<String> calls = new ArrayList<String>();
		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				calls.add("header");
			}
		});
		refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				calls.add("footer");
			}
		});
		// With this turned off, the upward drag later in the test must produce no call.
		refreshView.setIsShowDownRefresh(false);
		activity.setContentView(refreshView);
		layout(refreshView);

		// A short pull is not enough.
		drag(refreshView, 100, 140);
		// The 40 pixel pull from 100 to 140 leaves calls empty, while the 400 pixel pull below
		// fires the header listener exactly once.
		assertTrue(calls.isEmpty());

		drag(refreshView, 100, 500);
		assertEquals(1, calls.size());
		assertEquals("header", calls.get(0));
		// Ends the header refresh before the next gesture. The layout call after it applies the
		// header's closed size.
		refreshView.onHeaderRefreshComplete("10:00");
		layout(refreshView);

		// Pulling up at the end of the short list does nothing with the footer turned off.
		drag(refreshView, 600, 100);
		// Moving up 500 pixels from 600, over only three short rows, still leaves a single
		// recorded call.
		assertEquals(1, calls.size());
	}

	@Test
	public void pullToRefreshListReportsTheDirectionAndHonoursCanPullDown() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView refreshList = new PullToRefreshListView(activity);
		refreshList.getRefreshableView().setAdapter(
				new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, ROWS));
		final List<Integer> modes = new ArrayList<Integer>();
		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(int pullDirection) {
				modes.add(pullDirection);
			}
		});
		activity.setContentView(refreshList);
		layout(refreshList);
		// Idle, the header row (list position 0) takes no height: the first data row starts at the top,
		// below only the list's divider.
		ListView list = refreshList.getRefreshableView();
		assertEquals(0, list.getFirstVisiblePosition());
		assertEquals(0, list.getChildAt(0).getHeight());
		// Child 0 is the zero-height header, so row a's top is offset only by one divider.
		assertEquals(list.getDividerHeight(), list.getChildAt(1).getTop());

		drag(refreshList, 100, 500);
		assertEquals(1, modes.size());
		// The Integer is cast to int so that assertEquals compares two numbers instead of an int
		// constant with a boxed object.
		assertEquals(PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH, (int) modes.get(0));
		assertTrue(refreshList.isRefreshing());
		// While refreshing the header row stays open.
		layout(refreshList);
		assertTrue(list.getChildAt(0).getHeight() > 0);
		// Child 1 now starts below the open header plus one divider.
		assertEquals(list.getChildAt(0).getHeight() + list.getDividerHeight(), list.getChildAt(1).getTop());

		// While refreshing a second pull starts nothing.
		drag(refreshList, 100, 500);
		// The count stays at one because the view is still refreshing.
		assertEquals(1, modes.size());

		// The refresh must be completed first; otherwise the upward drag would be ignored like the
		// second pull above.
		refreshList.onRefreshComplete();
		assertFalse(refreshList.isRefreshing());
		layout(refreshList);
		drag(refreshList, 600, 100);
		assertEquals(2, modes.size());
		assertEquals(PullToRefreshBase.MODE_PULL_UP_TO_REFRESH, (int) modes.get(1));

		refreshList.onRefreshComplete();
		// The second refresh is completed first, and then pull-down is turned off. The same 400
		// pixel downward drag then fires nothing, so the count stays at two.
		refreshList.setCanPullDown(false);
		layout(refreshList);
		drag(refreshList, 100, 500);
		assertEquals(2, modes.size());
	}
}
