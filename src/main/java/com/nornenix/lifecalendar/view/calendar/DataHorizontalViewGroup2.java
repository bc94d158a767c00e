/*
 * Lays its children side by side, each one view wide, and rests the scroll on the second child, so
 * three children give a previous, current and next page. onInterceptTouchEvent and modeOf class
 * each gesture as horizontal or vertical once it passes the touch slop. Horizontal drags scroll
 * the content directly, and vertical drags are passed to MoveInterface as distances. On release,
 * settle picks a page and starts a Scroller, and the posted scrollStep runnable drives it frame by
 * frame. The listener is told only when that scroll ends.
 */
package com.nornenix.lifecalendar.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 日历下方的每日详情容器：三页（前一天、当天、后一天）横向排开，显示中间一页。
 * <p>
 * 左右滑动翻到前一天或后一天，翻页结束后通知 {@link DataHorizontalViewGroupListener}，由调用方把三页重新排好，
 * 再调用 {@link #initPosition()} 回到中间一页；上下拖动（允许时）交给 {@link MoveInterface}，
 * 由调用方收起或展开上方的月历。
 */
public class DataHorizontalViewGroup2 extends ViewGroup {

	/** 翻页结束 */
	public interface DataHorizontalViewGroupListener {
		/**
		 * @param isMoveToNext true 为后一天，false 为前一天
		 */
		void DataHorizontalViewGroupPageChange(boolean isMoveToNext);
	}

	/** 上下拖动 */
	public interface MoveInterface {
		/**
		 * @param moveSpace 本次移动的距离，手指上移为正
		 */
		void moveUpAndDown(int moveSpace);

		/**
		 * @param moveSpace 整次拖动的距离，手指上移为正
		 */
		void moveEnd(int moveSpace);
	}

	private static final int MODE_NONE = 0;
	private static final int MODE_HORIZONTAL = 1;
	private static final int MODE_VERTICAL = 2;

	private DataHorizontalViewGroupListener listener;
	private MoveInterface moveInterface;
	private boolean canInterruptMoveToUp = true;
	private boolean canInterruptMoveToDown = true;
	private boolean canMoveLeftRight = false;
	private boolean canNext = true;
	private boolean canPre = true;

	private final Scroller scroller;
	private final int touchSlop;
	private final int minFlingVelocity;
	private VelocityTracker velocityTracker;
	/**
	 * Set once per gesture: it stays NONE until the finger passes the slop, then holds until the
	 * finger lifts.
	 */
	private int mode = MODE_NONE;
	private float downX, downY, lastX, lastY;
	/** 滚动结束后要通知的翻页方向：1 后一天，-1 前一天，0 不翻页 */
	private int pendingPage = 0;

	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			// Advances the Scroller roughly every 16 ms by reposting itself, since this view
			// drives the scroll from a runnable.
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), 0);
				postDelayed(this, 16);
			} else {
				scrollTo(scroller.getFinalX(), 0);
				// pendingPage is cleared before the listener runs, so a listener that calls
				// initPosition or starts a new scroll finds no stale page.
				int page = pendingPage;
				pendingPage = 0;
				if (page != 0 && listener != null) {
					listener.DataHorizontalViewGroupPageChange(page > 0);
				}
			}
		}
	};

	public DataHorizontalViewGroup2(Context context) {
		this(context, null);
	}

	public DataHorizontalViewGroup2(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		// A fling must be four times the system minimum to turn a page on its own.
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
	}

	public void setDataHorizontalViewGroupListener(DataHorizontalViewGroupListener listener) {
		this.listener = listener;
	}

	public void setMoveInterface(MoveInterface moveInterface) {
		this.moveInterface = moveInterface;
	}

	/** 手指上移时是否由本控件拦截（交给 MoveInterface） */
	public void setCanInterruptMoveToUp(boolean canInterruptMoveToUp) {
		this.canInterruptMoveToUp = canInterruptMoveToUp;
	}

	/** 手指下移时是否由本控件拦截（交给 MoveInterface） */
	public void setCanInterruptMoveToDown(boolean canInterruptMoveToDown) {
		this.canInterruptMoveToDown = canInterruptMoveToDown;
	}

	public void setCanMoveLeftRight(boolean canMoveLeftRight) {
		this.canMoveLeftRight = canMoveLeftRight;
	}

	public boolean isCanMoveLeftRight() {
		return canMoveLeftRight;
	}

	/** 能否翻到后一天 */
	public void setCanNext(boolean canNext) {
		this.canNext = canNext;
	}

	/** 能否翻到前一天 */
	public void setCanPre(boolean canPre) {
		this.canPre = canPre;
	}

	/** 停在中间一页（当天） */
	public void initPosition() {
		removeCallbacks(scrollStep);
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		pendingPage = 0;
		scrollTo(middleX(), 0);
	}

	private int middleX() {
		// With one child or none there is no middle page, so the rest position is 0; otherwise it
		// is one width in, on the second child.
		return getChildCount() > 1 ? getWidth() : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		// Every child gets exactly the full width; its height is exact when the parent gives a
		// bound and unconstrained otherwise.
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// When the height is not exact, it becomes the tallest child's height, capped by any
		// AT_MOST limit.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
					? Math.min(maxHeight, height) : maxHeight;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// A relayout snaps back to the middle page unless a horizontal drag or a settle scroll is
		// under way, which would otherwise jump.
		if (scroller.isFinished() && mode != MODE_HORIZONTAL) {
			scrollTo(middleX(), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = ev.getX();
				// Raw Y is in screen coordinates, so the vertical distance is not thrown off if
				// this view is moved during the drag.
				downY = lastY = ev.getRawY();
				mode = MODE_NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == MODE_NONE) {
					mode = modeOf(ev);
				}
				// Returning true once a mode is chosen takes the rest of the gesture from the
				// children; taps that never pass the slop stay with them.
				return mode != MODE_NONE;
			default:
				break;
		}
		return false;
	}

	/** 移动超过 touchSlop 后，看是左右拖还是上下拖、当前允不允许 */
	private int modeOf(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getRawY() - downY;
		// Horizontal wins when the x travel passes the slop and exceeds the y travel; paging also
		// needs canMoveLeftRight and at least three children.
		if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
			return canMoveLeftRight && getChildCount() > 2 ? MODE_HORIZONTAL : MODE_NONE;
		}
		if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
			// Negative dy is the finger moving up; each direction is taken only if its own flag
			// allows it.
			if ((dy < 0 && canInterruptMoveToUp) || (dy > 0 && canInterruptMoveToDown)) {
				return MODE_VERTICAL;
			}
		}
		return MODE_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = ev.getX();
				downY = lastY = ev.getRawY();
				mode = MODE_NONE;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (mode == MODE_NONE) {
					mode = modeOf(ev);
				}
				if (mode == MODE_HORIZONTAL) {
					removeCallbacks(scrollStep);
					scroller.abortAnimation();
					// Clamps the scroll to the allowed pages. With width 1000, scrollX stays
					// within 0 to 2000, within 1000 to 2000 when canPre is false, or within 0 to
					// 1000 when canNext is false.
					int min = canPre ? 0 : getWidth();
					int max = canNext ? getWidth() * 2 : getWidth();
					// Dragging left makes lastX - x positive, which moves the content toward the
					// next page.
					int x = (int) (getScrollX() + lastX - ev.getX());
					scrollTo(Math.max(min, Math.min(max, x)), 0);
				} else if (mode == MODE_VERTICAL && moveInterface != null) {
					// Positive when the finger moves up.
					moveInterface.moveUpAndDown((int) (lastY - ev.getRawY()));
				}
				lastX = ev.getX();
				lastY = ev.getRawY();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mode == MODE_HORIZONTAL) {
					velocityTracker.computeCurrentVelocity(1000);
					settle(velocityTracker.getXVelocity());
				} else if (mode == MODE_VERTICAL && moveInterface != null) {
					// Measured from the first down, not from the last step.
					moveInterface.moveEnd((int) (downY - ev.getRawY()));
				}
				mode = MODE_NONE;
				// The tracker is recycled at the end of each gesture and obtained anew on the next
				// event.
				velocityTracker.recycle();
				velocityTracker = null;
				return true;
			default:
				return true;
		}
	}

	/** 松手后滚到前一页、后一页或回到中间 */
	private void settle(float velocityX) {
		int width = getWidth();
		int offset = getScrollX() - width;
		int page = 0;
		// offset is how far the scroll is past the middle. With width 900 and scrollX 1250, offset
		// 350 > 300 turns to the next page. A leftward fling faster than minFlingVelocity does the
		// same, but only while offset > 0 and canNext holds. Anything else returns to the middle.
		if ((offset > width / 3 || velocityX < -minFlingVelocity) && canNext && offset > 0) {
			page = 1;
		} else if ((offset < -width / 3 || velocityX > minFlingVelocity) && canPre && offset < 0) {
			page = -1;
		}
		pendingPage = page;
		// The target is 0, width or 2 × width for page -1, 0 or 1, and the move takes 250 ms.
		int target = width + page * width;
		scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 250);
		removeCallbacks(scrollStep);
		post(scrollStep);
	}
}
