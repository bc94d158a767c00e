/*
 * Adapts DataHorizontalViewGroup2 to a listener with two callbacks. Page changes are forwarded
 * with a has-paged flag of true plus the direction, and every size change is reported as a
 * re-measure. The listener is also kept locally, because the base class only takes the narrower
 * page-change callback.
 */
package com.nornenix.lifecalendar.custom.calendar;

import android.content.Context;
import android.util.AttributeSet;

import com.nornenix.lifecalendar.view.calendar.DataHorizontalViewGroup2;

/**
 * 月历下方的每日详情容器（三页：前一天、当天、后一天），即 {@link DataHorizontalViewGroup2}，
 * 回调按月历页 CalendarMonthFragment 的形式：翻页结束报告 (是否翻页, 方向)，尺寸变化报告一次测量。
 */
public class DataHorizontalViewGroup extends DataHorizontalViewGroup2 {

	/** 翻页与测量 */
	public interface DataHorizontalViewGroupListener {
		/**
		 * @param flag 是否翻了页
		 * @param directions true 为后一天，false 为前一天
		 */
		void DataHorizontalViewGroupPageChange(boolean flag, boolean directions);

		/** 容器尺寸改变（重新测量）后 */
		void DataHorizontalViewMeasure();
	}

	private DataHorizontalViewGroupListener dataListener;

	public DataHorizontalViewGroup(Context context) {
		super(context);
	}

	public DataHorizontalViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDataHorizontalViewGroupListener(final DataHorizontalViewGroupListener listener) {
		dataListener = listener;
		// A null listener clears both the base callback and the local reference used for measure
		// reports.
		super.setDataHorizontalViewGroupListener(listener == null ? null
				: new DataHorizontalViewGroup2.DataHorizontalViewGroupListener() {
					@Override
					public void DataHorizontalViewGroupPageChange(boolean isMoveToNext) {
						listener.DataHorizontalViewGroupPageChange(true, isMoveToNext);
					}
				});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Measure reports start only once a listener is set, so a size change before that goes
		// unreported.
		if (dataListener != null) {
			dataListener.DataHorizontalViewMeasure();
		}
	}
}
