/*
 * Shows an inflated title above a LineGridView and fills the grid through a WeatherLifeAdapter.
 */
package com.nornenix.lifecalendar.view.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.weather.WeatherLifeAdapter;
import com.nornenix.lifecalendar.model.weatherNew.LivezsItemData;
import com.nornenix.lifecalendar.view.LineGridView;

import java.util.List;

/**
 * 生活指数
 */
public class WeatherItemLifeView extends LinearLayout {
	private Context mContext;
	private TextView mTitleTV;
	private LineGridView mGridView;

	public WeatherItemLifeView(Context context,AttributeSet attr) {
		super(context,attr);
		mContext = context;
		View v = LayoutInflater.from(mContext).inflate(R.layout.item_weather_life, null);
		mTitleTV = (TextView) v.findViewById(R.id.item_weather_life_title_tv);
		mGridView = (LineGridView) v.findViewById(R.id.item_weather_life_gv);
		addView(v);
	}
	
	public void setDataList(List<List<LivezsItemData>> livezsData){
		// Only the first inner list is shown; a null or empty outer list leaves the grid's current
		// adapter in place.
		if(livezsData!=null&&livezsData.size()>0){
			WeatherLifeAdapter lifeAdapter = new WeatherLifeAdapter(mContext, livezsData.get(0));
			mGridView.setAdapter(lifeAdapter);
		}
	}
}
