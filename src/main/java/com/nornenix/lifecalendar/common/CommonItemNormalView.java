/*
 * Menu-style row with an icon, a menu label, version and info texts, and a trailing jump icon,
 * inflated from common_itemnormal. The constructor adds the layout at full size, caches each
 * child, and makes the outer view clickable and focusable. Setters write straight to the cached
 * widgets. A click listener goes to the inner container, not to this view.
 */
package com.nornenix.lifecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;

public class CommonItemNormalView extends RelativeLayout{
	private View view;
    private RelativeLayout mContainerRL;
	private TextView mMenuTV;    
	private ImageView mJumpIconIV;
	private ImageView mIConIV;
	private TextView mVersionTV;
	private TextView mInfoTV;
	
	public CommonItemNormalView(Context context,AttributeSet attrs) {
		super(context, attrs);
		view = LayoutInflater.from(context).inflate(R.layout.common_itemnormal, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(view,layoutParams);
		this.initView();
		// These flags apply to the outer view, but listeners set through setOnClickListener end up
		// on mContainerRL.
		this.setClickable(true);  
        this.setFocusableInTouchMode(true);  
        this.setFocusable(true); 
	}
	
	private void initView(){
		mContainerRL = (RelativeLayout)view.findViewById(R.id.common_itemnormal_container);
		mMenuTV = (TextView)view.findViewById(R.id.common_itemnormal_menu);
		mIConIV = (ImageView)view.findViewById(R.id.common_itemnormal_icon);
		mVersionTV = (TextView)view.findViewById(R.id.common_itemnormal_version);
		mInfoTV = (TextView)view.findViewById(R.id.common_itemnormal_info);
		mJumpIconIV = (ImageView)view.findViewById(R.id.common_itemnormal_jump_icon);
	}
	
	public void setIcon(int resid){
		mIConIV.setImageResource(resid);
	}
	
	public void setIconVisiable(int visibility){
		mIConIV.setVisibility(visibility);
	}
	
	public void setMenu(int resid){
		mMenuTV.setText(resid);
	}
	
	public void setMenu(String menu){
		mMenuTV.setText(menu);
	}
	
	
	public void setVersion(String version){
		mVersionTV.setText(version);
	}
	
	public void setMenuBackground(int resid){
		this.mMenuTV.setBackgroundResource(resid);
	}
	
	public void setInfo(String textInfo){
		mInfoTV.setText(textInfo);
	}
	/**
	 * Only true changes anything: it adds ALIGN_PARENT_RIGHT to the info text's existing params.
	 * Passing false later does not remove a rule already added. The cast expects the info text to
	 * sit in a RelativeLayout.
	 */
	public void setInfoRight(boolean isboolen){
		if(isboolen){
		    LayoutParams layoutParams =(LayoutParams) mInfoTV.getLayoutParams();
		    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); 
		    mInfoTV.setLayoutParams(layoutParams);
		}
	}
	public void setInfoColor(int colors){
		mInfoTV.setTextColor(colors);
	}
	public void setMenuColor(int colors){
		mMenuTV.setTextColor(colors);
	}
	/**
	 * With true, the size is read with getDimensionPixelSize, which already gives pixels. It is
	 * applied with COMPLEX_UNIT_PX so it is not scaled a second time as sp. With false, the
	 * current size is kept.
	 */
	public void setInfoSize(boolean isboolen){
		if(isboolen){
			// The pixel value depends on the device density, so the same dimen resource gives
			// different pixel numbers on different screens.
			mInfoTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().
					getDimensionPixelSize(R.dimen.textsize_personal_account_function));
		}
		
	}
	public void setInfoVisiable(int visibility){
		mInfoTV.setVisibility(visibility);
	}
	
	public void setJumpIcon(int resid){
		mJumpIconIV.setImageResource(resid);
	}
	
	public void setJumpIconVisiable(int visibility){
		mJumpIconIV.setVisibility(visibility);
	}
	
	public void setContainerRLTag(String tag){
		mContainerRL.setTag(tag);
	}
	
	/**
	 * Clicks are caught by the inflated container, which fills this view. Its tag can be set with
	 * setContainerRLTag so a shared listener can tell rows apart.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		mContainerRL.setOnClickListener(l);
	}
	
}
