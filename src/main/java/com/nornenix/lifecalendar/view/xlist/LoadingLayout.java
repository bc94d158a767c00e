/*
 * Holds one view from createLoadingView and records the current and previous ILoadingLayout.State.
 * setState ignores a repeated state. On a change it calls onStateChanged, which dispatches to
 * onReset, onPullToRefresh, onReleaseToRefresh or onRefreshing; each is empty here for subclasses
 * to override.
 */
package com.nornenix.lifecalendar.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the pull-to-refresh header and footer: holds the view made by createLoadingView and
 * turns each change of {@link ILoadingLayout.State} into one of the onXxx calls.
 */
public abstract class LoadingLayout extends FrameLayout {

	private View mContainer;
	/**
	 * Both start as NONE, which matches no case in onStateChanged, so no hook runs until the first
	 * real state.
	 */
	private ILoadingLayout.State mCurState = ILoadingLayout.State.NONE;
	private ILoadingLayout.State mPreState = ILoadingLayout.State.NONE;

	public LoadingLayout(Context context) {
		this(context, null);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Called from this constructor, before a subclass's own field initializers have run, so
		// createLoadingView must not rely on them.
		mContainer = createLoadingView(context, attrs);
		addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** Shows or hides the loading view while keeping this layout. */
	public void show(boolean show) {
		if (show == (mContainer.getVisibility() == View.VISIBLE)) {
			return;
		}
		// INVISIBLE rather than GONE, so the layout keeps its height while the view is hidden.
		mContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	public void setState(ILoadingLayout.State state) {
		// Each hook runs once per change, and mPreState keeps the state that was left.
		if (mCurState != state) {
			mPreState = mCurState;
			mCurState = state;
			onStateChanged(state, mPreState);
		}
	}

	public ILoadingLayout.State getState() {
		return mCurState;
	}

	protected ILoadingLayout.State getPreState() {
		return mPreState;
	}

	/** How far the pull has gone, as a fraction of getContentSize(). */
	public void onPull(float scale) {
	}

	/** Texts for the pull, release and refreshing states, the time title and the time; null keeps one. */
	public abstract void setAllRefreshText(String refreshDownText, String refreshUpText, String refreshingText,
			String refreshRemindText, String refreshTime);

	public abstract void setAllRefreshTextColor(int nColor);

	public void setLastUpdatedLabel(CharSequence label) {
	}

	/** Height the pull has to pass to refresh. */
	public abstract int getContentSize();

	protected abstract View createLoadingView(Context context, AttributeSet attrs);

	protected void onStateChanged(ILoadingLayout.State curState, ILoadingLayout.State oldState) {
		switch (curState) {
		case RESET:
			onReset();
			break;
		case PULL_TO_REFRESH:
			onPullToRefresh();
			break;
		case RELEASE_TO_REFRESH:
			onReleaseToRefresh();
			break;
		case REFRESHING:
			onRefreshing();
			break;
		// NONE and any other state call no hook.
		default:
			break;
		}
	}

	protected void onReset() {
	}

	protected void onPullToRefresh() {
	}

	protected void onReleaseToRefresh() {
	}

	protected void onRefreshing() {
	}
}
