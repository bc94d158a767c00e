/*
 * Title bar row inflated from common_item_title. It holds a back area, a centred title, a function
 * text and a right-hand image. The back area, the function text and the right-hand menu each take
 * their own click listener. setOnClickListener is redirected to the function text. Both the String
 * form of setFunc and setRightMenuImg also make their view visible.
 */
package com.nornenix.lifecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;

public class CommonItemTitleView extends RelativeLayout{
	private View view;
	 
	private RelativeLayout mItemTitleLayout;//可设置背景色
	private LinearLayout mLayback;
    private TextView mTitle;
	private TextView mFuncTv;
	private ImageView mLeftImage;
	private ImageView mRightImage;
	
	public CommonItemTitleView(Context context,AttributeSet attrs) {
		super(context, attrs);
		view = LayoutInflater.from(context).inflate(R.layout.common_item_title, null);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(view,layoutParams);
		this.initView();
	}
	
	private void initView(){
		mItemTitleLayout = (RelativeLayout)view.findViewById(R.id.common_item_title_layout);
		mLayback = (LinearLayout)view.findViewById(R.id.common_item_lay_back);
		mTitle = (TextView)view.findViewById(R.id.common_item_title_name);
		mFuncTv = (TextView)view.findViewById(R.id.common_item_func_tv);
		mLeftImage = (ImageView)view.findViewById(R.id.common_item_iv_back);
		mRightImage = (ImageView)view.findViewById(R.id.common_item_iv_right);
	}
	
	/**
	 * Applies the resource as the back image's background, not as its image source, unlike
	 * setRightMenuImg.
	 */
	public void setLeftImage(int resid){
		mLeftImage.setBackgroundResource(resid);
	}
	
	public void setTitleColor(int color){
		mTitle.setTextColor(color);
	}
	
	
	/**
	 * Takes a resource id and sets it on the inner title layout, not on this outer view.
	 */
	public void setBackground(int resid){
		mItemTitleLayout.setBackgroundResource(resid);
	}
	
	public void setLayBackListener(OnClickListener listener){
		mLayback.setOnClickListener(listener);
	}
	
	public void setLayBackVisiable(int visibility){
		mLayback.setVisibility(visibility);
	}
	
	public void setTitle(int textid){
		mTitle.setText(textid);
	}
	
	public void setTitle(String text){
		mTitle.setText(text);
	}
	
	/**
	 * Returns the current title text as a String, whichever overload last set it.
	 */
	public String getTitle(){
		return mTitle.getText().toString();
	}
	
	public void setFuncVisiable(int visibility){
		mFuncTv.setVisibility(visibility);
	}
	/**
	 * The resource-id form only sets the text. A function text that is hidden stays hidden,
	 * whereas the String form below forces it VISIBLE.
	 */
	public void setFunc(int textid){
		mFuncTv.setText(textid);
	}
	
	public void setFunc(String text){
		mFuncTv.setText(text);
		mFuncTv.setVisibility(View.VISIBLE);
	}
	
	public void setFuncTag(String tag){
		mFuncTv.setTag(tag);
	}
	
	/**
	 * A generic click listener on this view handles only the function text. The back area and
	 * right menu need their own setters.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		mFuncTv.setOnClickListener(l);
	}
	
	/**
	 * layout_right is looked up again on every call instead of being cached, and the listener goes
	 * on that whole layout, not just the image.
	 */
	public void setRightMenuOnClickListener(OnClickListener onclick){
		View layout = view.findViewById(R.id.layout_right);
		layout.setOnClickListener(onclick);
	}
	
	/**
	 * Setting the image also makes it visible, so no separate visibility call is needed.
	 */
	public void setRightMenuImg(int drawId){
		mRightImage.setImageResource(drawId);
		mRightImage.setVisibility(View.VISIBLE);
	}

}
