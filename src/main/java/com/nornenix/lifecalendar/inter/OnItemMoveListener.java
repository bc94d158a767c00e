/*
 * Single callback reporting that an item moved from one position to another.
 */
package com.nornenix.lifecalendar.inter;

public interface OnItemMoveListener {
    public void  onItemMove(int fromPosition, int toPosition);
}
