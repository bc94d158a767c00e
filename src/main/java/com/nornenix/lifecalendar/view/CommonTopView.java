/*
 * Top bar view that inflates R.layout.common_top into itself and exposes its back area, title and
 * next parts to subclasses through protected fields. The constructor runs initView, which sets
 * those fields, so the back-click and title setters can be called right after construction.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;

/**
 * 
 * 项目名称：lifecalendar
 * 类名称：CommonTopView
 * 类描述：公用布局 顶部
 *
 */
public class CommonTopView extends LinearLayout {

	protected View view;
	protected RelativeLayout mBackRL;
	protected TextView mBackTV;
	protected TextView mTitleTV;
	protected RelativeLayout mNextRL;
	protected TextView mNextTV;

	
	
	
	/**
	 * This is the only constructor and it takes attributes, so the bar is built from a layout file
	 * or with explicit attrs.
	 */
	public CommonTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	protected void initView(Context context) {
		// Inflated without a parent, so the root's own layout parameters from the file are dropped
		// and the match-parent parameters below size it instead.
		view = LayoutInflater.from(context).inflate(R.layout.common_top, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(view, layoutParams);
		
		mBackRL = (RelativeLayout) view.findViewById(R.id.common_top_back_ll);
		mBackTV = (TextView) view.findViewById(R.id.common_top_back);
		mTitleTV = (TextView) view.findViewById(R.id.common_top_name);
		mNextRL = (RelativeLayout) view.findViewById(R.id.common_top_next_ll);
		mNextTV = (TextView) view.findViewById(R.id.common_top_next);
	}
	
	/**
	 * 设置返回按钮点击事件
	 * @param listener
	 */
	public void setOnBackClickListener(OnClickListener listener){
		this.mBackRL.setOnClickListener(listener);
	}
	
	public void setTitleText(String topTile){
		this.mTitleTV.setText(topTile);
	}
	
	/**
	 * Replaces the title's layout parameters with full width, wrap height, the given weight and
	 * vertical centring. Weight and gravity take effect only when the title's parent is a
	 * LinearLayout.
	 */
	public void setTitleWeight(float weight){
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		param.weight = weight;
		param.gravity = Gravity.CENTER_VERTICAL;
		mTitleTV.setLayoutParams(param);
	}
}
