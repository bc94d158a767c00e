/*
 * Extends ListView with a zero-height header row that grows as the list is dragged down at its
 * top, and with a footer that starts a load when dragged up at the end or tapped. onTouchEvent
 * tracks each gesture's raw Y and resizes the header by the finger travel. On release it compares
 * the header's height with a 60dp threshold to decide whether to enter the refreshing state and
 * call onRefresh. mPullRefreshing and mPullLoading hold the busy states and block repeat callbacks
 * until the owner calls stopRefresh or stopLoadMore. The view listens to its own scrolling to
 * learn the item count used for the end check, and forwards every scroll callback to any listener
 * set from outside.
 */
package com.nornenix.lifecalendar.widget.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;

/**
 * A ListView with pull-down refresh and pull-up "load more": the header row grows as the list is
 * pulled down at its top; let go past its height and the listener's onRefresh is called (until
 * stopRefresh). With pull-load enabled, pulling up at the end or tapping the footer calls
 * onLoadMore (until stopLoadMore).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** Finger travel is divided by this. */
	private static final float OFFSET_RADIO = 1.8f;
	/** A pull up of this many pixels past the end loads more. */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * Raw Y of the previous touch event; -1 means no gesture is being tracked, so the next event
	 * starts one from its own position.
	 */
	private float mLastY = -1;
	private AbsListView.OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	private LinearLayout mHeaderView;
	private View mHeaderViewContent;
	private TextView mHeaderHintView;
	private TextView mHeaderTimeView;
	private ProgressBar mHeaderProgressBar;
	/**
	 * Release threshold in pixels, and the most the header keeps while refreshing; set from 60dp
	 * in initWithContext.
	 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	/**
	 * True from a release past the threshold until stopRefresh; while true the hint is not
	 * switched between normal and ready, and a release no longer collapses the header to 0.
	 */
	private boolean mPullRefreshing = false;

	private LinearLayout mFooterView;
	private View mFooterContent;
	private TextView mFooterHintView;
	private ProgressBar mFooterProgressBar;
	private boolean mEnablePullLoad;
	/**
	 * True from startLoadMore until stopLoadMore; it keeps onLoadMore from being called again
	 * during one load.
	 */
	private boolean mPullLoading;
	/**
	 * Keeps repeated setAdapter calls from adding the footer a second time.
	 */
	private boolean mIsFooterReady = false;
	/** How far the current gesture has pulled up past the end. */
	private float mPullUpDistance;
	/**
	 * Item count last reported to onScroll; onTouchEvent compares the last visible position with
	 * it to tell when the end is showing.
	 */
	private int mTotalItemCount;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// Calls the superclass directly because the overridden setOnScrollListener only stores an
		// outside listener; this view needs the callbacks itself to keep mTotalItemCount current.
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The header row is a holder whose height follows the pull; the shared header layout sits in it.
		mHeaderView = new LinearLayout(context);
		// Bottom gravity pins the header layout to the holder's lower edge, so as the holder grows
		// the bottom of the header content shows first, just above the first row.
		mHeaderView.setGravity(android.view.Gravity.BOTTOM);
		mHeaderView.addView(inflater.inflate(R.layout.xlistview_header, null),
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Height 0 hides the header until a pull resizes it; getHeaderVisibleHeight and
		// setHeaderVisibleHeight read and edit these same layout params.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mHeaderViewContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHintView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		// The arrow is not used here; the spinner shows the refresh.
		View arrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
		if (arrow != null) {
			arrow.setVisibility(View.GONE);
		}
		// 60dp in pixels; at a density of 2 this is 120.
		mHeaderViewHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		// Added as not selectable, so the header row takes no item clicks or selection.
		addHeaderView(mHeaderView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterView.addView(inflater.inflate(R.layout.xlistview_footer, null));
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		// The footer content stays hidden until setPullLoadEnable(true) shows it.
		mFooterContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes last, once.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/** Takes the pull-refresh header and the load-more footer out of the list. */
	public void removeHeaderAndFooter() {
		// The flags go off first, so onTouchEvent no longer resizes the header or starts loads
		// once the rows are gone.
		mEnablePullRefresh = false;
		mEnablePullLoad = false;
		removeHeaderView(mHeaderView);
		removeFooterView(mFooterView);
	}

	/** Background colour (a colour resource) of the pull-down header. */
	public void setHeadColor(int colorRes) {
		mHeaderView.setBackgroundColor(getResources().getColor(colorRes));
	}

	/** Background colour (a colour resource) of the load-more footer. */
	public void setFoodColor(int colorRes) {
		mFooterView.setBackgroundColor(getResources().getColor(colorRes));
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// With the flag off, onTouchEvent never grows the header; INVISIBLE keeps the content's
		// space in the layout.
		mHeaderViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		} else {
			// Re-enabling clears a pending load, so the next pull or tap can start one.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			mFooterHintView.setText(R.string.xlistview_footer_hint_normal);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderProgressBar.setVisibility(View.INVISIBLE);
			mHeaderHintView.setText(R.string.xlistview_header_hint_normal);
			// Collapses the header at once, with no animation.
			setHeaderVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgressBar.setVisibility(View.INVISIBLE);
			mFooterHintView.setVisibility(View.VISIBLE);
			mFooterHintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		mScrollListener = l;
	}

	public boolean isRefreshing() {
		return mPullRefreshing;
	}

	private int getHeaderVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Clamped at 0: a push up while the header shows can shrink it but never give a negative
		// height, which LayoutParams would read as MATCH_PARENT (-1) or WRAP_CONTENT (-2).
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		// delta is already divided by OFFSET_RADIO and may be negative; the int cast drops its
		// fraction on every move.
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			// Uses the same strict comparison as the release check, so the ready hint shows
			// exactly when letting go would start a refresh.
			mHeaderHintView.setText(getHeaderVisibleHeight() > mHeaderViewHeight
					? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
		}
		// Keeps the list on its first row so the resized header stays in view.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		if (mPullRefreshing) {
			// The header stays open but no taller than the threshold; for example, a 200 px pull
			// settles at 120 px at density 2. stopRefresh closes it.
			setHeaderVisibleHeight(Math.min(height, mHeaderViewHeight));
		} else {
			setHeaderVisibleHeight(0);
		}
	}

	private void startLoadMore() {
		// Repeat pulls past the threshold and repeat footer taps end here until stopLoadMore
		// clears the flag.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterHintView.setVisibility(View.INVISIBLE);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a gesture whose ACTION_DOWN this view never received, so the first move measures
		// from its own position instead of from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUpDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// At the top, a downward move opens the header; once it is open, it follows moves both
			// ways until it is back at 0.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// Finger travel is damped: a 90 px drag grows the header by 50 px.
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == mTotalItemCount - 1
					&& deltaY < 0) {
				// Upward travel adds up undamped: three moves of 20 px give 60, which is past 50,
				// so loading starts during the move without waiting for release.
				mPullUpDistance -= deltaY;
				mFooterHintView.setText(mPullUpDistance > PULL_LOAD_MORE_DELTA
						? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
				if (mPullUpDistance > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
			}
			break;
		// Up, cancel and every other action end the gesture and clear both trackers.
		default:
			mLastY = -1;
			mPullUpDistance = 0;
			if (getFirstVisiblePosition() == 0) {
				// A refresh starts only on release, only when the header is taller than the
				// threshold, and only if one isn't already running.
				if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					mHeaderProgressBar.setVisibility(View.VISIBLE);
					mHeaderHintView.setText(R.string.xlistview_header_hint_loading);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// Runs on every release at the top: it collapses an unfinished pull to 0 or clamps
				// an active refresh to the threshold.
				resetHeaderHeight();
			}
			break;
		}
		// The event always goes on to ListView, so normal scrolling and clicks still work.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
