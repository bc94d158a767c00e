/*
 * A ScrollView with a Scroller-driven smooth scroll whose duration can be set by the caller. It
 * passes every new vertical scroll offset to an optional listener. It also declines to intercept
 * moves that are more horizontal than vertical, so child views can take sideways swipes.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;
import android.widget.Scroller;

public class WeacherHomeScrollView extends ScrollView {
    private OnScrollListener listener;
    float y = 0;
    float x = 0;

    private Scroller mScroller;

    public WeacherHomeScrollView(Context context) {
        super(context);
        mScroller = new Scroller(context);
    }

    public WeacherHomeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
    }

    public WeacherHomeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    /**
     * Converts an absolute target (fx, fy) into deltas from the current scroll position, then
     * delegates to msmoothScrollBy.
     */
    public void msmoothScrollTo(int fx, int fy, int scrollto, int time) {
        int dx = fx - getScrollX();
        int dy = fy - getScrollY();
        msmoothScrollBy(dx, dy, scrollto, time);
    }

    public void msmoothScrollBy(int dx, int dy, int scrollto, int time) {
        if (scrollto == 0) {
            return;
        }
        // Unless time is non-zero, the duration scales with distance: 1500 ms for each scrollto
        // pixels of dy. For example, dy 300 with scrollto 600 gives 750 ms. The check above
        // returns early when scrollto is 0, which keeps this division from dividing by zero.
        int duration = dy * 1500 / scrollto;
        if (time != 0) {
            duration = time;
        }
        mScroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    public static interface OnScrollListener {
        public void onScrollListener(int scrollY);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                y = ev.getY();
                x = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Compares the movement since the previous event, not since the press, because x
                // and y are refreshed on every move; a mostly horizontal step returns false so the
                // child keeps the gesture.
                if (Math.abs(ev.getY() - y) < Math.abs(ev.getX() - x)) {
                    y = ev.getY();
                    x = ev.getX();
                    return false;
                }
                y = ev.getY();
                x = ev.getX();

            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Reports the new vertical scroll offset to the listener, if one is set, on every scroll
        // change, including those made by the Scroller animation.
        if (listener != null) {
            listener.onScrollListener(y);
        }
    }

}
