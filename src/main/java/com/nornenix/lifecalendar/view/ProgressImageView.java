/*
 * Draws the image first and then, while progress is strictly between 0 and 100, a dark translucent
 * band with the percentage over it. setProgress clamps its input to 0..100 and turns the overlay
 * back on.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示加载进度的图片：加载中在图片上盖一层半透明底色并写出百分比，closeProgress 后只显示图片。
 */
public class ProgressImageView extends ImageView {
	private int mProgress = 0;
	private boolean mShowProgress = true;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ProgressImageView(Context context) {
		this(context, null);
	}

	public ProgressImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
	}

	public void setProgress(int progress) {
		mProgress = Math.max(0, Math.min(100, progress));
		mShowProgress = true;
		invalidate();
	}

	public void closeProgress() {
		mShowProgress = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mShowProgress && mProgress > 0 && mProgress < 100) {
			mPaint.setColor(0x66000000);
			// The band runs from progress/100 of the height down to the bottom, so it shrinks as
			// loading goes on: 30 on a 200px view shades y 60 to 200.
			canvas.drawRect(0, getHeight() * mProgress / 100f, getWidth(), getHeight(), mPaint);
			mPaint.setColor(Color.WHITE);
			canvas.drawText(mProgress + "%", getWidth() / 2f, getHeight() / 2f, mPaint);
		}
	}
}
