/*
 * A list row with three image slots, numbered 0 to 2, each paired with a record and that record's
 * position in the caller's data. After inflating the row, the caller runs findViewById to bind the
 * three images and make the row their click listener. It then fills slots with setData and loads
 * pictures through getImageView. A click on an image is matched to its slot by view id and passed
 * to the DayCityActivityListener with that slot's position and record.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.daylife.model.DayRequestRecordResult;

public class DayCityListItem extends LinearLayout implements
		View.OnClickListener {

	private Context mContext;

	private ImageView mImageView1;
	private ImageView mImageView2;
	private ImageView mImageView3;
	private DayCityActivityListener mDayCityActivityListener;
	/**
	 * Kept for callers through setType and getType; nothing in this class reads it.
	 */
	private int type;
	
	private DayRequestRecordResult data1;
	private DayRequestRecordResult data2;
	private DayRequestRecordResult data3;
	
	private int dataIndex1;
	private int dataIndex2;
	private int dataIndex3;
	

	public DayCityListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DayCityListItem(Context context) {
		super(context);
		init(context);
	}
	
	public void setType(int type){
		this.type = type;
	}
	
	public int getType(){
		return this.type;
	}

	private void init(Context context) {
		this.mContext = context;
	}

	/**
	 * Returns null for any index outside 0 to 2, and also before findViewById has run.
	 */
	public ImageView getImageView(int index){
		final ImageView imageView;
		switch(index){
		case 0:
			imageView = mImageView1;
			break;
		case 1:
			imageView = mImageView2;
			break;
		case 2:
			imageView = mImageView3;
			break;
		default:
			imageView = null;
			break;
		}
		return imageView;
	}
	
	/**
	 * Indexes outside 0 to 2 are ignored. dataIndex is the value onClick later reports as the
	 * position.
	 */
	public void setData(DayRequestRecordResult data , int index , int dataIndex){
		switch(index){
		case 0:
			this.data1 = data;
			this.dataIndex1 = dataIndex;
			break;
		case 1:
			this.data2 = data;
			this.dataIndex2 = dataIndex;
			break;
		case 2:
			
			this.data3 = data;
			this.dataIndex3 = dataIndex;
			break;
		}
	
	}

	/**
	 * Must run once the row's layout is in place, and before getImageView or any click is used.
	 */
	public void findViewById() {
		mImageView1 = (ImageView) this.findViewById(R.id.day_city_main_item_img1);
		mImageView2 = (ImageView) this.findViewById(R.id.day_city_main_item_img2);
		mImageView3 = (ImageView) this.findViewById(R.id.day_city_main_item_img3);

		// 设置监听
		mImageView1.setOnClickListener(this);
		mImageView2.setOnClickListener(this);
		mImageView3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int dataindex = 0;
		DayRequestRecordResult data = null;
		switch (v.getId()) {
		case R.id.day_city_main_item_img1:
			data = data1;
			dataindex = dataIndex1;
			break;
		case R.id.day_city_main_item_img2:
			data = data2;
			dataindex = dataIndex2;
			break;
		case R.id.day_city_main_item_img3:
			data = data3;
			dataindex = dataIndex3;
			break;
		}
		// A slot that never got data stays silent, and so does a row with no listener.
		if ( mDayCityActivityListener != null && data != null) {
			mDayCityActivityListener.onClick(v, dataindex,data);
		}
	}

	public static interface DayCityActivityListener {
		public void onClick(View view, int position,DayRequestRecordResult data);
	}

	public void setDayCityActivityListener(
			DayCityActivityListener tDayCityActivityListener) {
		this.mDayCityActivityListener = tDayCityActivityListener;

	}

}
