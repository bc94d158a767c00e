/*
 * Horizontal month pager built on DataHorizontalViewGroup2. It turns on left/right moves and
 * adapts the base page-change and vertical-drag callbacks to the month listener and this
 * MoveInterface. It also reports size changes and whether a finger drag is in progress. moveToNext
 * and moveToPre scroll to an outer page, tell the listener, then reset to the middle page. The
 * listener must be set before a size change, or that size report is lost.
 */
package com.nornenix.lifecalendar.custom.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nornenix.lifecalendar.view.calendar.DataHorizontalViewGroup2;

/**
 * 月历容器：三个月视图（上月、本月、下月）横向排开，显示中间一个，左右滑动翻月
 * （滑动与回弹同 {@link DataHorizontalViewGroup2}）；上下拖动交给 {@link MoveInterface}，由调用方
 * 展开或收起下方的每日详情。翻页结束后调用方把三个月视图重新排好，容器回到中间一页。
 */
public class CalendarHorizontalViewGroup extends DataHorizontalViewGroup2 {

	/** 翻月、尺寸、滑动状态 */
	public interface CalendarHorizontalViewGroupListener {
		/**
		 * @param flag 是否翻了页
		 * @param directions true 为下月，false 为上月
		 */
		void CalendarHorizontalViewGroupPageChange(boolean flag, boolean directions);

		/** 容器尺寸，id 为容器的 id */
		void CalendarHorizontalViewGroupViewSize(int width, int hight, int id);

		/** 容器重新测量后 */
		void CalendarHorizontalViewMeasure();

		/** 是否正在被手指拖动 */
		void CalendarHorizontalViewisScrolling(boolean flag);
	}

	/** 上下拖动 */
	public interface MoveInterface {
		/** @param moveSpace 本次移动的距离，手指上移为正 */
		void moveUpAndDown(int moveSpace);

		/** 拖动结束 */
		void moveEnd();
	}

	/**
	 * Kept apart from the adapter handed to the base class, so size, measure and drag-state
	 * reports can reach the same listener.
	 */
	private CalendarHorizontalViewGroupListener monthListener;
	/**
	 * Last drag state reported, so the listener hears only transitions.
	 */
	private boolean scrolling = false;

	public CalendarHorizontalViewGroup(Context context) {
		this(context, null);
	}

	public CalendarHorizontalViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Left/right moves are enabled for every instance from construction.
		setCanMoveLeftRight(true);
	}

	public void setCalendarHorizontalViewGroupListener(final CalendarHorizontalViewGroupListener listener) {
		monthListener = listener;
		// The base callback carries only the direction, so the adapter always passes true as the
		// has-paged flag. A null listener clears the base callback.
		setDataHorizontalViewGroupListener(listener == null ? null
				: new DataHorizontalViewGroup2.DataHorizontalViewGroupListener() {
					@Override
					public void DataHorizontalViewGroupPageChange(boolean isMoveToNext) {
						listener.CalendarHorizontalViewGroupPageChange(true, isMoveToNext);
					}
				});
	}

	public void setMoveInterface(final MoveInterface moveInterface) {
		// The distance given to the base moveEnd is dropped, because this MoveInterface's moveEnd
		// takes none.
		super.setMoveInterface(moveInterface == null ? null : new DataHorizontalViewGroup2.MoveInterface() {
			@Override
			public void moveUpAndDown(int moveSpace) {
				moveInterface.moveUpAndDown(moveSpace);
			}

			@Override
			public void moveEnd(int moveSpace) {
				moveInterface.moveEnd();
			}
		});
	}

	/** 翻到下月（如“回到今天”在下月时） */
	public void moveToNext() {
		movePage(true);
	}

	/** 翻到上月 */
	public void moveToPre() {
		movePage(false);
	}

	private void movePage(boolean next) {
		// With fewer than three children there is no outer page to scroll to, so nothing happens.
		if (getChildCount() < 3) {
			return;
		}
		initPosition();
		// Starting from the middle page, an offset of 0 lands on the previous month and twice the
		// width on the next one. For example, a width of 1080 scrolls to 2160 for next.
		scrollTo(next ? getWidth() * 2 : 0, 0);
		if (monthListener != null) {
			monthListener.CalendarHorizontalViewGroupPageChange(true, next);
		}
		// 调用方已把三个月视图重新排好，回到中间一页
		initPosition();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only an intercepted gesture counts as a drag, so taps that reach a child do not change
		// the state.
		boolean intercept = super.onInterceptTouchEvent(ev);
		if (intercept) {
			setScrolling(true);
		}
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getActionMasked();
		// The flag is cleared on up or cancel even when the base did not handle the event.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setScrolling(false);
		}
		return handled;
	}

	private void setScrolling(boolean flag) {
		if (scrolling != flag) {
			scrolling = flag;
			if (monthListener != null) {
				monthListener.CalendarHorizontalViewisScrolling(flag);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (monthListener != null) {
			// The size is reported with this view's id, so one listener can tell several
			// containers apart; the measure notice follows it.
			monthListener.CalendarHorizontalViewGroupViewSize(w, h, getId());
			monthListener.CalendarHorizontalViewMeasure();
		}
	}
}
