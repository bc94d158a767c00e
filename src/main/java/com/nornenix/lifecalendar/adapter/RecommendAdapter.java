package com.nornenix.lifecalendar.adapter;

import android.widget.ImageView;

import java.util.List;

/**
 * 推荐活动轮播图的适配器：每页显示一张已准备好的图片。
 */
public class RecommendAdapter extends MyPagerAdapter {

	public RecommendAdapter(List<ImageView> imageViews) {
		super(imageViews);
	}
}
