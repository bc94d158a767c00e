/*
 * Shows an almanac day pager that scrolls almost without end in both directions, where each page's
 * position maps to a date offset from one start date. instantiateItem inflates a page, works out
 * its date through getData and attaches it, and destroyItem detaches it. mLivePages tracks how
 * many pages are attached. notifyDataSetChanged copies that count into mChildConnt so
 * getItemPosition forces those pages to be rebuilt. setCalendar must be called before the first
 * page is built, because getData reads the start date from the static mCalendar.
 */
package com.nornenix.lifecalendar.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 黄历轮播的adapter
 */

public class ViewPagerAdapterAlmanac extends PagerAdapter {
    private HashMap<String, Integer> myhashMap = new HashMap<>();
    /**
     * Static, so every adapter instance shares one start date and the last setCalendar call wins.
     */
    private static Calendar mCalendar;
    private int mChildConnt = 0;
    private int mLivePages = 0;

    @Override
    public int getCount() {
        // A near-unbounded count lets the pager start in the middle and scroll freely both ways.
        return Integer.MAX_VALUE;
    }

    @Override
    public void notifyDataSetChanged() {
        // Snapshot of the pages attached right now, which is how many POSITION_NONE answers
        // getItemPosition hands out before it returns to normal.
        mChildConnt = mLivePages;
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // After notifyDataSetChanged, one call per built page returns POSITION_NONE, so every
        // built page is destroyed and rebuilt; later calls keep their pages.
        if (mChildConnt > 0) {
            mChildConnt--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    /**
     * 设置初始时间
     */
    public void setCalendar(Calendar mCalendarParamet) {
        mCalendar = mCalendarParamet;
    }

    /**
     * 获取初始时间
     */
    public Calendar getCalendar() {
        return mCalendar;
    }

    public void setHashMap(HashMap<String, Integer> hashMap) {
        myhashMap = hashMap;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(container.getContext(), R.layout.layout_almanac_viewpager, null);
        ImageView iv_bg_shengxiao = (ImageView) view.findViewById(R.id.iv_bg_shengxiao);
        TextView tv_Date_yangli = (TextView) view.findViewById(R.id.tv_Date_yangli);
        TextView tv_Date_nongli1 = (TextView) view.findViewById(R.id.tv_Date_nongli1);
        TextView tv_Date_nongli2 = (TextView) view.findViewById(R.id.tv_Date_nongli2);

        // This local shadows the static start date; the value from DateUtil is only logged.
        Calendar mCalendar = getData(position);
        int datetime = DateUtil.getDateValue(mCalendar);
        LogUtil.e("test", "datetime:   " + datetime);

        container.addView(view);
        // Balanced by the decrement in destroyItem, so the count stays equal to the attached
        // views.
        mLivePages++;
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogUtil.e("test", "xiaoxiaoxiaoxiao~~~~~~~~~~");
        container.removeView((View) object);
        mLivePages--;
    }

    /**
     * 根据position计算相对初始时间偏移后的日期
     */
    private Calendar getData(int position) {
        // 1073741823 is Integer.MAX_VALUE / 2 rounded down, so that position shows the start date
        // itself; for example, position 1073741820 gives chazhi -3, three days earlier.
        int chazhi = position - 1073741823;
        Calendar calendar = Calendar.getInstance();
        // The start time is copied into a fresh Calendar so that add() never moves the shared
        // start date.
        calendar.setTime(mCalendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, chazhi);
        LogUtil.e("test", "calendar:   " + calendar.getTime() + "chazhi:  " + chazhi);
        return calendar;
    }
}
