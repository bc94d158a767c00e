/*
 * Implementers receive each swipe-menu tap as an adapter position and a button index.
 */
package com.nornenix.lifecalendar.widget.swipelist;

/**
 * Told which button (index) of which row's swipe menu (position in the adapter) was tapped.
 */
public interface SwipeMenuListener {

	void onSwipeMenuItemClick(int position, int index);
}
