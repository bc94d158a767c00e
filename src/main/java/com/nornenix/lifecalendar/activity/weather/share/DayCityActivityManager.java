/*
 * Builds the rows of the city photo grid inside the scroll container and hands each placed
 * record's ImageView back to the activity through DataChangeCb to load its picture. A record index
 * becomes a row and a slot in that row: rows past the current child count are inflated with a
 * randomly chosen three-slot layout or a full-width single-picture layout and sized from the
 * screen width, while existing rows are reused when indices restart. Item taps come back here and
 * open DayCityComment, with the record passed through DayWholeSituation.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.daylife.model.DayRequestRecordResult;

public class DayCityActivityManager implements
		DayCityLinearListItem.DayCityLinearItemListener,DayCityListItem.DayCityActivityListener {
	private Context mContext;
	private int imageHight;
	private LayoutInflater layoutInflater;
	private LinearLayout day_scroll_linear;
	private DataChangeCb mImageViewCb;
	private int start_index;
	private int screenWidth;
	private int type;// 最近一次创建的布局模式，0到3
	/**
	 * Implemented by the activity; view is null for the single-picture layout.
	 */
	public interface DataChangeCb {
		void imageView(View view,ImageView imageview, DayRequestRecordResult data, int index,int type);
	}

	public DayCityActivityManager(Context mContext,
			LayoutInflater layoutInflater, LinearLayout day_scroll_linear,
			int start_index,DataChangeCb mImageViewCb,int screenWidth) {
		this.mContext = mContext;
		this.layoutInflater = layoutInflater;
		this.day_scroll_linear = day_scroll_linear;
		this.start_index=start_index;
		this.mImageViewCb=mImageViewCb;
		this.screenWidth=screenWidth;
		imageHight=screenWidth/3;
	}

	public int getMaxLine() {
		return day_scroll_linear.getChildCount();
	}

	public void getImageViewAndSetData(int index, DayRequestRecordResult data,
			int dataIndex,final int totype) {
		int line = index / 3 + start_index;
		int line_index = index % 3;
		if (line >= getMaxLine()) {
			DayCityListItem view = (DayCityListItem) getLinearItemView(totype);
			view.setData(data, line_index, dataIndex);
			view.setType(type);
			ImageView imageView = view.getImageView(line_index);
			if (mImageViewCb != null) {
				mImageViewCb.imageView(view,imageView, data, index,type);
			}
		} else {// 从布局中拿
			DayCityListItem view = (DayCityListItem) day_scroll_linear
					.getChildAt(line);
			view.setData(data, line_index, dataIndex);
			int type = view.getType();
			ImageView imageView = view.getImageView(line_index);
			if (mImageViewCb != null) {
				mImageViewCb.imageView(view,imageView, data, index,type);
			}
		}
	}
	/**
	 * Always appends a new full-width row; index is only passed on to the callback with type 3.
	 */
	public void getOneLargePicImage(int index,DayRequestRecordResult data,int dataIndex){
		DayCityLinearListItem view = (DayCityLinearListItem) getLinearItemView(3);
		view.findViewById();
		view.setData(data,dataIndex);
    	ImageView image=view.getImageView();
    	view.seListener(this);
		if (mImageViewCb != null) {
			mImageViewCb.imageView(null,image, data, index,3);
		}
	}
    /**
     * Records the mode in type so the caller can tag the row; a mode outside 0 to 3 returns null.
     */
    private View getView(final int mode){
    	View view = null;
		switch (mode) {
		case 0:
			view = (DayCityListItem) layoutInflater.inflate(
					R.layout.day_city_main_item1, null);
			type=0;
			break;
		case 1:
			view = (DayCityListItem) layoutInflater.inflate(
					R.layout.day_city_main_item2, null);
			type=1;
			break;
		case 2:
			view = (DayCityListItem) layoutInflater.inflate(
					R.layout.day_city_main_item3, null);
			type=2;
			break;
		case 3://一张大图
			view= (LinearLayout) layoutInflater.inflate(
					R.layout.day_city_main_item4, null);
			type=3;
			break;
		}
		return view;
    }
	private View getLinearItemView(int type) {
		View  view;
		// 10 picks one of modes 0 to 2 at random; mode 0 is one picture-height tall
		// (screenWidth/3) and modes 1 and 2 twice that, e.g. width 1080 gives 360 or 720. Any
		// other value inflates that mode at a full screenWidth height.
		if (10 == type) {
			int randmode=(int) (Math.random()*3);
	    	view =  getView(randmode);
	        int height;
			if(randmode!=0){
				 height=imageHight*2;
			}else{
				 height=imageHight;
			}
			((DayCityListItem) view).findViewById();
			((DayCityListItem) view).setDayCityActivityListener(this);
			linearAddView(view, height);
		} else {
			view = getView(type);
			linearAddView(view, screenWidth);
		}
		return view;
	}

	private void linearAddView(View view, int higth) {
		// The view is added before its params are read because it was inflated without a root and
		// has none; addView gives it the parent's default LinearLayout params, whose height is
		// then overwritten.
		day_scroll_linear.addView(view);
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		ll.height = higth;
	}
    // item点击回调，数据通过DayWholeSituation全局传给评论页
	@Override
	public void onClick(View v, int num_of_child, DayRequestRecordResult data) {
		DayWholeSituation.getInstance().setDayRequestRecordResult(data);
		DayWholeSituation.getInstance().setDataIndex(num_of_child);
		// The extras carry the source flag 1 and the tapped index alongside the shared record.
		Intent intent=new Intent(mContext,DayCityComment.class);
		intent.putExtra("DATAFROM", 1);
		intent.putExtra("DATAINDEX", num_of_child);
		mContext.startActivity(intent);
	}
}
