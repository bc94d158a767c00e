/*
 * Scroll listener that remembers whether the last item is on screen and calls load() only when
 * scrolling stops in that state.
 */
package com.nornenix.lifecalendar.util;

import android.widget.AbsListView;

/**
 * 皮肤列表的滚动监听：停止滚动且最后一项已显示时，通知加载下一页
 */
public class SkinScrollListener implements AbsListView.OnScrollListener {

	private SkinLoadListener mLoadListener;
	private boolean mAtBottom;

	public SkinScrollListener(SkinLoadListener loadListener) {
		mLoadListener = loadListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && mAtBottom && mLoadListener != null) {
			mLoadListener.load();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With 20 items, first visible 15 and 5 visible, 15 + 5 >= 20, so the list is at the
		// bottom. An empty list never counts as at the bottom.
		mAtBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
	}
}
