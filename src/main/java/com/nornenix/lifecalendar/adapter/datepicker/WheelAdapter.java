/*
 * Contract for wheel picker data: item count, item text by index, maximum text length, and reverse
 * lookup by object.
 */
package com.nornenix.lifecalendar.adapter.datepicker;

public interface WheelAdapter {
    public int getItemsCount();

    public String getItem(int index);

    public int getMaximumLength();

    public int indexOf(Object o);
}
