/*
 * Pages a list of prebuilt guide views by passing them unchanged to MyPagerAdapter.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 引导页适配器：每页一张预先建好的图片视图。
 */
public class GuideAdapter extends MyPagerAdapter {

	public GuideAdapter(Context context, List<View> views) {
		super(views);
	}
}
