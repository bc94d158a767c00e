/*
 * Adapter callbacks letting the drag list vet and apply row moves.
 */
package com.nornenix.lifecalendar.widget.draglistview;

public   interface IDragAbstractViewHandle {
	
	public boolean isItemAllowDrag(int position);
	public void changeDataOrder(int oldIndex, int currentIndex);
}
