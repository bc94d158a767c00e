/*
 * Hosts an inflated title and a WeatherChartAqiView, and passes a nested list of items to the
 * chart. Touches are all intercepted here and routed by height to the title or the chart. The
 * optional pager is kept from interrupting from down until up or cancel.
 */
package com.nornenix.lifecalendar.view.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.model.weatherNew.LivezsItemData;

import java.util.List;

public class WeatherItemAqiView extends LinearLayout {
	private Context mContext;
	private TextView mTitleTV;
	private WeatherChartAqiView mChartView;
	private MyViewPager pager;

	public WeatherItemAqiView(Context context,AttributeSet attr) {
		super(context,attr);
		mContext = context;
		View v = LayoutInflater.from(mContext).inflate(R.layout.item_weather_aqi, null);
		mTitleTV = (TextView) v.findViewById(R.id.item_weather_aqi_title_tv);
		// Tapping the title hands null to the chart's setDataList, the same call the constructor
		// makes; the listener reads mChartView only when clicked, after it has been assigned.
		mTitleTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mChartView.setDataList(null);
			}
		});
		mChartView = (WeatherChartAqiView) v.findViewById(R.id.item_weather_aqi_chart);
		addView(v);
		// The chart starts with null data until setDataList supplies a list.
		mChartView.setDataList(null);
	}
	
	public void setDataList(List<List<LivezsItemData>> livezsData){
		mChartView.setDataList(livezsData);
	}

	public void setViewPagerEnable(MyViewPager pager) {
		this.pager = pager;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}
	
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()){
		case MotionEvent.ACTION_DOWN:
			if (pager != null)
			pager.setCanInterrupt(false);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pager != null)
			pager.setCanInterrupt(true);
			break;
		}
		// The title has a click listener and so is clickable, which makes it accept the whole
		// gesture and fire its click on release.
		if (e.getY() < mTitleTV.getHeight()){
			return mTitleTV.onTouchEvent(e);
		}
		else{
			return mChartView.onTouchEvent(e);
		}
	}
}
