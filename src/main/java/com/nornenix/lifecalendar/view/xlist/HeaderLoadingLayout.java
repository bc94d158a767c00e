/*
 * Header view for a pull-to-refresh list that swaps its hint text, arrow and progress bar to match
 * the refresh stage. It inflates its layout in createLoadingView, then init looks up the child
 * views and builds two 150 ms arrow rotations. Custom texts passed to setAllRefreshText are kept
 * in three fields, and the stage hooks use them in place of the built-in string resources whenever
 * they are non-null. onStateChanged shows the arrow and hides the spinner before handing on to the
 * base class, and onRefreshing is the only hook that swaps them back.
 */
package com.nornenix.lifecalendar.view.xlist;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;

public class HeaderLoadingLayout extends LoadingLayout {
	
    private RelativeLayout mHeaderContainer;
    private ImageView mArrowImageView;
    private ProgressBar mProgressBar;
    private TextView mHintTextView;
    private LinearLayout mUpdateTimeLL;
    private TextView mHeaderTimeView;
    private TextView mHeaderTimeViewTitle;

    /**
     * Custom hint texts for the idle, ready and refreshing stages; while a field is null, the
     * matching string resource is shown instead.
     */
    private String mBeforeRefreshText = null;
    private String mRedayRefreshText = null;
    private String mRefreshingText = null;
    
    /**
     * Both rotations pivot on the arrow's centre and keep their end angle (fill after), so the
     * arrow stays turned until the other rotation or clearAnimation resets it.
     */
    private Animation mRotateUpAnim;
    private Animation mRotateDownAnim;

	public HeaderLoadingLayout(Context context) {
		super(context);
		init(context);
	}

	public HeaderLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
     * <p>主要是对xml布局文件中的View 、 定义好的动画和加载框对象初始化， 方便后面控制其显示时做业务逻辑操作 </p>
     * @param context
     */
    private void init(Context context) {
    	mHeaderContainer = (RelativeLayout)findViewById(R.id.xlistview_header_content);
    	mArrowImageView = (ImageView)findViewById(R.id.xlistview_header_arrow);
    	mHintTextView = (TextView)findViewById(R.id.xlistview_header_hint_textview);
    	mProgressBar = (ProgressBar)findViewById(R.id.xlistview_header_progressbar);
    	mUpdateTimeLL = (LinearLayout)findViewById(R.id.xlistview_header_update_time_ll);
    	mHeaderTimeView = (TextView)findViewById(R.id.xlistview_header_time);
    	mHeaderTimeViewTitle = (TextView)findViewById(R.id.xlistview_header_update_text);
    	
    	// The up rotation turns the arrow from 0 to -180 degrees, and the down rotation reverses
    	// it from -180 back to 0.
    	mRotateUpAnim = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateUpAnim.setDuration(150);
		mRotateUpAnim.setFillAfter(true);
		mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateDownAnim.setDuration(150);
		mRotateDownAnim.setFillAfter(true);	
	}
	
	@Override
	public void setAllRefreshText(String refreshDownText,
			String refreshUpText, String refreshingText,
			String refreshRemindText, String refreshTime) {
		// A null argument leaves any earlier custom text in place rather than clearing it.
		if (refreshDownText != null)
			mBeforeRefreshText = refreshDownText;

		if (refreshUpText != null)
			mRedayRefreshText = refreshUpText;

		if (refreshingText != null)
			mRefreshingText = refreshingText;

		// A null remind text or a null time hides the whole update-time row. No branch here makes
		// the row visible again, so once hidden it stays gone through later calls.
		if (refreshRemindText != null)
			mHeaderTimeViewTitle.setText(refreshRemindText);
		else
			mUpdateTimeLL.setVisibility(View.GONE);

		if (refreshTime != null)
			mHeaderTimeView.setText(refreshTime);
		else
			mUpdateTimeLL.setVisibility(View.GONE);
	}
	
	@Override
	public void setAllRefreshTextColor(int nColor) {
		mHeaderTimeView.setTextColor(nColor);
		mHintTextView.setTextColor(nColor);
		mHeaderTimeViewTitle.setTextColor(nColor);
	}
	
	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		// An empty or null label hides the title but keeps its space (INVISIBLE), while the time
		// view is still given the label.
		mHeaderTimeViewTitle
				.setVisibility(TextUtils.isEmpty(label) ? View.INVISIBLE
						: View.VISIBLE);
		mHeaderTimeView.setText(label);
	}

	@Override
	public int getContentSize() {
		// Falls back to 60 dp converted to pixels when the container was not found; for example, a
		// density of 2.0 gives 120.
		if (null != mHeaderContainer) {
			return mHeaderContainer.getHeight();
		}

		return (int) (getResources().getDisplayMetrics().density * 60);
	}
	

	@Override
	protected View createLoadingView(Context context, AttributeSet attrs) {
		return LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
	}


	@Override
	protected void onStateChanged(ILoadingLayout.State curState,
			ILoadingLayout.State oldState) {
		// Showing the arrow and hiding the spinner on every stage change undoes what onRefreshing
		// set, before the base class runs.
		mArrowImageView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.INVISIBLE);

		super.onStateChanged(curState, oldState);
	}
	
	@Override
	protected void onReset() {
		mArrowImageView.clearAnimation();

		if (null != mBeforeRefreshText) {
			mHintTextView.setText(mBeforeRefreshText);
		} else {
			mHintTextView.setText(R.string.xlistview_header_hint_normal);
		}
	}

	@Override
	protected void onPullToRefresh() {
		// The arrow rotates back down only when the previous stage was release-to-refresh; a fresh
		// pull leaves it at rest.
		if (ILoadingLayout.State.RELEASE_TO_REFRESH == getPreState()) {
			mArrowImageView.clearAnimation();
			mArrowImageView.startAnimation(mRotateDownAnim);
		}

		if (null != mBeforeRefreshText) {
			mHintTextView.setText(mBeforeRefreshText);
		} else {
			mHintTextView.setText(R.string.xlistview_header_hint_normal);
		}
	}
	
	@Override
	protected void onReleaseToRefresh() {
		// Clearing first makes the up rotation start from 0 even if the down rotation is still
		// running.
		mArrowImageView.clearAnimation();
		mArrowImageView.startAnimation(mRotateUpAnim);

		if (null != mRedayRefreshText) {
			mHintTextView.setText(mRedayRefreshText);
		} else {
			mHintTextView.setText(R.string.xlistview_header_hint_ready);
		}
	}

	@Override
	protected void onRefreshing() {
		mArrowImageView.clearAnimation();
		mArrowImageView.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);

		if (null != mRefreshingText) {
			mHintTextView.setText(mRefreshingText);
		} else {
			mHintTextView.setText(R.string.xlistview_header_hint_loading);
		}
	}

	
}
