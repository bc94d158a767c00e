/*
 * A subclass that only places the shared numeric wheel adapter in this package. It passes the
 * value range and the optional format to the parent unchanged.
 */
package com.nornenix.lifecalendar.activity.datepicker;

/**
 * The numeric wheel adapter under the date picker's package name; see
 * {@link com.nornenix.lifecalendar.adapter.datepicker.NumericWheelAdapter}.
 */
public class NumericWheelAdapter extends com.nornenix.lifecalendar.adapter.datepicker.NumericWheelAdapter {

	public NumericWheelAdapter(int minValue, int maxValue) {
		super(minValue, maxValue);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		super(minValue, maxValue, format);
	}
}
