/*
 * Places the subclass's refreshable view in a vertical layout and tracks one pull at a time. From
 * the first movement past the touch slop, onInterceptTouchEvent decides whether a pull down or a
 * pull up may start. onTouchEvent then sizes the matching LoadingView to half the finger's travel.
 * On release the pull either starts a refresh or closes. While mIsRefreshing is set, no new pull
 * starts; onRefreshComplete clears it and resets both loading views.
 */
package com.nornenix.lifecalendar.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-to-refresh around a refreshable view T. Pulling down at the top of T (MODE_PULL_DOWN_TO_REFRESH,
 * 1) or up at its end (MODE_PULL_UP_TO_REFRESH, 2) shows a loading view; let go past its height and
 * the listener's onRefresh gets the mode, and the loading view stays until onRefreshComplete.
 * Where the loading views sit is up to the subclass (e.g. list header and footer rows).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		/**
		 * @param pullDirection MODE_PULL_DOWN_TO_REFRESH (1) or MODE_PULL_UP_TO_REFRESH (2)
		 */
		void onRefresh(int pullDirection);
	}

	public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
	public static final int MODE_PULL_UP_TO_REFRESH = 0x2;

	/** A pull moves the loading view by half the finger's travel. */
	private static final float FRICTION = 2.0f;

	private final T mRefreshableView;
	private final LoadingView mHeaderLoadingView;
	private final LoadingView mFooterLoadingView;
	private OnRefreshListener mOnRefreshListener;
	private boolean mCanPullDown = true;
	private boolean mCanPullUp = true;
	private boolean mIsRefreshing = false;
	private boolean mIsBeingDragged = false;
	/**
	 * 0 when idle, otherwise the direction of the current pull or refresh; it chooses which
	 * loading view the touch and refresh code work on.
	 */
	private int mCurrentMode = 0;
	private float mInitialMotionY;
	private final int mTouchSlop;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLoadingView = new LoadingView(context, "下拉刷新", "松开刷新", "正在刷新...");
		mFooterLoadingView = new LoadingView(context, "上拉加载更多", "松开加载更多", "正在加载...");
		// The subclass method runs inside this constructor, before the subclass's own fields are
		// initialized, so it should rely only on its arguments.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Called after the refreshable view exists, because that view is passed in.
		addLoadingViews(mRefreshableView, mHeaderLoadingView, mFooterLoadingView);
	}

	/** Makes the view that is pulled. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Puts the header and footer loading views in place (they start at height 0). */
	protected abstract void addLoadingViews(T refreshableView, View header, View footer);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setCanPullDown(boolean canPullDown) {
		mCanPullDown = canPullDown;
	}

	public void setCanPullUp(boolean canPullUp) {
		mCanPullUp = canPullUp;
	}

	public boolean isRefreshing() {
		return mIsRefreshing;
	}

	/**
	 * Shows the pull-down loading view as refreshing, without calling the listener (the caller
	 * starts the load itself). doScroll is kept for the callers; the view is shown at once.
	 */
	public void setRefreshing(boolean doScroll) {
		startRefreshing(MODE_PULL_DOWN_TO_REFRESH, mHeaderLoadingView.getContentHeight(), false);
	}

	/**
	 * Shows the pull-down loading view opened to distance pixels (at least its own height) and
	 * refreshing, as after a pull; the listener is not called.
	 */
	public void autoHeaderRefresh(int distance) {
		startRefreshing(MODE_PULL_DOWN_TO_REFRESH,
				Math.max(distance, mHeaderLoadingView.getContentHeight()), false);
		// Settle back to the loading view's own height.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mIsRefreshing && mCurrentMode == MODE_PULL_DOWN_TO_REFRESH) {
					mHeaderLoadingView.setVisibleHeight(mHeaderLoadingView.getContentHeight());
				}
			}
		}, 300);
	}

	/** Ends a refresh: the loading views close and a new pull can start. */
	public void onRefreshComplete() {
		mIsRefreshing = false;
		mIsBeingDragged = false;
		mCurrentMode = 0;
		// Both views are reset because either one may have been opened.
		mHeaderLoadingView.reset();
		mFooterLoadingView.reset();
	}

	private void startRefreshing(int mode, int height, boolean notify) {
		mIsRefreshing = true;
		mCurrentMode = mode;
		LoadingView view = mode == MODE_PULL_DOWN_TO_REFRESH ? mHeaderLoadingView : mFooterLoadingView;
		view.setVisibleHeight(height);
		view.refreshing();
		if (notify && mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(mode);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// A lifted or cancelled finger ends any drag and leaves the event to the children.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			mInitialMotionY = event.getY();
			mIsBeingDragged = false;
		} else if (action == MotionEvent.ACTION_MOVE && !mIsRefreshing) {
			float dy = event.getY() - mInitialMotionY;
			if (dy > mTouchSlop && mCanPullDown && isReadyForPullDown()) {
				mIsBeingDragged = true;
				mCurrentMode = MODE_PULL_DOWN_TO_REFRESH;
			} else if (dy < -mTouchSlop && mCanPullUp && isReadyForPullUp()) {
				mIsBeingDragged = true;
				mCurrentMode = MODE_PULL_UP_TO_REFRESH;
			}
		}
		// Once a pull is recognized, the rest of the gesture goes to onTouchEvent.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialMotionY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged && !mIsRefreshing) {
				// When no child took the touch, moves arrive here without passing through
				// interception, so the same check is run here to start a pull.
				onInterceptTouchEvent(event);
			}
			if (mIsBeingDragged) {
				// With a content height of 120 px, a 240 px finger move opens the view to 120 px
				// and switches the hint to the release text.
				int distance = (int) (Math.abs(event.getY() - mInitialMotionY) / FRICTION);
				LoadingView view = mCurrentMode == MODE_PULL_DOWN_TO_REFRESH ? mHeaderLoadingView : mFooterLoadingView;
				view.setVisibleHeight(distance);
				view.pulled(distance >= view.getContentHeight());
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				LoadingView view = mCurrentMode == MODE_PULL_DOWN_TO_REFRESH ? mHeaderLoadingView : mFooterLoadingView;
				// Released at or past the content height, a pull starts a refresh at exactly that
				// height and calls the listener; short of it, everything closes.
				if (view.getVisibleHeight() >= view.getContentHeight()) {
					startRefreshing(mCurrentMode, view.getContentHeight(), true);
				} else {
					onRefreshComplete();
				}
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	/** The loading row: a spinner and a hint, shown at the height the pull has reached. */
	static class LoadingView extends LinearLayout {
		private final ProgressBar mProgressBar;
		private final TextView mHintView;
		private final String mPullText;
		private final String mReleaseText;
		private final String mRefreshingText;
		private final int mContentHeight;

		LoadingView(Context context, String pullText, String releaseText, String refreshingText) {
			super(context);
			mPullText = pullText;
			mReleaseText = releaseText;
			mRefreshingText = refreshingText;
			// Both the release threshold and the resting height while refreshing: 60 dp, for
			// example 120 px at density 2.
			mContentHeight = (int) (60 * getResources().getDisplayMetrics().density);
			LinearLayout content = new LinearLayout(context);
			content.setGravity(Gravity.CENTER);
			mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			mProgressBar.setVisibility(View.GONE);
			content.addView(mProgressBar);
			mHintView = new TextView(context);
			mHintView.setText(pullText);
			content.addView(mHintView);
			setGravity(Gravity.BOTTOM);
			addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContentHeight));
			// List-row params with height 0 keep the row hidden until it is pulled;
			// setVisibleHeight needs these params to be set.
			setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		}

		int getContentHeight() {
			return mContentHeight;
		}

		/** A list measures a row of height 0 at its natural height; this row is exactly its visible height. */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Forcing an exact height makes the row show only as much as the pull has opened, and
			// the bottom gravity makes the lower part of the content appear first.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getVisibleHeight(), MeasureSpec.EXACTLY));
		}

		int getVisibleHeight() {
			ViewGroup.LayoutParams lp = getLayoutParams();
			return lp == null ? 0 : lp.height;
		}

		void setVisibleHeight(int height) {
			ViewGroup.LayoutParams lp = getLayoutParams();
			// Negative heights become 0.
			lp.height = Math.max(0, height);
			setLayoutParams(lp);
		}

		void pulled(boolean pastThreshold) {
			mHintView.setText(pastThreshold ? mReleaseText : mPullText);
		}

		void refreshing() {
			mProgressBar.setVisibility(View.VISIBLE);
			mHintView.setText(mRefreshingText);
		}

		void reset() {
			mProgressBar.setVisibility(View.GONE);
			mHintView.setText(mPullText);
			setVisibleHeight(0);
		}
	}
}
