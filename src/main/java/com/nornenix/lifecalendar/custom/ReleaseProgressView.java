/*
 * Wraps the release_progress layout as an upload progress panel: a title line, a progress bar, and
 * pause, reupload and cancel icons whose clicks go to listeners the caller supplies. Callers
 * switch icon visibility with the show methods and push progress through updateProgressBar.
 */
package com.nornenix.lifecalendar.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;

public class ReleaseProgressView extends RelativeLayout {
	private TextView mTitleTV;
	private ImageView mPauseIV;
	private ImageView mReuploadIV;
	private ImageView mCancleIV;
	private ProgressBar mProgressBar;

	public ReleaseProgressView(Context context, AttributeSet attrs) {
		// Only the attrs constructor exists, so the view is built when inflated from XML; the
		// child layout is inflated without a root and then added to fill this view.
		super(context, attrs);
		View mContentView = LayoutInflater.from(context).inflate(R.layout.release_progress, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		initView(mContentView);
		this.addView(mContentView, params);
	}
	
	private void initView(View view) {
		findView(view);
		
	}
	
	private void findView(View view) {
		mTitleTV = (TextView) view.findViewById(R.id.release_progress_tv);
		mPauseIV = (ImageView) view.findViewById(R.id.release_progress_pause);
		mReuploadIV = (ImageView)view.findViewById(R.id.release_progress_reupload);
		mCancleIV = (ImageView) view.findViewById(R.id.release_progress_cancle);
		mProgressBar = (ProgressBar) view.findViewById(R.id.release_progress_bar);
	}
	
	/**
	 * Does nothing when max is 0. The bar is always updated, but the title only when position is
	 * at least 0. surplusSize is capped at totolSize - 1 and shown 1-based, so total 3 with
	 * surplusSize 5 shows 3 of 3, next to position followed by a percent sign.
	 */
	public void updateProgressBar(int totolSize,int surplusSize, int position, int max) {
		if(max != 0) {
			mProgressBar.setMax(max);
			mProgressBar.setProgress(position);
			if(position >= 0) {
				String titleText = null;
				int currentNum = surplusSize;
				if(currentNum >= totolSize) {
					currentNum = totolSize - 1;
				}
				titleText = "共"+totolSize+"张,当前第"+(currentNum+1)+"张     上传:"+position+"%";
				setTitleText(titleText);
			}
		}
	}
	
	/**
	 * When max is nonzero, sets the bar and titles it position/max, for example 3/10.
	 */
	public void updateProgressBar(int position, int max) {
		if(max != 0) {
			mProgressBar.setMax(max);
			mProgressBar.setProgress(position);
			String titleText = String.valueOf(position)+"/"+max;
			setTitleText(titleText);
		}
	}
	
	public void setTitleText(final String titleText) {
		mTitleTV.setText(titleText);
	}
	
	/**
	 * pauseLoad and beginLoad only swap the pause icon's image; its visibility and listener are
	 * untouched.
	 */
	public void pauseLoad() {
		mPauseIV.setImageResource(R.drawable.icon_progress_begin_white);
	}
	
	/**
	 * Does what showUpload does and also makes cancel INVISIBLE, so the cancel icon still keeps
	 * its space in the layout.
	 */
	public void showUploadUnControl() {
		setVisibility(View.VISIBLE);
		mReuploadIV.setVisibility(View.GONE);
		mPauseIV.setVisibility(View.GONE);
		mCancleIV.setVisibility(View.INVISIBLE);
		Drawable drawable = getResources().getDrawable(R.drawable.progressbardayshare);
		mProgressBar.setProgressDrawable(drawable);
	}
	
	/**
	 * Shows the panel with reupload and pause hidden, leaves cancel as it was, and swaps in the
	 * progressbardayshare drawable.
	 */
	public void showUpload() {
		setVisibility(View.VISIBLE);
		mReuploadIV.setVisibility(View.GONE);
		mPauseIV.setVisibility(View.GONE);
		Drawable drawable = getResources().getDrawable(R.drawable.progressbardayshare);
		mProgressBar.setProgressDrawable(drawable);
	}
	
	public void beginLoad() {
		mPauseIV.setImageResource(R.drawable.icon_progress_pause_white);
	}
	
	/**
	 * Only reveals reupload; showUpload and showUploadUnControl are what hide it again.
	 */
	public void showRetransmission() {
		mReuploadIV.setVisibility(View.VISIBLE);
	}
	
	public void setOnCancleClickListener(OnClickListener cancleClickListener) {
		mCancleIV.setOnClickListener(cancleClickListener);
	}
	
	public void setOnPauseClickListener(OnClickListener pauseClickListener) {
		mPauseIV.setOnClickListener(pauseClickListener);
	}
	
	public void setOnReuploadClickListener(OnClickListener reuploadClickListener) {
		mReuploadIV.setOnClickListener(reuploadClickListener);
	}
	
}
