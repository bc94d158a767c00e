/*
 * Pages through a fixed list of views that were built beforehand, in a ViewPager. instantiateItem
 * adds the view at a position to the pager and returns that same view as the page key,
 * isViewFromObject matches by identity, and destroyItem removes it again.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * 专题滑动页面的适配器
 */
public class DayLifeActivitiesAdapter extends PagerAdapter {

    private ArrayList<View> pagerView;  //表示分页的内容项数据
    private Context mContext;

    public DayLifeActivitiesAdapter(Context mContext, ArrayList<View> pagerView) {
        this.mContext = mContext;
        this.pagerView = pagerView;
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return pagerView != null ? pagerView.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pagerView.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pagerView.get(position));
        return pagerView.get(position);
    }

}
