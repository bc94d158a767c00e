/*
 * Makes a view scroll horizontally: touch drags and fling animations shift the offset startPointX,
 * which stays between -maxWidth and 0, and each change calls postInvalidate to request a redraw.
 * onTouchEvent moves the offset directly during a drag. On release, it turns the horizontal
 * velocity into a fling by posting LeftRunnable or RightRunnable on the handler. Each runnable
 * moves the offset one step, brings the velocity 20 closer to zero and reposts itself 10 ms later
 * until the velocity reaches zero or an edge is hit. A new touch-down removes any pending step.
 */
package com.nornenix.lifecalendar.view.weather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.nornenix.riliframwork.utils.ScreenUtil;

public class WeatherChartBaseView extends View {

    /**
     * Lower bound of the scroll range (-maxWidth). The AttributeSet constructor leaves it at 0,
     * which pins the offset at 0 until setMaxLength sets a range.
     */
    private float maxWidth = 0;
    /**
     * Current horizontal offset: 0 at the left edge and negative as content scrolls left. The drag
     * code and both fling runnables write it.
     */
    private float startPointX = 0;
    /**
     * X of the last accepted touch position; drag deltas are measured from it, and it is reset to
     * 0 on release.
     */
    public float mTouchX = 0;
    public boolean isTouching = false;
    /**
     * Pixels a drag must exceed before it moves anything. It is also the velocity below which a
     * release counts as a click. The AttributeSet constructor replaces this 10 with the platform
     * touch slop.
     */
    private int minTouchSlop = 10;
    private VelocityTracker velocityTracker;
    public LruCache<Integer, Bitmap> lruCache;

    /**
     * Built with no arguments, so the fling runnables run on the looper of the thread that
     * constructs the view.
     */
    private Handler handler = new Handler() {
    };
    private LeftRunnable leftRunnable;
    private RightRunnable rightRunnable;
    private final Interpolator interpolator = new DecelerateInterpolator();
    private OnClickListener listener;

    /**
     * No VelocityTracker is obtained here; onTouchEvent obtains one lazily on the first event.
     */
    public WeatherChartBaseView(Context context, float maxWidth) {
        super(context);
        this.maxWidth = maxWidth;
    }

    public WeatherChartBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScreenUtil.init(context);
        minTouchSlop = ViewConfiguration.getTouchSlop();
        velocityTracker = VelocityTracker.obtain();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public float getStartPointX() {
        return startPointX;
    }

    public void setStartPointX(float startPointX) {
        this.startPointX = startPointX;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Passes the event on but always reports it as consumed, whatever the view's own handling
     * returned.
     */
    @SuppressLint("WrongCall")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is recycled and nulled on each release, so a fresh one is obtained for the
        // next gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            // Removing pending runnables stops a running fling as soon as the finger goes down.
            case MotionEvent.ACTION_DOWN:
                if (leftRunnable != null) {
                    handler.removeCallbacks(leftRunnable);
                }
                if (rightRunnable != null) {
                    handler.removeCallbacks(rightRunnable);
                }
                mTouchX = event.getX();
                postInvalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves within the slop are ignored and mTouchX stays put, so small steps add up
                // until they pass it. A move that would push the offset above 0 or below -maxWidth
                // is dropped whole, not clamped. Example: startPointX -50 with a 70 px drag right
                // gives 20 > 0, so nothing moves.
                if (Math.abs(event.getX() - mTouchX) > minTouchSlop) {
                    if (startPointX + (event.getX() - mTouchX) > 0) {
                        break;
                    } else if (startPointX + (event.getX() - mTouchX) < -maxWidth) {
                        break;
                    }
                    startPointX += event.getX() - mTouchX;
                    mTouchX = event.getX();
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per 200 ms. A positive value (finger moved right) starts
                // LeftRunnable, a negative one starts RightRunnable, and zero starts no fling.
                velocityTracker.computeCurrentVelocity(200);
                int xVelocity = (int) velocityTracker.getXVelocity();
                if (xVelocity > 0) {
                    doScollToLeft(xVelocity);
                } else if (xVelocity < 0) {
                    doScollToRight(xVelocity);
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                mTouchX = 0;
                // A release slower than minTouchSlop pixels per 200 ms fires the click even if a
                // small fling was just scheduled.
                if (listener != null && Math.abs(xVelocity) < minTouchSlop) {
                    listener.onClick(this);
                }

                postInvalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                postInvalidate();
                break;
        }
        return true;
    }

    public float getMaxLength() {
        return maxWidth;
    }

    public void setMaxLength(float maxLength) {
        this.maxWidth = maxLength;
    }

    public void setGetRootViewTag(String tag) {
        this.setTag(tag);
    }

    /**
     * Each step calls this to post the next one, so the stored runnable is always the pending step
     * that ACTION_DOWN removes.
     */
    private void doScollToLeft(float xVelocity) {
        leftRunnable = new LeftRunnable(xVelocity);
        handler.postDelayed(leftRunnable, 10);
    }

    private void doScollToRight(float xVelocity) {
        rightRunnable = new RightRunnable(xVelocity);
        handler.postDelayed(rightRunnable, 10);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        listener = l;
    }

    class LeftRunnable implements Runnable {
        private float xVelocity;

        public LeftRunnable(float xVelocity) {
            this.xVelocity = xVelocity;
        }

        @Override
        public void run() {
            // Once the reduced velocity reaches 0 or below, this step moves nothing and posts no
            // further step.
            float velocity = xVelocity - 20;
            // DecelerateInterpolator with its default factor returns 1 - (1 - x)², which is
            // negative for x above 2, so subtracting it raises the offset. Example: xVelocity 100
            // gives 1 - 99² = -9800, /10000 = -0.98, so startPointX grows by 0.98. Moving steps
            // follow at 80, 60 and 40, and the step at 20 ends the fling.
            float tmpStartPointX = startPointX - interpolator.getInterpolation(xVelocity) / 10000;
            if (velocity <= 0) {

            } else if (tmpStartPointX < 0) {
                startPointX = tmpStartPointX;
                postInvalidate();
                doScollToLeft(velocity);
            } else {
                // Clamped to the edge with no further step posted, so the fling ends here.
                startPointX = 0;
                postInvalidate();
            }
        }
    }

    class RightRunnable implements Runnable {
        private float xVelocity;

        public RightRunnable(float xVelocity) {
            this.xVelocity = xVelocity;
        }

        @Override
        public void run() {
            float velocity = xVelocity + 20;
            // Mirror of LeftRunnable: the velocity is negative and rises by 20 per step, and the
            // interpolated value is added. Example: xVelocity -100 gives 1 - 101² = -10200, so the
            // offset drops by 1.02.
            float tmpStartPointX = startPointX + interpolator.getInterpolation(xVelocity) / 10000;
            if (velocity >= 0) {

            } else if (tmpStartPointX > -maxWidth) {
                startPointX = tmpStartPointX;
                postInvalidate();
                doScollToRight(velocity);
            } else {
                startPointX = -maxWidth;
                postInvalidate();
            }
        }
    }
}
