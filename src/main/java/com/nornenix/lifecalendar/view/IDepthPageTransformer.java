/*
 * ViewPager calls transformPage for each visible page with its offset: 0 when centred, -1 one page
 * to the left, 1 one page to the right.
 */
package com.nornenix.lifecalendar.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 引导页的翻页效果：向左滑出的页照常移动，右边进来的页从后方淡入并放大（深度效果）。
 */
public class IDepthPageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();
		if (position < -1) {
			// 已完全移出左边
			view.setAlpha(0);
		} else if (position <= 0) {
			// 当前页向左滑出：默认的平移
			view.setAlpha(1);
			view.setTranslationX(0);
			view.setScaleX(1);
			view.setScaleY(1);
		} else if (position <= 1) {
			// 右边的页：淡入，抵消平移留在原处，由小到大
			view.setAlpha(1 - position);
			view.setTranslationX(pageWidth * -position);
			// At position 0.5 the page is half transparent, shifted back by half its width and
			// scaled to 0.75 + 0.25 × 0.5 = 0.875.
			float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);
		} else {
			// 已完全移出右边
			view.setAlpha(0);
		}
	}
}
