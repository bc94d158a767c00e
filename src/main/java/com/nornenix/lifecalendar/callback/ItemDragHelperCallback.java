/*
 * Drives drag-to-reorder in a RecyclerView. getMovementFlags decides which rows may move and in
 * which directions, and onMove hands each swap to the adapter. onSelectedChanged and clearView
 * tell the dragged holder when the drag starts and ends. Long-press dragging is off, so a drag
 * begins only when code calls startDrag on the ItemTouchHelper, and swiping is never enabled.
 */
package com.nornenix.lifecalendar.callback;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.nornenix.lifecalendar.inter.OnDragVHListener;
import com.nornenix.lifecalendar.inter.OnItemMoveListener;

/**
 * 拖动排序：只有实现 OnDragVHListener 的项可以拖动，且只能落在同一类项上；
 * 移动交给实现 OnItemMoveListener 的适配器。拖动由适配器（长按时）开始。
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		if (!(viewHolder instanceof OnDragVHListener)) {
			// Holders without the drag interface get no flags at all, so titles and other fixed
			// rows can neither be dragged nor swiped.
			return makeMovementFlags(0, 0);
		}
		int dragFlags;
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		// Grids allow moves in all four directions because a neighbour can sit beside a cell as
		// well as above it. A linear list only moves up and down.
		if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
			dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
		} else {
			dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
		}
		return makeMovementFlags(dragFlags, 0);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
		// 不同类型（如标题）之间不能交换
		if (source.getItemViewType() != target.getItemViewType()) {
			// Returning false tells ItemTouchHelper that no move happened, so the dragged row
			// stays over the target without swapping.
			return false;
		}
		// The adapter is expected to move its data and report the move inside onItemMove. The
		// helper treats the swap as done once true is returned.
		if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
			((OnItemMoveListener) recyclerView.getAdapter()).onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
		}
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return false;
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		// Any non-idle state means a drag has just begun on this holder, letting it change its
		// look. The super call keeps the helper's own bookkeeping.
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof OnDragVHListener) {
			((OnDragVHListener) viewHolder).onItemSelected();
		}
		super.onSelectedChanged(viewHolder, actionState);
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// clearView runs after the drop has settled, so the holder puts back its normal look here.
		if (viewHolder instanceof OnDragVHListener) {
			((OnDragVHListener) viewHolder).onItemFinish();
		}
		super.clearView(recyclerView, viewHolder);
	}
}
