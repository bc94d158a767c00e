/*
 * Draws a six-column temperature chart: an orange line through the day values in the upper half
 * and a blue line through the night values in the lower half, with a marker bitmap and text at
 * each point. Vertical positions come from each value's distance to a reference value times a
 * pixels-per-degree factor, and the view's size, kept by onSizeChanged, sets where the night half
 * and the captions begin.
 */
package com.nornenix.lifecalendar.activity.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nornenix.lifecalendar.R;

public class WeatherView extends View {
	private Context context;
	private int viewWidth;
	private int viewHeight;
	/**
	 * Day and night temperatures for the six columns, drawn left to right.
	 */
	private int[] tInfos = new int[6];
	private int[] nInfos = new int[6];

	/**
	 * rmax and lmax are the reference values of the day and night lines, with su and lmin as their
	 * pixels-per-degree factors: with rmax 30 and su 5, a 26° day point sits at y 20.
	 */
	private int rmax;
	private int lmax;
	private int lmin = 0;

	private int su = 0;

	// 每列之间的水平间距
	private int columnWidth = 0;

	private Paint paint;
	private Paint tPaint;

	private Bitmap bt;
	private Bitmap bn;

	/**
	 * x of the first column; column i is drawn at leftc + columnWidth * i.
	 */
	private int leftc = 75;
	private int ww = 80;
	private int tt = 0;
	private int nn = 0;

	private float scaleWidth = 0.8f;
	private float scaleHeight = 0.8f;
	private float scale = 1.0f;
	/**
	 * Extra downward offset for a point equal to its line's reference value.
	 */
	private int moveLength = 10;

	private String[] infos = new String[6];

	@Override
	public void draw(Canvas canvas) {
		// Both paints are created on the first draw and reused afterwards.
		if (paint == null || tPaint == null) {
			paint = new Paint();
			tPaint = new Paint();
		}

		// Nothing is drawn until both marker bitmaps are set.
		if (bt != null && bn != null) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.parseColor("#D78C0C"));
			paint.setAntiAlias(true);
			paint.setTextSize(context.getResources().getDimension(
					R.dimen.weather_textsize_q));

			tPaint.setStyle(Paint.Style.FILL);
			tPaint.setColor(Color.parseColor("#666666"));
			tPaint.setAntiAlias(true);
			tPaint.setTextSize(context.getResources().getDimension(
					R.dimen.weather_textsize_s));
			paint.setColor(Color.parseColor("#666666"));
			canvas.drawText("白天", 0, (int) (viewHeight * 0.25) - tt, paint);
			canvas.drawText("夜晚", 0, (int) (viewHeight * 0.75) - tt, paint);

			/** 开始描值 */
			paint.setStrokeWidth(2f);
			for (int i = 0; i < 6; i++) {
				paint.setColor(Color.parseColor("#D78C0C"));
				// Day points are measured down from the top by their distance to rmax; night
				// points are measured the same way from half the view height, so the night line
				// stays in the lower half.
				int startY = Math.abs(tInfos[i] - rmax) * su;
				int startYL = (viewHeight / 2) + Math.abs(nInfos[i] - lmax)
						* lmin;
				int ignPoinstY = 0;int pY = 0;
				if (i < 5) {
					 ignPoinstY = Math.abs(tInfos[i + 1] - rmax) * su;
					 pY = (viewHeight / 2) + Math.abs(nInfos[i + 1] - lmax)
							* lmin;
				}
				// A point equal to the reference would land at y 0, or exactly at mid-height, so
				// it is pushed down by moveLength: with rmax 30, a 30° day point draws at y 10.
				if (tInfos[i] == rmax) {
					startY = Math.abs(tInfos[i] - rmax) * su + moveLength;
				}
				if (i < 5 && tInfos[i + 1] == rmax) {
					ignPoinstY = Math.abs(tInfos[i + 1] - rmax) * su
							+ moveLength;
				}
				if (nInfos[i] == lmax) {
					startYL = (viewHeight / 2)
							+ Math.abs(nInfos[i] - lmax)
							* lmin + moveLength;
				}
				if (i < 5 && nInfos[i + 1] == lmax) {
					pY = (viewHeight / 2) + Math.abs(nInfos[i + 1] - lmax)* lmin + moveLength;
				}
				// Segments join column i to column i + 1, so only five are drawn for the six
				// columns.
				if (i < 5) {
					canvas.drawLine(leftc + columnWidth * i, startY, leftc + columnWidth * (i + 1), ignPoinstY, paint);
				}

				paint.setColor(Color.parseColor("#398ddd"));
				if (i < 5) {
					canvas.drawLine(leftc + columnWidth * i, startYL, leftc + columnWidth * (i + 1), pY, paint);
				}
				canvas.drawBitmap(bt, leftc + columnWidth * i - bt.getWidth() / 2, startY
						- bt.getHeight() / 2, paint);
				canvas.drawBitmap(bn, leftc + columnWidth * i - bt.getWidth() / 2, startYL
						- bt.getWidth() / 2, paint);
				paint.setColor(Color.parseColor("#ffffff"));

				// Labels use tPaint and sit near each point, offset by tt, nn and the scale
				// factors.
				canvas.drawText(infos[i], leftc + columnWidth * i - (int) (tt * scaleWidth), (int) (tt * scale)
								+ startY, tPaint);

				canvas.drawText(
						tInfos[i] + "℃",
						leftc + columnWidth * i - (int) (nn * scaleWidth),
						nn + startY + (int) (tt * scaleHeight), tPaint);
				canvas.drawText(
						nInfos[i] + "℃",
						leftc + columnWidth * i - (int) (nn * scaleWidth),
						(int) (nn * scale) + startYL, tPaint);
			}

		}

	}

	public WeatherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
	}

}
