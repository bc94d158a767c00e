/*
 * Row view with a checkbox, a name label and a state label, filling this layout. The constructor
 * inflates common_itemcheckbox, adds it at full size, and then caches its child widgets. Each
 * setter passes its value on to one of those cached widgets. Click and checked-change listeners go
 * to the inner checkbox, not to the row.
 */
package com.nornenix.lifecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;

public class CommonItemCheckBoxView extends RelativeLayout{
	private View view;
	
    private RelativeLayout mContainerRL;
    private CheckBox mCheckBox;
    private TextView mNameTV;
	private TextView mStateTV;
	
	public CommonItemCheckBoxView(Context context,AttributeSet attrs) {
		super(context, attrs);
		// Inflating with a null parent drops the layout root's own params, so the addView call
		// below gives it MATCH_PARENT in both directions.
		view = LayoutInflater.from(context).inflate(R.layout.common_itemcheckbox, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(view,layoutParams);
		// Must run after inflation, because initView looks its children up inside view; until then
		// every widget field is null.
		this.initView();
	}
	
	private void initView(){
		mContainerRL = (RelativeLayout) view.findViewById(R.id.rel_common_itemcb);
		mCheckBox = (CheckBox)view.findViewById(R.id.common_itemcb_checkbox);
		mNameTV = (TextView)view.findViewById(R.id.common_itemcb_name);
		mStateTV = (TextView)view.findViewById(R.id.common_itemcb_state);
	}
	
	
	public void setName(int resid){
		mNameTV.setText(resid);
	}
	
	public void setName(String text){
		mNameTV.setText(text);
	}
	public void setState(String text){
		mStateTV.setText(text);
	}
	
	public void setStateVisiable(int visibility){
		mStateTV.setVisibility(visibility);
	}
	
	public void setChecked(boolean isChecked){
		mCheckBox.setChecked(isChecked);
	}
	
	/**
	 * Boxes the checkbox's primitive state into a Boolean, so the result is never null.
	 */
	public Boolean isChecked(){
		return mCheckBox.isChecked();
	}
	
	
	
	public void setCheckBoxBackground(int resid){
		mCheckBox.setBackgroundResource(resid);
	}
	
	
	public void setCheckBoxTag(String tag){
		mCheckBox.setTag(tag);
	}
	
	/**
	 * A listener set on this row goes to the checkbox itself, so only taps on the box fire it.
	 * Taps elsewhere on the row fire nothing.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		mCheckBox.setOnClickListener(l);
	}
	
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener){
		mCheckBox.setOnCheckedChangeListener(listener);
	}
	
	
}
