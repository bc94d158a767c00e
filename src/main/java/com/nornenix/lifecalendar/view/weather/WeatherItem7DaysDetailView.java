/*
 * Hosts an inflated title plus a WeatherChart7DaysDetailView and steals all touches from its
 * children. It then routes each event either to the title or to the chart by its height. It blocks
 * the optional pager from interrupting for the length of a gesture.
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
import com.nornenix.lifecalendar.model.weatherNew.WeatherEverydayData;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.util.List;

public class WeatherItem7DaysDetailView extends LinearLayout {

	private Context mContext;
	private TextView mTitleTV;
	private WeatherChart7DaysDetailView mChartView;
	private MyViewPager pager;
	public WeatherItem7DaysDetailView(Context context,AttributeSet attr) {
		super(context,attr);
		mContext = context;
		View v = LayoutInflater.from(mContext).inflate(R.layout.item_weather_7_days_detail, null);
		mTitleTV = (TextView) v.findViewById(R.id.item_weather_7days_detail_title_tv);
		mChartView = (WeatherChart7DaysDetailView) v.findViewById(R.id.item_weather_7days_detail_chart);
		addView(v);
	}
	
	public void setDataList(List<WeatherEverydayData> wea7dData){
		// A null list is ignored, so the chart keeps whatever data it already had.
		if (wea7dData != null){
			mChartView.setDataList(wea7dData);
		}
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
		boolean handled = e.getY() < mTitleTV.getHeight() ? mTitleTV.onTouchEvent(e) : mChartView.onTouchEvent(e);
		// When nothing handles ACTION_DOWN, Android sends no further events of that gesture here,
		// so UP would never arrive to re-enable the pager; it is re-enabled at once instead.
		if (!handled && e.getAction() == MotionEvent.ACTION_DOWN && pager != null)
			pager.setCanInterrupt(true);
		return handled;
	}
	
	public int getTitleHeight(){
		// Returns a fixed 120dp in pixels, not the title's measured height.
		return ScreenUtil.dip2px(120);
	}
}
