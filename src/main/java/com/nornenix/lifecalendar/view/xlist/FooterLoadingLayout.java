/*
 * Builds the footer's view in code: a centred row with a small spinner and a hint text. It maps
 * the states that LoadingLayout passes on to three hint texts for pull, release and loading.
 * setAllRefreshText replaces those texts, and getContentSize tells the pull-to-refresh layout how
 * far the footer has to be pulled.
 */
package com.nornenix.lifecalendar.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-up footer: a hint that follows the pull, with a spinner while loading.
 */
public class FooterLoadingLayout extends LoadingLayout {

	private ProgressBar mProgressBar;
	private TextView mHintView;
	/**
	 * Defaults, replaced by setAllRefreshText.
	 */
	private String mPullText = "上拉加载更多";
	private String mReleaseText = "松开加载更多";
	private String mLoadingText = "正在加载...";

	public FooterLoadingLayout(Context context) {
		super(context);
	}

	public FooterLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createLoadingView(Context context, AttributeSet attrs) {
		LinearLayout container = new LinearLayout(context);
		container.setGravity(Gravity.CENTER);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		container.setPadding(0, pad, 0, pad);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		// Hidden until onRefreshing; only onReset hides it again.
		mProgressBar.setVisibility(View.GONE);
		container.addView(mProgressBar);
		mHintView = new TextView(context);
		// Runs from the super constructor, before the text fields get their values.
		mHintView.setText("上拉加载更多");
		container.addView(mHintView);
		return container;
	}

	@Override
	public void setAllRefreshText(String refreshDownText, String refreshUpText, String refreshingText,
			String refreshRemindText, String refreshTime) {
		// A null text keeps the old one, and refreshRemindText and refreshTime are not used by the
		// footer. The shown hint goes back to the pull text at once, whatever the state.
		if (refreshDownText != null)
			mPullText = refreshDownText;
		if (refreshUpText != null)
			mReleaseText = refreshUpText;
		if (refreshingText != null)
			mLoadingText = refreshingText;
		mHintView.setText(mPullText);
	}

	@Override
	public void setAllRefreshTextColor(int nColor) {
		mHintView.setTextColor(nColor);
	}

	@Override
	public int getContentSize() {
		View child = getChildAt(0);
		// Before the first layout the child's height is 0, so 50dp is used instead, which is 150px
		// at density 3.
		if (child != null && child.getHeight() > 0) {
			return child.getHeight();
		}
		return (int) (getResources().getDisplayMetrics().density * 50);
	}

	@Override
	protected void onReset() {
		mProgressBar.setVisibility(View.GONE);
		mHintView.setText(mPullText);
	}

	@Override
	protected void onPullToRefresh() {
		mHintView.setText(mPullText);
	}

	@Override
	protected void onReleaseToRefresh() {
		mHintView.setText(mReleaseText);
	}

	@Override
	protected void onRefreshing() {
		mProgressBar.setVisibility(View.VISIBLE);
		mHintView.setText(mLoadingText);
	}
}
