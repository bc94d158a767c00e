package com.nornenix.lifecalendar.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.nornenix.lifecalendar.adapter.CityListAdapter;
import com.nornenix.lifecalendar.vo.ext.CityListItem;
import com.nornenix.lifecalendar.widget.draglistview.DragListView;
import com.nornenix.lifecalendar.widget.swipelist.SwipeMenu;
import com.nornenix.lifecalendar.widget.swipelist.SwipeMenuDeleteItem;
import com.nornenix.lifecalendar.widget.swipelist.SwipeMenuListView;
import com.nornenix.lifecalendar.widget.swipelist.SwipeMenuListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuTest {

	@Test
	public void tappingAMenuButtonReportsTheRowAndTheButton() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SwipeMenuListView listView = new SwipeMenuListView(activity);
		listView.a(new SwipeMenuDeleteItem(activity, new int[] { android.R.drawable.ic_delete },
				new String[] { "删除" }));
		final List<String> calls = new ArrayList<String>();
		listView.a(new SwipeMenuListener() {
			@Override
			public void onSwipeMenuItemClick(int position, int index) {
				calls.add("swipe " + position + " " + index);
			}
		});
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				calls.add("menu " + position + " " + menu.getMenuItem(index).getTitle());
			}
		});
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		activity.setContentView(listView);
		listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		listView.layout(0, 0, 480, 800);

		// Children: the pull-refresh header row, then rows a, b, c; each row holds its content
		// and then its menu.
		ViewGroup rowC = (ViewGroup) listView.getChildAt(listView.getHeaderViewsCount() + 2);
		ViewGroup menu = (ViewGroup) rowC.getChildAt(1);
		menu.getChildAt(0).performClick();

		assertEquals(2, calls.size());
		assertEquals("menu 2 删除", calls.get(0));
		assertEquals("swipe 2 0", calls.get(1));
	}

	/** A drag list of the given cities, 480 x height, in a frame 100px below the window's top. */
	private static DragListView dragList(List<CityListItem> cities, int height) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DragListView list = new DragListView(activity);
		list.setAdapter(new CityListAdapter(activity, cities));
		list.removeHeaderAndFooter();
		FrameLayout frame = new FrameLayout(activity);
		frame.addView(list, new FrameLayout.LayoutParams(480, height));
		FrameLayout root = new FrameLayout(activity);
		root.setPadding(0, 100, 0, 0);
		root.addView(frame);
		activity.setContentView(root);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return list;
	}

	private static List<CityListItem> cities(String... names) {
		List<CityListItem> cities = new ArrayList<CityListItem>();
		for (String name : names) {
			cities.add(new CityListItem(name));
		}
		return cities;
	}

	/** The finger at y: put down, or moved to (0.21s on: the drag reads the wall clock), or lifted. */
	private static void touch(DragListView list, int action, int y) throws InterruptedException {
		if (action == MotionEvent.ACTION_MOVE) {
			Thread.sleep(210);
		}
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, action, 20, y, 0));
	}

	private static void drag(DragListView list, int fromY, int toY) throws InterruptedException {
		touch(list, MotionEvent.ACTION_DOWN, fromY);
		touch(list, MotionEvent.ACTION_MOVE, fromY);
		touch(list, MotionEvent.ACTION_MOVE, toY);
		touch(list, MotionEvent.ACTION_UP, toY);
	}

	@Test
	public void aFinishedDragLeavesNoFloatingRowInTheWindowManager() throws Exception {
		List<CityListItem> cities = cities("a", "b", "c");
		DragListView list = dragList(cities, 400);
		int windows = WindowManagerGlobal.getInstance().getWindowViews().size();
		drag(list, 10, 60);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("b", cities.get(0).getCityName());
		assertEquals(windows, WindowManagerGlobal.getInstance().getWindowViews().size());
	}

	@Test
	public void aFingerLiftedBeforeTheDragStillLetsTheNextDragMoveARow() throws Exception {
		List<CityListItem> cities = cities("a", "b", "c");
		DragListView list = dragList(cities, 400);
		int windows = WindowManagerGlobal.getInstance().getWindowViews().size();
		for (int y : new int[] { 300, 10 }) { // below the rows, then on row a
			touch(list, MotionEvent.ACTION_DOWN, y);
			touch(list, MotionEvent.ACTION_MOVE, y);
			touch(list, MotionEvent.ACTION_UP, y);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(windows, WindowManagerGlobal.getInstance().getWindowViews().size());
		drag(list, 10, 60);
		assertEquals("b", cities.get(0).getCityName());
	}

	@Test
	public void aScrolledListReordersOnlyTheRowsUnderTheFinger() throws Exception {
		List<CityListItem> cities = cities("a", "b", "c", "d", "e");
		DragListView list = dragList(cities, 100);
		list.setSelection(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		drag(list, 10, -50);
		assertEquals("a", cities.get(0).getCityName());
		assertEquals("c", cities.get(2).getCityName());
		drag(list, 10, 60);
		assertEquals("a", cities.get(0).getCityName());
		assertEquals("d", cities.get(2).getCityName());
	}

	@Test
	public void theFloatingRowStartsOverTheRowOnScreen() throws Exception {
		DragListView list = dragList(cities("a", "b"), 400);
		touch(list, MotionEvent.ACTION_DOWN, 60);
		touch(list, MotionEvent.ACTION_MOVE, 60);
		touch(list, MotionEvent.ACTION_MOVE, 60);
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		WindowManager.LayoutParams floating =
				(WindowManager.LayoutParams) windows.get(windows.size() - 1).getLayoutParams();
		int[] row = new int[2];
		list.getChildAt(1).getLocationOnScreen(row);
		assertEquals(row[1], floating.y);
	}
}
