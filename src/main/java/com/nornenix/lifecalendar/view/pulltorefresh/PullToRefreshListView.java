/*
 * Builds the ListView that the pull-to-refresh base wraps, puts the header and footer loading
 * views into it as rows, and reports whether the list sits at its top or bottom edge so that a
 * pull may start. An empty view set on either the wrapper or the inner list goes through the
 * wrapper's setEmptyView. That method adds the view to this layout when needed, then hands it to
 * ListView's own setter through EmptyViewMethodAccessor.
 */
package com.nornenix.lifecalendar.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nornenix.lifecalendar.view.pulltorefresh.internal.EmptyViewMethodAccessor;

/**
 * Pull-to-refresh ListView. The loading views are the list's first and last rows (a header and a
 * footer row), so the adapter's rows start at list position 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new InternalListView(context, attrs);
		// Gives the inner list the platform list id, so lookups by android.R.id.list find it.
		lv.setId(android.R.id.list);
		lv.setVisibility(View.VISIBLE); // the widget's own visibility attribute is not the list's
		return lv;
	}

	@Override
	protected void addLoadingViews(ListView refreshableView, View header, View footer) {
		// Passing false for isSelectable keeps the loading rows from being selected or clicked
		// like data rows.
		refreshableView.addHeaderView(header, null, false);
		refreshableView.addFooterView(footer, null, false);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}

	/**
	 * Shows emptyView in the list's place while the adapter is empty; a view that is in no layout
	 * yet is put in this one.
	 */
	public void setEmptyView(View emptyView) {
		if (emptyView != null && emptyView.getParent() == null) {
			addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		((EmptyViewMethodAccessor) getRefreshableView()).setEmptyViewInternal(emptyView);
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView lv = getRefreshableView();
		ListAdapter adapter = lv.getAdapter();
		// With no adapter, no data or no rows laid out, the list counts as being at both edges, so
		// a pull can start at once.
		if (adapter == null || adapter.isEmpty() || lv.getChildCount() == 0) {
			return true;
		}
		return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView lv = getRefreshableView();
		ListAdapter adapter = lv.getAdapter();
		if (adapter == null || adapter.isEmpty() || lv.getChildCount() == 0) {
			return true;
		}
		// The count comes from the adapter the list reports, so lastIndex is the list position of
		// its final row; 12 rows give 11. A pull-up is allowed once that row is visible and its
		// bottom is inside the bottom padding.
		int lastIndex = adapter.getCount() - 1;
		View last = lv.getChildAt(lv.getChildCount() - 1);
		return lv.getLastVisiblePosition() >= lastIndex && last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
	}

	/** The list inside; it gives the empty-view setter to the wrapper. */
	class InternalListView extends ListView implements EmptyViewMethodAccessor {

		InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Routes the call through the wrapper, which may add the view to its layout before it
			// calls setEmptyViewInternal.
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			// Only this method reaches ListView's own setter, which ends the round trip that
			// setEmptyView started.
			super.setEmptyView(emptyView);
		}
	}
}
