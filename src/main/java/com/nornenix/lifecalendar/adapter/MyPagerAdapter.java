/*
 * Pages a fixed list of prebuilt views. instantiateItem adds the view for a position to the
 * container and destroyItem removes it again. The page key is the view itself, and
 * isViewFromObject compares it by identity.
 */
package com.nornenix.lifecalendar.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nornenix.lifecalendar.widget.jazzyviewpager.JazzyViewPager;

import java.util.List;

/**
 * 多城市天气页（JazzyViewPager）的适配器：每页一个预先建好的视图。
 */
public class MyPagerAdapter extends PagerAdapter {

	private List<? extends View> mListViews;

	public MyPagerAdapter(List<View> listViews, JazzyViewPager jazzy) {
		this.mListViews = listViews;
	}

	/** 其他页面（引导页、推荐轮播、天气详情）同样每页一个预先建好的视图。 */
	protected MyPagerAdapter(List<? extends View> listViews) {
		this.mListViews = listViews;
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
		// Detaches the view from any earlier parent first, because addView throws for a view that
		// already has one.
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
