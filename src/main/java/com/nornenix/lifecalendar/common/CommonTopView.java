/*
 * Top bar with a back area, a title and a next area, inflated from common_top in initView. That
 * method is called from the constructor. The back and next texts start hidden, while their
 * containers stay in place and receive the back and next click listeners. Setters change text,
 * colour, padding, size and compound drawables. setNextTextVisibility keeps the next text and the
 * save icon from showing at the same time.
 */
package com.nornenix.lifecalendar.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;

public class CommonTopView extends RelativeLayout {
	protected LinearLayout mBackRL;
	protected TextView mBackTV;
	protected TextView mTitleTV;
	protected RelativeLayout mNextRL;
	protected TextView mNextTV;
	protected View mNextIV;

	/**
	 * Protected so that subclasses overriding initView can reach the inflated root and its
	 * children.
	 */
	protected View view;

	public CommonTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Runs inside the constructor. An override in a subclass therefore runs before that subclass's
	 * own field initialisers.
	 */
	protected void initView(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.common_top, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(view, layoutParams);

		mBackRL = (LinearLayout) view.findViewById(R.id.common_top_back_ll);
		mBackTV = (TextView) view.findViewById(R.id.common_top_back);
		mTitleTV = (TextView) view.findViewById(R.id.common_top_name);
		mNextRL = (RelativeLayout) view.findViewById(R.id.rl_common_top_next);
		mNextTV = (TextView) view.findViewById(R.id.common_top_next);
		mNextIV = view.findViewById(R.id.save);
		// Both labels start out GONE, but mBackRL and mNextRL remain tappable. Use
		// setBackTextVisibility or setNextTextVisibility to show them.
		mBackTV.setVisibility(View.GONE);
		mNextTV.setVisibility(View.GONE);

	}

	/**
	 * Hides the whole next container, including its text and save icon, so its click listener can
	 * no longer be reached.
	 */
	public void setCloseSaveLayout() {
		mNextRL.setVisibility((View.GONE));
	}

	public void setOnBackClickListener(OnClickListener clickListener) {
		mBackRL.setOnClickListener(clickListener);
	}

	public void setOnTitleClickListener(OnClickListener clickListener) {
		mTitleTV.setOnClickListener(clickListener);
	}

	public void setOnNextClickListener(OnClickListener clickListener) {
		mNextRL.setOnClickListener(clickListener);
	}

	public void setBackText(String text) {
		mBackTV.setText(text);
	}

	public void setBackTextColor(int textcolor) {
		mBackTV.setTextColor(textcolor);
	}

	public void setBackText(int textid) {
		mBackTV.setText(textid);
	}

	/**
	 * Sets the left padding and sets the other three sides to 0, replacing any padding from the
	 * layout.
	 */
	public void setBackTextPaddingLeft(int paddingLeft) {
		mBackTV.setPadding(paddingLeft, 0, 0, 0);
	}

	public void setTitleText(String text) {
		mTitleTV.setText(text);
	}
	/**
	 * The single-argument setTextSize reads the value as sp, so for example 18 means 18 scaled
	 * pixels.
	 */
	public void setTitleTextSize(int size) {
		mTitleTV.setTextSize(size);
	}

	public void setTitleTextColor(int color) {
		mTitleTV.setTextColor(color);
	}

	public void setTitleText(int textid) {
		mTitleTV.setText(textid);
	}

	public void setNextText(String text) {
		mNextTV.setText(text);
	}

	public void setNextText(int textid) {
		mNextTV.setText(textid);
	}

	public void setNextTextColor(int color) {
		mNextTV.setTextColor(color);
	}

	public void setNextTextVisibility(int visiable) {
		mNextTV.setVisibility(visiable);
		// The save icon shows only when the text does not: VISIBLE text sets the icon GONE, and
		// GONE or INVISIBLE text makes the icon VISIBLE.
		mNextIV.setVisibility(visiable == VISIBLE ? GONE : VISIBLE);
	}

	/**
	 * Sets only the right padding and sets the other sides to 0.
	 */
	public void setNextTextPaddingRight(int paddingRight) {
		mNextTV.setPadding(0, 0, paddingRight, 0);
	}

	public void setBackTextVisibility(int visiable) {
		mBackTV.setVisibility(visiable);
	}

	/**
	 * An rId of 0 clears every compound drawable. Any other id is loaded and placed on the left at
	 * its intrinsic size.
	 */
	public void setBackDrawableLeft(int rId) {
		if (rId != 0) {
			Drawable drawable = getResources().getDrawable(rId);
			mBackTV.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
					null, null);
		} else {
			mBackTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
		}
	}

	/**
	 * Works like setBackDrawableLeft, but puts the drawable on the title's right side.
	 */
	public void setTitleDrawableRight(int rId) {
		if (rId != 0) {
			Drawable drawable = getResources().getDrawable(rId);
			mTitleTV.setCompoundDrawablesWithIntrinsicBounds(null, null,
					drawable, null);
		} else {
			mTitleTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
		}
	}

	/**
	 * Works like setBackDrawableLeft, but puts the drawable on the right of the next text.
	 */
	@SuppressWarnings("deprecation")
	public void setNextDrawableRight(int rId) {
		if (rId != 0) {

			Drawable drawable = getResources().getDrawable(rId);
			mNextTV.setCompoundDrawablesWithIntrinsicBounds(null, null,
					drawable, null);
		} else {
			mNextTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
		}
	}

	/**
	 * Changes only the height on the existing params object, so width and rules stay as they were.
	 * The cast expects those params to be RelativeLayout.LayoutParams.
	 */
	public void setBackTextHeight(int height) {
		RelativeLayout.LayoutParams lp = (LayoutParams) mBackTV.getLayoutParams();
		lp.height = height;
		mBackTV.setLayoutParams(lp);

	}

}
