/*
 * Feeds a wheel with a run of whole numbers worked out on demand rather than stored, so a range of
 * any size costs no memory. An optional String.format pattern can pad or style each value.
 */
package com.nornenix.lifecalendar.adapter.datepicker;

import com.nornenix.lifecalendar.activity.datepicker.WheelAdapter;

/**
 * Numeric wheel adapter: the items are the numbers minValue..maxValue, index 0 being minValue,
 * each shown through the given format (e.g. "%02d") or as plain digits.
 */
public class NumericWheelAdapter implements WheelAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			// Example: with minValue 1 and maxValue 12, index 0 gives 1 and index 11 gives 12,
			// while index 12 and negative indexes give null.
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// An empty range (max below min) has no items.
		return Math.max(0, maxValue - minValue + 1);
	}

	@Override
	public int getMaximumLength() {
		// Only the two ends are measured; for plain digits the widest number sits at one end, e.g.
		// -10..5 gives 3 from "-10". For an empty range getItem returns null, which String.valueOf
		// turns into text, so the count check replaces the result with 0.
		int len = Math.max(String.valueOf(getItem(0)).length(),
				String.valueOf(getItem(getItemsCount() - 1)).length());
		return getItemsCount() == 0 ? 0 : len;
	}
}
