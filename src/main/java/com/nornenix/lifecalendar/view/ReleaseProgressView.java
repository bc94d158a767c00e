/*
 * A compound view that inflates the release_progress layout as its only child, stretched to fill
 * this RelativeLayout, and keeps references to its title text, progress bar and pause, reupload
 * and cancel images. Callers set the title and attach click handlers to the three images through
 * the public setters, which act on views found once in the constructor.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;

public class ReleaseProgressView extends RelativeLayout{
	
	private TextView mTitleTV;
	private ImageView mPauseIV;
	private ImageView mReuploadIV;
	private ImageView mCancleIV;
	@SuppressWarnings("unused")
	private ProgressBar mProgressBar;
	
	public ReleaseProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With a null root, the layout's own root layout attributes are not applied, so
		// fill-parent params are supplied explicitly when adding the child.
		View v = LayoutInflater.from(context).inflate(R.layout.release_progress, null);
		LayoutParams llParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		initView(v);
		addView(v, llParams);
	}
	
	private void initView(View v) {
		findView(v);
	}

	/**
	 * If an id is missing from the layout, its field stays null and the matching setter throws
	 * NullPointerException.
	 */
	private void findView(View v) {
		mTitleTV = (TextView) v.findViewById(R.id.release_progress_tv);
		mPauseIV = (ImageView) v.findViewById(R.id.release_progress_pause);
		mReuploadIV = (ImageView) v.findViewById(R.id.release_progress_reupload);
		mCancleIV = (ImageView) v.findViewById(R.id.release_progress_cancle);
		mProgressBar = (ProgressBar) v.findViewById(R.id.release_progress_bar);
	}
	
	public void setTitleText(String title) {
		mTitleTV.setText(title);
	}
	
	public void setOnCancleClickListener(OnClickListener l){
		mCancleIV.setOnClickListener(l);
	}
	
	public void setOnPauseClickListener(OnClickListener l){
		mPauseIV.setOnClickListener(l);
	}
	public void setOnReuploadClickListener(OnClickListener l){
		mReuploadIV.setOnClickListener(l);
	}
}
