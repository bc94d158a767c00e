/*
 * Keeps its own copy of the items, so later changes to the caller's list do not reach the grid;
 * every change goes through these methods and ends with notifyDataSetChanged.
 */
package com.nornenix.lifecalendar.view.draggridview;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可拖动排序网格的适配器基类：持有条目列表的副本，提供增删改与拖动换位。
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {

	private List<Object> mItems = new ArrayList<Object>();

	protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
		if (items != null) {
			mItems.addAll(items);
		}
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when it is moved.
		return position;
	}

	/** 追加到末尾 */
	public void add(Object item) {
		mItems.add(item);
		notifyDataSetChanged();
	}

	/** 插入到position处 */
	public void add(int position, Object item) {
		mItems.add(position, item);
		notifyDataSetChanged();
	}

	public void remove(Object item) {
		mItems.remove(item);
		notifyDataSetChanged();
	}

	/** 用items替换全部条目 */
	public void set(List<?> items) {
		mItems.clear();
		if (items != null) {
			mItems.addAll(items);
		}
		notifyDataSetChanged();
	}

	/** 拖动时把originalPosition处的条目移到newPosition */
	public void reorderItems(int originalPosition, int newPosition) {
		// Out-of-range positions are ignored. Removing first shifts the later items, so moving 0
		// to 2 in [A, B, C, D] gives [B, C, A, D].
		if (originalPosition < 0 || originalPosition >= mItems.size()
				|| newPosition < 0 || newPosition >= mItems.size()) {
			return;
		}
		Object item = mItems.remove(originalPosition);
		mItems.add(newPosition, item);
		notifyDataSetChanged();
	}
}
