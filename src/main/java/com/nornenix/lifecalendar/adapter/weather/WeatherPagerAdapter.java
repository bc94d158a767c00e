/*
 * Pages the weather screens from a list of views built beforehand, one per page, passing them
 * straight to the shared pager adapter.
 */
package com.nornenix.lifecalendar.adapter.weather;

import android.content.Context;
import android.view.View;

import com.nornenix.lifecalendar.adapter.MyPagerAdapter;

import java.util.List;

/**
 * 天气页面的ViewPager适配器：每个城市一页，页面视图预先建好。
 */
public class WeatherPagerAdapter extends MyPagerAdapter {

	public WeatherPagerAdapter(List<View> listViews, Context context) {
		super(listViews);
	}
}
