package com.daimajia.swipe.interfaces;

/**
 * Working replacement for the AndroidSwipeLayout library (com.daimajia.swipe): what a swipe
 * adapter tells its SwipeItemMangerImpl.
 */
public interface SwipeAdapterInterface {

    /** The id of the SwipeLayout inside the row at position. */
    int getSwipeLayoutResourceId(int position);

    void notifyDatasetChanged();
}
