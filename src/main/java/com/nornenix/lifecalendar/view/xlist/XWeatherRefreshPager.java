/*
 * Pull-to-refresh wrapper around a pager whose pages are scroll views; it allows a pull down only
 * when the current page is scrolled to its top. The page scroll views come from
 * setViewPagerContentViews, and until then the flag set through setIsReadyForPull is returned
 * unchanged. Pulling up is never allowed.
 */
package com.nornenix.lifecalendar.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.nornenix.lifecalendar.view.weather.MyViewPager;

import java.util.List;

public class XWeatherRefreshPager extends PullToRefreshBase<MyViewPager> {
	private List<ScrollView>	    mContentViews;
	private MyViewPager mViewPager;
	private	boolean				mIsReadyForPull = false;

	public XWeatherRefreshPager(Context context) {
		super(context);
	}

	public XWeatherRefreshPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XWeatherRefreshPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setIsReadyForPull(boolean f){
		mIsReadyForPull = f;
	}
	
	/**
	 * A null list is ignored, so any earlier list is kept.
	 */
	public void setViewPagerContentViews(List<ScrollView> views){
		if(views != null)
			mContentViews = views;
	}

	@Override
	protected MyViewPager createRefreshableView(Context context, AttributeSet attrs) {
		mViewPager = new MyViewPager(context);
		ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mViewPager.setLayoutParams(vlp);

		return mViewPager;
	}

    @Override  
    protected boolean isReadyForPullDown() {    
        // 当前页的ScrollView滚动到顶部时才可以下拉
    	if(mContentViews != null && mViewPager != null){
    		int pos = mViewPager.getCurrentItem();
    		// The index wraps by list size; for example, current item 5 with 3 views reads view 2.
    		// The list must be non-empty here.
    		ScrollView view = mContentViews.get(pos % mContentViews.size());
    		int nTop = view.getScrollY();
    		if(nTop <= 0){
    			mIsReadyForPull = true;
    		}else{
    			mIsReadyForPull = false;
    		}
    	}
        return mIsReadyForPull;  
    }  
      
    @Override  
    protected boolean isReadyForPullUp() {  
        return false;  
    }  

}
