/*
 * A subclass that only places the shared array wheel adapter in this package; all behaviour comes
 * from the parent.
 */
package com.nornenix.lifecalendar.activity.datepicker;

/**
 * The array wheel adapter under the date picker's package name; see
 * {@link com.nornenix.lifecalendar.adapter.datepicker.ArrayWheelAdapter}.
 */
public class ArrayWheelAdapter<T> extends com.nornenix.lifecalendar.adapter.datepicker.ArrayWheelAdapter<T> {

	public ArrayWheelAdapter(T[] items) {
		super(items);
	}
}
