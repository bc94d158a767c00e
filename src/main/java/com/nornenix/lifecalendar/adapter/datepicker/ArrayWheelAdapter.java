/*
 * Feeds a date-picker wheel from an array, turning each element into text with String.valueOf, so
 * a null element shows as the text null.
 */
package com.nornenix.lifecalendar.adapter.datepicker;

import com.nornenix.lifecalendar.activity.datepicker.WheelAdapter;

/**
 * Wheel adapter over an array: item i is items[i] as text.
 *
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public String getItem(int index) {
		if (items != null && index >= 0 && index < items.length) {
			return String.valueOf(items[index]);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			// Width in characters of the longest item; an empty or null array gives 0. For
			// example, {"1","10","100"} gives 3.
			max = Math.max(max, getItem(i).length());
		}
		return max;
	}
}
