/*
 * The touch-down point is caught in onInterceptTouchEvent, which also sees touches headed for
 * children, and a ValueAnimator then grows the radius. dispatchDraw paints the circle after the
 * children, so it sits on top of them.
 */
package com.nornenix.lifecalendar.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that answers a tap with a ripple: a translucent circle spreading from the
 * touch point over the layout, drawn above its children.
 */
public class RippleView extends RelativeLayout {

	private static final int DURATION = 300;
	private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float rippleX;
	private float rippleY;
	private float rippleRadius;
	private ValueAnimator animator;

	public RippleView(Context context) {
		this(context, null);
	}

	public RippleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RippleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		ripplePaint.setColor(0x33FFFFFF);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startRipple(event.getX(), event.getY());
		}
		// Deferring to the default keeps the child views receiving their touches as before.
		return super.onInterceptTouchEvent(event);
	}

	private void startRipple(float x, float y) {
		rippleX = x;
		rippleY = y;
		// A new tap cancels the running ripple, so the circle restarts from the new point.
		if (animator != null) {
			animator.cancel();
		}
		// The radius grows to reach the farthest corner from the touch: a tap at (10, 10) in a 100
		// × 50 layout grows to hypot(90, 40) ≈ 98.5.
		float maxRadius = (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y));
		animator = ValueAnimator.ofFloat(0, maxRadius);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// On the last frame the radius is set to 0, so the circle vanishes instead of
				// staying drawn.
				rippleRadius = animation.getAnimatedFraction() >= 1f ? 0 : (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (rippleRadius > 0) {
			canvas.drawCircle(rippleX, rippleY, rippleRadius, ripplePaint);
		}
	}
}
