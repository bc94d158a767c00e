/*
 * Draws a fixed-length arc whose angle comes from the time elapsed since construction, and asks
 * for another frame after each draw while the view is visible, so it spins for as long as it is
 * shown.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * An endless loading spinner: an arc of the bar colour turning round a circle.
 */
public class LoadProgressWheel extends View {

	/** Degrees turned per second. */
	private static final float SPEED = 270f;
	private static final float ARC = 100f;
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final long startTime = SystemClock.uptimeMillis();

	public LoadProgressWheel(Context context) {
		this(context, null);
	}

	public LoadProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeCap(Paint.Cap.ROUND);
		barPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
		barPaint.setColor(0xFF5588FF);
	}

	public void setBarColor(int color) {
		barPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (40 * getResources().getDisplayMetrics().density);
		// Asks for 40dp each way, which resolveSize trims to an AT_MOST limit or replaces with an
		// EXACTLY size.
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = barPaint.getStrokeWidth();
		// The stroke width is taken off so the thick line stays inside the view; the square is
		// then centred in the whole view.
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
		float left = (getWidth() - size) / 2f;
		float top = (getHeight() - size) / 2f;
		oval.set(left, top, left + size, top + size);
		// Working from elapsed time keeps the speed independent of frame rate: after 2000 ms the
		// angle is 540 % 360 = 180.
		float angle = ((SystemClock.uptimeMillis() - startTime) * SPEED / 1000f) % 360f;
		// Subtracting 90 moves the starting point from the right-hand side of the circle to the
		// top.
		canvas.drawArc(oval, angle - 90, ARC, false, barPaint);
		if (getVisibility() == VISIBLE) {
			postInvalidateOnAnimation();
		}
	}
}
