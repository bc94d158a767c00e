package com.nornenix.lifecalendar.adapter.weather;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 天气页面的ViewPager适配器：每个城市一页，页面视图预先建好。
 */
public class WeatherPagerAdapter extends PagerAdapter {

	private List<View> mListViews;
	private Context mContext;

	public WeatherPagerAdapter(List<View> listViews, Context context) {
		this.mListViews = listViews;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mListViews == null ? 0 : mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
