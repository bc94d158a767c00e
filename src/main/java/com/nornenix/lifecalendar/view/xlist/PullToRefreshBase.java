/*
 * Stacks the header, a FrameLayout holding the view from createRefreshableView, and the footer in
 * a vertical LinearLayout. Negative top and bottom padding equal to the header and footer heights
 * means only the wrapper, sized to the full height, shows. onInterceptTouchEvent takes a vertical
 * drag when the view is at an edge. onTouchEvent then moves the layout's scrollY (negative reveals
 * the header, positive the footer) and drives that side's pull state, mirrored into its
 * LoadingLayout. On release past the height, startRefreshing or startLoading calls the listener.
 * The layout then rests at the loading view's height until the matching complete method scrolls it
 * back.
 */
package com.nornenix.lifecalendar.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Pull-to-refresh around a refreshable view T with a {@link HeaderLoadingLayout} above it and a
 * {@link FooterLoadingLayout} below it, both kept out of sight by negative padding. Pulling down
 * where isReadyForPullDown() scrolls the header in; let go past its height and
 * onPullDownToRefresh is called and the header stays until onPullDownRefreshComplete. Pulling up
 * (when pull-load is enabled) does the same with the footer and onPullUpToRefresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	/** Finger travel is divided by this: a pull feels heavier than a scroll. */
	private static final float OFFSET_RADIO = 2.5f;
	/**
	 * Length of each smooth scroll in ms; autoRefresh waits three of them before settling.
	 */
	private static final int SCROLL_DURATION = 150;

	/**
	 * Y of the last event used; each move's delta is taken from it.
	 */
	private float mLastMotionY = -1;
	private OnRefreshListener<T> mRefreshListener;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private int mHeaderHeight;
	private int mFooterHeight;
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled = false;
	private boolean mScrollLoadEnabled = false;
	private boolean mInterceptEventEnable = true;
	/**
	 * True once this layout has taken the current gesture; later moves are then intercepted
	 * without further checks.
	 */
	private boolean mIsHandledTouchEvent = false;
	private int mTouchSlop;
	/**
	 * Pull state of each side, mirrored into its LoadingLayout through setState.
	 */
	private ILoadingLayout.State mPullDownState = ILoadingLayout.State.NONE;
	private ILoadingLayout.State mPullUpState = ILoadingLayout.State.NONE;
	T mRefreshableView;
	private FrameLayout mRefreshableViewWrapper;
	private SmoothScrollRunnable mSmoothScrollRunnable;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The header is added at index 0, then the wrapper, then the footer, so they sit top to
		// bottom.
		mHeaderLayout = new HeaderLoadingLayout(context);
		mFooterLayout = new FooterLoadingLayout(context);
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(mHeaderLayout, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The wrapper starts 10px high; onSizeChanged gives it the layout's full height.
		addView(mRefreshableViewWrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
		addView(mFooterLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		refreshLoadingViewsSize();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Content heights are known only after layout. When they differ from the cached ones, the
		// padding is reset on a later pass instead of inside layout.
		if (mHeaderHeight != mHeaderLayout.getContentSize() || mFooterHeight != mFooterLayout.getContentSize()) {
			post(new Runnable() {
				@Override
				public void run() {
					refreshLoadingViewsSize();
				}
			});
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The refreshable view fills the visible height; header and footer lie outside it.
		LayoutParams lp = (LayoutParams) mRefreshableViewWrapper.getLayoutParams();
		// For example, an 800px tall layout makes the wrapper 800px, so the header and footer lie
		// in the negative padding outside it.
		if (lp.height != h) {
			lp.height = h;
			mRefreshableViewWrapper.requestLayout();
			// A second layout is posted so this layout measures again with the new wrapper height.
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	private void refreshLoadingViewsSize() {
		mHeaderHeight = mHeaderLayout.getContentSize();
		mFooterHeight = mFooterLayout.getContentSize();
		// A 150px header gives top padding -150: at scrollY 0 the header is just out of sight, and
		// at scrollY -150 all of it shows.
		setPadding(getPaddingLeft(), -mHeaderHeight, getPaddingRight(), -mFooterHeight);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	/** Loading when the end is scrolled to; kept for views that support it. */
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	public boolean isPullRefreshEnabled() {
		return mPullRefreshEnabled && (mHeaderLayout != null);
	}

	public boolean isPullLoadEnabled() {
		return mPullLoadEnabled && (mFooterLayout != null);
	}

	public boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderLayout.setLastUpdatedLabel(label);
	}

	public void setAllHeaderRefreshText(String refreshDownText, String refreshUpText, String refreshingText,
			String refreshRemindText, String refreshTime) {
		mHeaderLayout.setAllRefreshText(refreshDownText, refreshUpText, refreshingText, refreshRemindText, refreshTime);
	}

	public void setAllFooterRefreshText(String refreshDownText, String refreshUpText, String refreshingText,
			String refreshRemindText, String refreshTime) {
		mFooterLayout.setAllRefreshText(refreshDownText, refreshUpText, refreshingText, refreshRemindText, refreshTime);
	}

	public void setAllHeaderRefreshTextColor(int nColor) {
		mHeaderLayout.setAllRefreshTextColor(nColor);
	}

	public boolean isPullRefreshing() {
		return mPullDownState == ILoadingLayout.State.REFRESHING;
	}

	public boolean isPullLoading() {
		return mPullUpState == ILoadingLayout.State.REFRESHING;
	}

	/** Ends a pull-down refresh: the header scrolls away. */
	public void onPullDownRefreshComplete() {
		// Does nothing unless a pull-down refresh is running; otherwise interception is enabled
		// again and the layout scrolls back to 0.
		if (isPullRefreshing()) {
			mPullDownState = ILoadingLayout.State.RESET;
			mHeaderLayout.setState(ILoadingLayout.State.RESET);
			mInterceptEventEnable = true;
			smoothScrollTo(0);
		}
	}

	/** Ends a pull-up load: the footer scrolls away. */
	public void onPullUpRefreshComplete() {
		if (isPullLoading()) {
			mPullUpState = ILoadingLayout.State.RESET;
			mFooterLayout.setState(ILoadingLayout.State.RESET);
			mInterceptEventEnable = true;
			smoothScrollTo(0);
		}
	}

	/**
	 * Shows the header refreshing, pulled down by distance pixels and then settling at its own
	 * height; the listener is not called (the caller loads).
	 */
	public void autoRefresh(int distance) {
		// With a 150px header, distance 300 scrolls to -300 and, 450ms later, back to -150;
		// distance 0 goes straight to -150. The delayed step is skipped if the refresh has already
		// completed.
		mPullDownState = ILoadingLayout.State.REFRESHING;
		mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
		smoothScrollTo(-Math.max(distance, mHeaderHeight));
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isPullRefreshing()) {
					smoothScrollTo(-mHeaderHeight);
				}
			}
		}, SCROLL_DURATION * 3);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mInterceptEventEnable) {
			return false;
		}
		// With both pulls off, nothing is intercepted.
		if (!isPullLoadEnabled() && !isPullRefreshEnabled()) {
			return false;
		}
		final int action = event.getAction();
		// An up or cancel ends the gesture and is never intercepted, so the children get it.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsHandledTouchEvent = false;
			return false;
		}
		// Once the gesture is taken, every later event of it is intercepted.
		if (action != MotionEvent.ACTION_DOWN && mIsHandledTouchEvent) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = event.getY();
			mIsHandledTouchEvent = false;
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = event.getY() - mLastMotionY;
			final float absDiff = Math.abs(deltaY);
			// Moves within the touch slop are ignored unless a refresh or load is showing, so a
			// showing loading view can be grabbed at once.
			if (absDiff > mTouchSlop || isPullRefreshing() || isPullLoading()) {
				mLastMotionY = event.getY();
				// The pull-down has priority. The gesture is taken if the layout is already
				// scrolled or the finger moved more than half a pixel toward the pull: down for
				// the header, up for the footer.
				if (isPullRefreshEnabled() && isReadyForPullDown()) {
					mIsHandledTouchEvent = (Math.abs(getScrollY()) > 0 || deltaY > 0.5f);
				} else if (isPullLoadEnabled() && isReadyForPullUp()) {
					mIsHandledTouchEvent = (Math.abs(getScrollY()) > 0 || deltaY < -0.5f);
				}
			}
			break;
		default:
			break;
		}
		return mIsHandledTouchEvent;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = ev.getY();
			mIsHandledTouchEvent = false;
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getY() - mLastMotionY;
			mLastMotionY = ev.getY();
			if (isPullRefreshEnabled() && isReadyForPullDown()) {
				// Finger travel is scaled down: 100px of movement moves the layout 40px.
				pullHeaderLayout(deltaY / OFFSET_RADIO);
				handled = true;
			} else if (isPullLoadEnabled() && isReadyForPullUp()) {
				pullFooterLayout(deltaY / OFFSET_RADIO);
				handled = true;
			} else {
				// With neither edge ready, the gesture is given up.
				mIsHandledTouchEvent = false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (mIsHandledTouchEvent) {
				mIsHandledTouchEvent = false;
				// The side to finish is chosen by which edge is ready, header first. A release in
				// the release state starts the refresh or load, and the reset then picks the
				// resting place.
				if (isReadyForPullDown()) {
					if (mPullRefreshEnabled && (mPullDownState == ILoadingLayout.State.RELEASE_TO_REFRESH)) {
						startRefreshing();
						handled = true;
					}
					resetHeaderLayout();
				} else if (isReadyForPullUp()) {
					if (isPullLoadEnabled() && (mPullUpState == ILoadingLayout.State.RELEASE_TO_REFRESH)) {
						startLoading();
						handled = true;
					}
					resetFooterLayout();
				}
			}
			break;
		default:
			break;
		}
		return handled;
	}

	private void pullHeaderLayout(float delta) {
		int oldScrollY = getScrollY();
		// A move back up that would take scrollY to 0 or beyond stops at 0, so a header pull
		// cannot turn into a footer pull: scrollY -20 with delta -30 ends at 0.
		if (delta < 0 && (oldScrollY - delta) >= 0) {
			setScrollTo(0);
			return;
		}
		setScrollBy(-(int) delta);
		if (null != mHeaderLayout && 0 != mHeaderHeight) {
			// Tells the header how far it is pulled: scrollY -75 with a 150px header gives 0.5.
			mHeaderLayout.onPull(Math.abs(getScrollY()) / (float) mHeaderHeight);
		}
		int scrollY = Math.abs(getScrollY());
		if (isPullRefreshEnabled() && !isPullRefreshing()) {
			// A pull beyond the header's height means releasing will refresh; while a refresh
			// runs, the state is left alone.
			mPullDownState = scrollY > mHeaderHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH
					: ILoadingLayout.State.PULL_TO_REFRESH;
			mHeaderLayout.setState(mPullDownState);
		}
	}

	private void pullFooterLayout(float delta) {
		int oldScrollY = getScrollY();
		// Mirrors pullHeaderLayout: a move back down that would take scrollY to 0 or below stops
		// at 0.
		if (delta > 0 && (oldScrollY - delta) <= 0) {
			setScrollTo(0);
			return;
		}
		setScrollBy(-(int) delta);
		if (null != mFooterLayout && 0 != mFooterHeight) {
			mFooterLayout.onPull(Math.abs(getScrollY()) / (float) mFooterHeight);
		}
		int scrollY = Math.abs(getScrollY());
		if (isPullLoadEnabled() && !isPullLoading()) {
			mPullUpState = scrollY > mFooterHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH
					: ILoadingLayout.State.PULL_TO_REFRESH;
			mFooterLayout.setState(mPullUpState);
		}
	}

	private void resetHeaderLayout() {
		final int scrollY = Math.abs(getScrollY());
		final boolean refreshing = isPullRefreshing();
		// A refreshing header that is shown no more than fully is scrolled away. Otherwise a
		// refreshing header rests at exactly its height and a non-refreshing one at 0. A release
		// at -160 with a 150px header starts the refresh and rests at -150.
		if (refreshing && scrollY <= mHeaderHeight) {
			smoothScrollTo(0);
			return;
		}
		smoothScrollTo(refreshing ? -mHeaderHeight : 0);
	}

	private void resetFooterLayout() {
		int scrollY = Math.abs(getScrollY());
		boolean isPullLoading = isPullLoading();
		// Same as resetHeaderLayout with the footer below, so a loading footer rests at
		// +mFooterHeight.
		if (isPullLoading && scrollY <= mFooterHeight) {
			smoothScrollTo(0);
			return;
		}
		smoothScrollTo(isPullLoading ? mFooterHeight : 0);
	}

	private void startRefreshing() {
		// If a refresh is already running, the listener is not called a second time.
		if (isPullRefreshing()) {
			return;
		}
		mPullDownState = ILoadingLayout.State.REFRESHING;
		mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
		if (null != mRefreshListener) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	private void startLoading() {
		if (isPullLoading()) {
			return;
		}
		mPullUpState = ILoadingLayout.State.REFRESHING;
		mFooterLayout.setState(ILoadingLayout.State.REFRESHING);
		if (null != mRefreshListener) {
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	private void setScrollTo(int y) {
		scrollTo(0, y);
	}

	private void setScrollBy(int y) {
		scrollBy(0, y);
	}

	private void smoothScrollTo(int newScrollValue) {
		// Any running animation is stopped first so two never move the layout at once; no new one
		// starts when the layout is already there.
		if (null != mSmoothScrollRunnable) {
			mSmoothScrollRunnable.stop();
		}
		int oldScrollValue = getScrollY();
		if (oldScrollValue != newScrollValue) {
			mSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, newScrollValue);
			post(mSmoothScrollRunnable);
		}
	}

	private final class SmoothScrollRunnable implements Runnable {
		private final DecelerateInterpolator mInterpolator = new DecelerateInterpolator();
		private final int mScrollToY;
		private final int mScrollFromY;
		private boolean mContinueRunning = true;
		private long mStartTime = -1;

		SmoothScrollRunnable(int fromY, int toY) {
			mScrollFromY = fromY;
			mScrollToY = toY;
		}

		@Override
		public void run() {
			if (mStartTime == -1) {
				// The clock starts on the first frame, so time spent waiting in the queue is not
				// counted.
				mStartTime = System.currentTimeMillis();
			}
			long elapsed = System.currentTimeMillis() - mStartTime;
			float fraction = Math.min(1f, elapsed / (float) SCROLL_DURATION);
			// Decelerates from fromY to toY. Scrolling 0 to -150, half the time covers 0.75 of the
			// way, -113 after rounding; fraction 1 lands exactly on toY.
			int currentY = mScrollFromY - Math.round((mScrollFromY - mScrollToY) * mInterpolator.getInterpolation(fraction));
			setScrollTo(currentY);
			if (mContinueRunning && fraction < 1f) {
				// The next frame comes about 16ms later, until the end or until stop().
				postDelayed(this, 16);
			}
		}

		void stop() {
			// The flag and removeCallbacks together keep a pending frame from running after stop.
			mContinueRunning = false;
			removeCallbacks(this);
		}
	}
}
