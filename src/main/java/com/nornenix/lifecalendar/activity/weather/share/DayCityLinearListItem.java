/*
 * A row layout that holds one record and an image; clicks on the image go to the listener set
 * through seListener, along with the stored record. findViewById must run after the row's children
 * are inflated, so the image exists and its click is wired.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.daylife.model.DayRequestRecordResult;

public class DayCityLinearListItem extends LinearLayout implements View.OnClickListener{

	private DayRequestRecordResult data;
	private Context mContext;
	private int dataIndex;
	private ImageView mImageView;
	
	public DayCityLinearListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DayCityLinearListItem(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		mContext = context;
	}

	public ImageView getImageView() {
		return mImageView;
	}

	/**
	 * Clicks are ignored until this has stored a non-null record.
	 */
	public void setData(DayRequestRecordResult data,int index){
		this.data = data;
		dataIndex = index;
	}
	
	public void findViewById() {
		mImageView = (ImageView)findViewById(R.id.day_city_main_item_pic);
		mImageView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int dataindex = 0;
		// Both the listener and the record must be set before a click is passed on.
		if(listener != null && data != null){
			listener.onClick(v,dataindex, data);
		}
	}

	private DayCityLinearItemListener listener;
	public void seListener(DayCityLinearItemListener listener){
		this.listener = listener;
	}
	
	public interface DayCityLinearItemListener{
		void onClick(View v,int index,DayRequestRecordResult data);
	}
}
