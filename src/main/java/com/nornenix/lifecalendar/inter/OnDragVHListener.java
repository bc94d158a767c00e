/*
 * Two callbacks for an implementer: one when an item is selected, one when it finishes.
 */
package com.nornenix.lifecalendar.inter;

public interface OnDragVHListener {

    void onItemSelected(); //item选中时触发

    void onItemFinish();
}
