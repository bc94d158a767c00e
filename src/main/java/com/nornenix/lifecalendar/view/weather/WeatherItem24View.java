/*
 * Hosts an inflated layout with a title text and a WeatherChart24View, and forwards data, the view
 * tag and click listeners to the chart. It intercepts every touch so that it handles all gestures
 * itself. While a finger is down, it tells the optional pager that it may not interrupt, and it
 * allows interruption again on up or cancel.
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
import com.nornenix.lifecalendar.model.weatherNew.WeatherSubTimeData;

public class WeatherItem24View extends LinearLayout {
	private Context mContext;
	private TextView mTitleTV;
	private WeatherChart24View mChartView;
	private MyViewPager pager;

	public void setViewTag(String viewTag) {
		mChartView.setGetRootViewTag(viewTag);
	}

	public WeatherItem24View(Context context,AttributeSet attr) {
		super(context,attr);
		mContext = context;
		// Passing a null root means the layout params on the XML root are ignored, so the inflated
		// view gets LinearLayout's default params when added.
		View v = LayoutInflater.from(mContext).inflate(R.layout.item_weather_24_hours, null);
		mTitleTV = (TextView) v.findViewById(R.id.item_weather_24hours_title_tv);
		mChartView = (WeatherChart24View) v.findViewById(R.id.item_weather_24hours_chart);
		addView(v);
	}
	
	public void setDataList(WeatherSubTimeData observe24hData){
		mChartView.setDataList(observe24hData);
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
		// Events whose y lies within the title's height are consumed with no action, so the chart
		// only sees touches below that band.
		return e.getY() < mTitleTV.getHeight() ? true : mChartView.onTouchEvent(e);
	}

	public void setOnClickListener(OnClickListener l) {
		mChartView.setOnClickListener(l);
	}
}
