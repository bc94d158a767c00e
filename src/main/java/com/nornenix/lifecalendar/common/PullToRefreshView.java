/*
 * Implements pull-to-refresh by moving a single value: the header's top margin. The header is the
 * first child, with a negative top margin equal to its height, so it starts hidden above the
 * content; the footer is the last child, below the content. In a vertical LinearLayout that margin
 * shifts header, content and footer together: 0 shows the whole header, and -(header+footer) shows
 * the whole footer. onInterceptTouchEvent takes a gesture only when the child is already at its
 * top or bottom. onTouchEvent then moves the margin and, on release, either starts a refresh or
 * snaps back.
 */
package com.nornenix.lifecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Pull-to-refresh container for one AdapterView or ScrollView child. Pulling the child down from
 * its top shows a header; let go past the header's height and the header refresh listener is
 * called and the header stays until onHeaderRefreshComplete. Pulling up from the bottom does the
 * same with a footer and the footer listener, unless setIsShowDownRefresh(false) turned the
 * footer off.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * Header and footer states: PULL_TO_REFRESH before the release point, RELEASE_TO_REFRESH past
	 * it, and REFRESHING until the matching complete call. The state fields start at 0, which
	 * matches none of the three.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	/**
	 * Direction of the current gesture, kept in mPullState; -1 means no pull has been recognised
	 * yet.
	 */
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 0;

	private LinearLayout mHeaderView;
	private LinearLayout mFooterView;
	private TextView mHeaderTextView;
	private TextView mHeaderUpdateTextView;
	private ProgressBar mHeaderProgressBar;
	private TextView mFooterTextView;
	private ProgressBar mFooterProgressBar;
	private AdapterView<?> mAdapterView;
	private ScrollView mScrollView;
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private int mLastMotionY;
	private int mHeaderState;
	private int mFooterState;
	private int mPullState = -1;
	private boolean mIsShowDownRefresh = true;
	/**
	 * Smallest finger travel in pixels, taken from the platform, that counts as a drag rather than
	 * a tap.
	 */
	private final int mTouchSlop;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		float density = getResources().getDisplayMetrics().density;
		// Both bars are 60dp, e.g. 180 pixels at density 3. These heights also set the release
		// thresholds.
		mHeaderViewHeight = (int) (60 * density);
		mFooterViewHeight = (int) (60 * density);

		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderView.addView(mHeaderProgressBar);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER);
		mHeaderTextView = new TextView(context);
		mHeaderTextView.setText("下拉刷新");
		mHeaderUpdateTextView = new TextView(context);
		mHeaderUpdateTextView.setVisibility(View.GONE);
		texts.addView(mHeaderTextView);
		texts.addView(mHeaderUpdateTextView);
		mHeaderView.addView(texts);
		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// A negative margin equal to the height hides the header above the top edge. This margin
		// is the only value the rest of the class moves.
		headerParams.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, headerParams);

		// The footer is not added here; onFinishInflate appends it after the content declared in
		// the layout.
		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterView.addView(mFooterProgressBar);
		mFooterTextView = new TextView(context);
		mFooterTextView.setText("上拉加载更多");
		mFooterView.addView(mFooterTextView);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer goes after the content child declared in the layout.
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
		// Picks up the content child so the at-top and at-bottom checks have a view to look at.
		findContentView();
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// Header and footer also pass through this method, including during construction, so they
		// are left out before searching for content.
		if (child != mHeaderView && child != mFooterView) {
			findContentView();
			// A content child added after inflation would land after the footer. Moving the footer
			// back to the end keeps the header, content, footer order that the margin movement
			// relies on. super.addView is called so this check does not run again.
			if (mFooterView.getParent() == this && indexOfChild(mFooterView) != getChildCount() - 1) {
				removeView(mFooterView);
				super.addView(mFooterView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
			}
		}
	}

	/**
	 * If several children qualify, the last one wins. An AdapterView and a ScrollView may both be
	 * set, and the AdapterView is checked first when deciding whether a pull is allowed.
	 */
	private void findContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) view;
			}
			if (view instanceof ScrollView) {
				mScrollView = (ScrollView) view;
			}
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/** false turns off the pull-up footer refresh; the pull-down header stays. */
	public void setIsShowDownRefresh(boolean isShowDownRefresh) {
		mIsShowDownRefresh = isShowDownRefresh;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			// A new touch forgets any direction left over from the previous gesture.
			mPullState = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// The gesture is taken from the child only once the finger has passed the touch slop
			// and the child cannot scroll further that way. Returning true sends the rest of the
			// gesture to onTouchEvent.
			if (Math.abs(deltaY) > mTouchSlop && isRefreshViewScroll(deltaY)) {
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mPullState = -1;
			return true;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// Until a direction is set, small or unwanted moves are swallowed without moving
			// anything. mLastMotionY is not updated here, so the slop is measured from the down
			// point.
			if (mPullState < 0 && (Math.abs(deltaY) <= mTouchSlop || !isRefreshViewScroll(deltaY))) {
				return true;
			}
			if (mPullState == PULL_DOWN) {
				headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP) {
				footerPrepareToRefresh(deltaY);
			}
			// Moves are applied as increments, so the reference point follows the finger after
			// each step.
			mLastMotionY = y;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN) {
				// Example with a 180 px header: releasing with the margin at 10, the header fully
				// out, starts a refresh; releasing at -40 snaps the header back to -180.
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else if (mPullState == PULL_UP) {
				// The footer counts as pulled out once the margin has gone down to
				// -(header+footer), e.g. -360 with two 180 px bars.
				if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			// Resetting the direction ends the gesture, so the next move must pass the slop and
			// edge checks again.
			mPullState = -1;
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/** Whether a move of deltaY should pull the header (down, at the top) or the footer (up, at the bottom). */
	private boolean isRefreshViewScroll(int deltaY) {
		// No new pull is allowed while either bar is refreshing, so a refresh is never started
		// twice. The refreshing bar stays in place until its complete method is called.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
			return false;
		}
		boolean atTop;
		boolean atBottom;
		if (mAdapterView != null) {
			View first = mAdapterView.getChildAt(0);
			// An empty list counts as both at top and at bottom, so it can be pulled either way.
			// Otherwise the first visible row must be the adapter's first and must not be scrolled
			// above the top padding.
			atTop = first == null || (mAdapterView.getFirstVisiblePosition() == 0
					&& first.getTop() >= mAdapterView.getPaddingTop());
			View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
			atBottom = last == null || (mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
					&& last.getBottom() <= mAdapterView.getHeight());
		} else if (mScrollView != null) {
			View child = mScrollView.getChildAt(0);
			atTop = mScrollView.getScrollY() == 0;
			// The ScrollView is at its bottom when its content ends within the scrolled window,
			// e.g. content 1000 high, view 600 high, scrollY 400.
			atBottom = child == null || child.getMeasuredHeight() <= mScrollView.getHeight() + mScrollView.getScrollY();
		} else {
			// With no recognised content child, pulling is never allowed.
			return false;
		}
		// The chosen direction is stored in mPullState as a side effect, and onTouchEvent uses it
		// to decide which bar to move.
		if (deltaY > 0 && atTop) {
			mPullState = PULL_DOWN;
			return true;
		}
		// A pull up is offered only while the footer refresh is enabled.
		if (deltaY < 0 && atBottom && mIsShowDownRefresh) {
			mPullState = PULL_UP;
			return true;
		}
		return false;
	}

	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// The text changes only when a threshold is crossed, not on every move. Reaching 0
		// switches the header to the release text; dropping back below 0 restores the pull text.
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText("松开刷新");
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && newTopMargin > -mHeaderViewHeight) {
			mHeaderTextView.setText("下拉刷新");
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// The footer threshold is measured on the header margin, because the footer comes into
		// view only as far as that margin goes below minus the header height.
		if (Math.abs(newTopMargin) >= mHeaderViewHeight + mFooterViewHeight && mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText("松开加载");
			mFooterState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newTopMargin) < mHeaderViewHeight + mFooterViewHeight) {
			mFooterTextView.setText("上拉加载更多");
			mFooterState = PULL_TO_REFRESH;
		}
	}

	/** Moves the header by half the finger's travel, as a pull feels heavier than a scroll. */
	private int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		// Example: a 40 px finger move changes the margin by 20; any fraction is cut off by the
		// int cast.
		float newTopMargin = params.topMargin + deltaY * 0.5f;
		// A pull down may not turn into a pull up and the other way round.
		if (deltaY > 0 && mPullState == PULL_UP && Math.abs(params.topMargin) <= mHeaderViewHeight) {
			return params.topMargin;
		}
		if (deltaY < 0 && mPullState == PULL_DOWN && Math.abs(params.topMargin) >= mHeaderViewHeight) {
			return params.topMargin;
		}
		params.topMargin = (int) newTopMargin;
		mHeaderView.setLayoutParams(params);
		invalidate();
		return params.topMargin;
	}

	/** Shows the header as refreshing and calls the header listener. */
	public void headerRefreshing() {
		// The state is set first, so the edge check blocks new pulls even while the listener runs.
		// This method is public, so code can also start a header refresh without a gesture.
		mHeaderState = REFRESHING;
		setHeaderTopMargin(0);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText("正在刷新...");
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// Holds the margin at -(header+footer) so the footer stays fully in view while loading.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText("正在加载...");
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
		invalidate();
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	/** Hides the header after a header refresh. */
	public void onHeaderRefreshComplete() {
		// Putting the state back to PULL_TO_REFRESH lets isRefreshViewScroll accept pulls again.
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderTextView.setText("下拉刷新");
		mHeaderState = PULL_TO_REFRESH;
	}

	/** Hides the header and shows lastUpdated as the time of the last refresh. */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		// The time text stays visible for later refreshes; only the next call with a time changes
		// it.
		mHeaderUpdateTextView.setText("最近更新: " + lastUpdated);
		mHeaderUpdateTextView.setVisibility(View.VISIBLE);
		onHeaderRefreshComplete();
	}

	/** Hides the footer after a footer refresh. */
	public void onFooterRefreshComplete() {
		// Resetting the header margin to -height also moves the footer back out of view.
		setHeaderTopMargin(-mHeaderViewHeight);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView.setText("上拉加载更多");
		mFooterState = PULL_TO_REFRESH;
	}
}
