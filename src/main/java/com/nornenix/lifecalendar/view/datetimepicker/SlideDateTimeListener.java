package com.nornenix.lifecalendar.view.datetimepicker;

/**
 * Listener of the slide date-time picker; the screens that hold one override none of its
 * callbacks, so it declares none.
 */
public abstract class SlideDateTimeListener {
}
