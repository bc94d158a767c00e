/*
 * Callback interface whose create method receives a SwipeMenu to populate.
 */
package com.nornenix.lifecalendar.view.swipelist;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
