package com.nornenix.lifecalendar.widget.swipelist;

/**
 * Fills the swipe menu of each row.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
