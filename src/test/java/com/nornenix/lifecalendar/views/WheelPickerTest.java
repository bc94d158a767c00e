/*
 * Checks the date-picker wheel adapters and the WheelView current-item rules, with no touch input.
 * The adapter test covers counts, formatting, and null outside the range. The view test changes
 * the current item and the adapter and shows when an index is ignored, clamped to the end or
 * wrapped, depending on cyclic mode.
 */
package com.nornenix.lifecalendar.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.nornenix.lifecalendar.adapter.datepicker.ArrayWheelAdapter;
import com.nornenix.lifecalendar.adapter.datepicker.NumericWheelAdapter;
import com.nornenix.lifecalendar.inter.OnWheelChangedListener;
import com.nornenix.lifecalendar.view.WheelTwoView;
import com.nornenix.lifecalendar.view.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelPickerTest {

	@Test
	public void adaptersAnswerOnlyInsideTheirRange() {
		// The count is max minus min plus one, 28 - 1 + 1 = 28. Valid indexes run from 0 to 27,
		// each formatted with two digits.
		NumericWheelAdapter days = new NumericWheelAdapter(1, 28, "%02d");
		assertEquals(28, days.getItemsCount());
		assertEquals("01", days.getItem(0));
		assertEquals("28", days.getItem(27));
		assertNull(days.getItem(28));
		assertNull(days.getItem(-1));
		// Without a format string the number is shown as is. The count is 2100 - 1901 + 1 = 200.
		assertEquals("1901", new NumericWheelAdapter(1901, 2100).getItem(0));
		assertEquals(200, new NumericWheelAdapter(1901, 2100).getItemsCount());

		ArrayWheelAdapter<String> months = new ArrayWheelAdapter<String>(new String[] { "正月", "二月" });
		assertEquals(2, months.getItemsCount());
		assertEquals("二月", months.getItem(1));
		// Index 2 is one past the last of the two items.
		assertNull(months.getItem(2));
	}

	@Test
	public void currentItemWrapsOnCyclicWheelsAndFollowsAShorterAdapter() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WheelView wheel = new WheelView(activity);
		final List<int[]> changes = new ArrayList<int[]>();
		// Only the WheelView overload records changes; the WheelTwoView overload is left empty.
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelTwoView w, int oldValue, int newValue) {
			}

			@Override
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes.add(new int[] { oldValue, newValue });
			}
		});
		wheel.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
		// Moving from the initial 0 to 30 fires the listener once, with old value 0 and new value
		// 30.
		wheel.setCurrentItem(30);
		assertEquals(30, wheel.getCurrentItem());
		assertEquals(1, changes.size());
		assertEquals(0, changes.get(0)[0]);
		assertEquals(30, changes.get(0)[1]);

		// Non-cyclic: an index past the end is ignored.
		wheel.setCurrentItem(40);
		assertEquals(30, wheel.getCurrentItem());

		// A 28-day month: the 31st becomes the 28th.
		wheel.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
		// Swapping in an adapter with only 28 items clamps the current 30 to the last index, 27.
		assertEquals(27, wheel.getCurrentItem());

		// Cyclic: 30 on 28 items is item 2, -1 is the last item.
		wheel.setCyclic(true);
		// 30 wraps to 30 mod 28 = 2.
		wheel.setCurrentItem(30);
		assertEquals(2, wheel.getCurrentItem());
		// -1 wraps to -1 + 28 = 27, the last item.
		wheel.setCurrentItem(-1);
		assertEquals(27, wheel.getCurrentItem());
	}
}
