/*
 * Base for expandable lists whose rows slide open sideways. A swipe item manager built with this
 * adapter tracks which rows are open, and setMode picks whether one or several may be open at
 * once. notifyDatasetChanged meets the swipe interface by forwarding to the list's own refresh.
 */
package com.nornenix.lifecalendar.adapter.record;

import android.widget.BaseExpandableListAdapter;

import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.util.Attributes;

/**
 * 可展开列表的左滑适配器基类：子项里的 SwipeLayout 交给 mItemManger 管理（子类在 getChildView 里 bind），
 * Single 模式下打开一项会关闭其它项
 */
public abstract class ExpandBaseSwipeAdapter extends BaseExpandableListAdapter implements SwipeAdapterInterface {

	protected SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);

	public void setMode(Attributes.Mode mode) {
		mItemManger.setMode(mode);
	}

	@Override
	public void notifyDatasetChanged() {
		notifyDataSetChanged();
	}
}
