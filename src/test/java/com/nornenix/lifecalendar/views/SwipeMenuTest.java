/*
 * Builds a SwipeMenuListView with one delete button per row, registers two click listeners, and
 * lays it out at 480 by 800. It then clicks the menu button of the third data row directly,
 * without any swipe. Both listeners must hear the click: the menu listener first, with the
 * button's title, then the swipe listener, with the button index. Both report the adapter position
 * rather than the child index.
 */
package com.nornenix.lifecalendar.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.nornenix.lifecalendar.widget.swipelist.SwipeMenu;
import com.nornenix.lifecalendar.widget.swipelist.SwipeMenuDeleteItem;
import com.nornenix.lifecalendar.widget.swipelist.SwipeMenuListView;
import com.nornenix.lifecalendar.widget.swipelist.SwipeMenuListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuTest {

	@Test
	public void tappingAMenuButtonReportsTheRowAndTheButton() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SwipeMenuListView listView = new SwipeMenuListView(activity);
		// The first call to a is given a delete item with one icon and one title; the second call
		// below is given the SwipeMenuListener.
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
		// Within a row, child 0 is the content and child 1 is the menu, whose first child is the
		// delete button.
		ViewGroup menu = (ViewGroup) rowC.getChildAt(1);
		menu.getChildAt(0).performClick();

		// Both entries report position 2, which is the adapter index of c, not its child index in
		// the list.
		assertEquals(2, calls.size());
		assertEquals("menu 2 删除", calls.get(0));
		assertEquals("swipe 2 0", calls.get(1));
	}
}
