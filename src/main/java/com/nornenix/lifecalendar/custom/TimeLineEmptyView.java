/*
 * Placeholder view for an empty timeline: each constructor inflates timeline_empty and adds it at
 * full width and content height.
 */
package com.nornenix.lifecalendar.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.nornenix.lifecalendar.R;

public class TimeLineEmptyView extends RelativeLayout {

	public TimeLineEmptyView(Context context) {
		super(context);
		// Inflated with a null root, so the params below, not the root attributes in the layout
		// file, set the child's size.
		View mContentViews = LayoutInflater.from(context).inflate(R.layout.timeline_empty, null);
		LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.addView(mContentViews, params);
	}
	
	public TimeLineEmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		View mContentViews = LayoutInflater.from(context).inflate(R.layout.timeline_empty, null);
		LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.addView(mContentViews, params);
	}

	public TimeLineEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View mContentViews = LayoutInflater.from(context).inflate(R.layout.timeline_empty, null);
		LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.addView(mContentViews, params);
	}
	
}
