package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Working replacement for the AndroidSwipeLayout library (com.daimajia.swipe): a row whose last
 * child (the surface) slides left to show the first child (the bottom view, laid out at the right
 * edge under it).
 */
public class SwipeLayout extends FrameLayout {

    /** Told when the layout comes fully open or closed. */
    public interface SwipeListener {
        /**
         * Only these two callbacks; the library's listener also has onStartOpen, onStartClose,
         * onUpdate and onHandRelease.
         */
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
    private int surfaceLeft = 0;
    private boolean open = false;
    private boolean clickToClose = false;
    private boolean closeOnUp = false;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getSurfaceView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return bottomWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Only leftward drags, up to the bottom view's width; the library can also drag
                // from the other edges.
                return Math.max(-bottomWidth(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                surfaceLeft = left;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                boolean toOpen = xvel < -dragHelper.getMinVelocity()
                        || (xvel <= dragHelper.getMinVelocity() && surfaceLeft < -bottomWidth() / 2);
                dragHelper.settleCapturedViewAt(toOpen ? -bottomWidth() : 0, releasedChild.getTop());
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
                // Listeners hear onOpen or onClose at release, before settling ends; the library
                // waits until the surface stops.
                setOpen(toOpen);
            }
        });
    }

    private int bottomWidth() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    private View getBottomView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    public View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /**
     * Jumps there without animation, where the library's open() and close() slide smoothly.
     */
    public void open() {
        slideTo(-bottomWidth());
        setOpen(true);
    }

    public void close() {
        slideTo(0);
        setOpen(false);
    }

    private void slideTo(int left) {
        dragHelper.abort();
        surfaceLeft = left;
        View surface = getSurfaceView();
        if (surface != null) {
            ViewCompat.offsetLeftAndRight(surface, left - surface.getLeft());
        }
    }

    private void setOpen(boolean nowOpen) {
        if (open == nowOpen) {
            return;
        }
        open = nowOpen;
        for (SwipeListener listener : new ArrayList<SwipeListener>(listeners)) {
            if (nowOpen) {
                listener.onOpen(this);
            } else {
                listener.onClose(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        View bottomView = getBottomView();
        if (bottomView != null) {
            bottomView.layout(width - bottomView.getMeasuredWidth(), 0, width, bottomView.getMeasuredHeight());
        }
        View surface = getSurfaceView();
        if (surface != null) {
            surface.layout(surfaceLeft, 0, surfaceLeft + surface.getMeasuredWidth(), surface.getMeasuredHeight());
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            closeOnUp = open && clickToClose;
        }
        if (closeOnUp) {
            dragHelper.processTouchEvent(ev);
            return true;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        int action = event.getActionMasked();
        if (closeOnUp && action == MotionEvent.ACTION_MOVE && dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            closeOnUp = false;
        }
        if (closeOnUp && action == MotionEvent.ACTION_UP) {
            closeOnUp = false;
            close();
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING);
        }
        return true;
    }
}
