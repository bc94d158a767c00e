/*
 * A ViewPager whose touch interception can be switched off, so a child dragging sideways keeps the
 * gesture instead of the pager turning the page.
 */
package com.nornenix.lifecalendar.view.weather;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 天气城市翻页。子视图（如24小时曲线）横向拖动时可禁止翻页拦截触摸。
 */
public class MyViewPager extends ViewPager {

	private boolean canInterrupt = true;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param canInterrupt false时翻页不拦截触摸，事件交给子视图
	 */
	public void setCanInterrupt(boolean canInterrupt) {
		this.canInterrupt = canInterrupt;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While switched off, no event is intercepted and each one goes on to the children; the
		// flag stays until it is set again.
		if (!canInterrupt) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
