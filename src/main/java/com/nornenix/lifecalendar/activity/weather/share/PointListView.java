/*
 * Horizontal row of dot images used as a page indicator: setPointSize rebuilds the row with every
 * dot showing the normal image, and setSelection then swaps the dot at one position to the pressed
 * image.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PointListView extends LinearLayout{
	
	private List<ImageView> imgList;
	/**
	 * A position outside the row leaves every dot normal; before setPointSize has run,
	 * setSelection only stores the value.
	 */
	private int selectedPosition = 0;
	private int size ;
	private int width = 10;
	private int margin = 5;
	public PointListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
	}
	
	public void setPointSize(int pointSize){
		this.size=pointSize;
		removeAllViews();
		// Replaces the 10 and 5 defaults with 8dp and 5dp in pixels, used for each dot's size and
		// its side margins.
		width = ScreenUtil.dip2px(8);
		margin = ScreenUtil.dip2px(5);
		imgList = new ArrayList<ImageView>();
		for(int i=0;i<size;i++){
			ImageView img = new ImageView(getContext());
			LayoutParams params  = new LayoutParams(width, width);
			params.setMargins(margin, 0, margin, 0);
			img.setImageResource(R.drawable.icon_point_normal);
			addView(img,params);
			imgList.add(img);
		}
	}
	
	public void setSelection(int position){
		selectedPosition = position;
		if(imgList!=null){
			for(int i=0;i<imgList.size();i++){
				if(i!=selectedPosition){
					imgList.get(i).setImageResource(R.drawable.icon_point_normal);
				}else{
					imgList.get(i).setImageResource(R.drawable.icon_point_pressed);
				}
			}
		}
	}
	
}
