package com.nornenix.lifecalendar.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 推荐活动轮播图的适配器：每页显示一张已准备好的图片。
 */
public class RecommendAdapter extends PagerAdapter {
	private List<ImageView> mImageViews;

	public RecommendAdapter(List<ImageView> imageViews) {
		this.mImageViews = imageViews;
	}

	@Override
	public int getCount() {
		return mImageViews == null ? 0 : mImageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = mImageViews.get(position);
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
