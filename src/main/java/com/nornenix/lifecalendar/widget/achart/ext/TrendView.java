/*
 * Draws a two-line temperature chart: daily highs and lows as white polylines with dots and degree
 * labels, placed in up to six evenly spaced columns. setWidthHeight must run first to fill the
 * column x positions. setTemperature then hands over the high and low lists and schedules a
 * redraw. onDraw scales both series onto one shared vertical range, from the lowest low to the
 * highest high, so the two lines can be compared directly.
 */
package com.nornenix.lifecalendar.widget.achart.ext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * @description  气温涨跌表
 */
public class TrendView extends View {
	private Context context;

	//12等分
	private int divide = 12;
	private List<Integer> topTem;
	private List<Integer> lowTem;
	private int height;
	private Paint mLinePaint1;
	private Paint mLinePaint2;
	private Paint mPointPaint;

	private Paint mTextPaint;
	private float mMaxOffsetTextY = 0f;
	private float mMinOffsetTextY = 0f;
	private float mTempTextSize = 25;
	private float mLineWidthSize = 2;

    /**
     * Screen x of each column, filled by setWidthHeight; there is one slot per list entry, so each
     * list holds at most six values.
     */
    private int[] x = new int[6];

	private float radius = 6;

	public TrendView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public TrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		topTem = new ArrayList<Integer>();
		lowTem = new ArrayList<Integer>();

		mPointPaint = new Paint();
		mPointPaint.setAntiAlias(true);
		mPointPaint.setColor(Color.WHITE);
		
		mLinePaint1 = new Paint();
		mLinePaint1.setColor(Color.WHITE);
		mLinePaint1.setAntiAlias(true);
		mLinePaint1.setStrokeWidth(mLineWidthSize);
		mLinePaint1.setStyle(Style.FILL);

		mLinePaint2 = new Paint();
		mLinePaint2.setColor(Color.WHITE);
		mLinePaint2.setAntiAlias(true);
		mLinePaint2.setStrokeWidth(mLineWidthSize);
		mLinePaint2.setStyle(Style.FILL);

		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextSize(mTempTextSize);
		mTextPaint.setTextAlign(Align.CENTER);
	}
	public void setWidthHeight(int width,int height){
        // x坐标整体校正 -width/50
        int xPositionOffset = -width / 50;
        // Example for width 600: the offset is -12, so x[0]=50-12=38, x[1]=150-12=138, and
        // x[5]=550-12=538.
        x[0] = width/divide + xPositionOffset;
        x[1] = width*3/divide + xPositionOffset;
        x[2] = width*5/divide + xPositionOffset;
        x[3] = width*7/divide + xPositionOffset;
        x[4] = width*9/divide + xPositionOffset;
        x[5] = width*11/divide + xPositionOffset;
        this.height = height;
	}
	public void setTemperature(List<Integer> top,List<Integer> low){
		topTem = top;
		lowTem = low;
		// postInvalidate may be called off the UI thread; the new lists are read on the next
		// onDraw, and lowTem must have at least as many entries as topTem.
		postInvalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 气温的最大值和最小值
		Point[] points = new Point[6];
		// Each Point holds one day, with x as the low and y as the high; both are later replaced
		// by screen y values. nMax starts at 0, so when every high is below zero the top of the
		// scale stays at 0.
		int nMax = 0;
		int nMin = Integer.MAX_VALUE;
		for(int i=0;i<topTem.size();i++){
			Point p = new Point(lowTem.get(i), topTem.get(i));
			points[i] = p;
			nMax = Math.max(nMax, p.y);
			nMin = Math.min(nMin, p.x);
		}

        int yOffset = 40;
		// Forcing a range of at least 1 keeps the division below from failing when the highest
		// high equals the lowest low.
		int nMaxMin = Math.max(1, nMax - nMin);
        // Views taller than 500 px get thicker lines, larger text and dots, and wider margins;
        // these values stay in the fields and paints afterwards.
        if (getHeight() > 500) {
            mLineWidthSize = 4;
            mTempTextSize = 50;
            mLinePaint1.setStrokeWidth(mLineWidthSize);
            mLinePaint2.setStrokeWidth(mLineWidthSize);
            mTextPaint.setTextSize(mTempTextSize);
            radius = 12;
            yOffset = 80;
        }
        int ySize =  getHeight() - yOffset * 2;
        mMinOffsetTextY = yOffset * 0.8f;
        mMaxOffsetTextY = yOffset * 0.5f;
		for(int i=0;i<topTem.size();i++){
			// Maps a temperature to screen y, with higher temperatures drawn higher. Example:
			// height 400 gives ySize 320; with a lowest low of 10 and a highest high of 30 (range
			// 20), 20° lands at 360-10*320/20=200, 10° at 360 and 30° at 40.
			points[i].x = ySize + yOffset - (points[i].x - nMin) * ySize / nMaxMin;
			points[i].y = ySize + yOffset - (points[i].y - nMin) * ySize / nMaxMin;
		}


        // 绘制折线
		for (int i = 1; i < topTem.size(); i++) {
			// 画线
			canvas.drawLine(x[i-1], points[i-1].x, x[i], points[i].x,mLinePaint1);
			canvas.drawLine(x[i-1], points[i-1].y, x[i], points[i].y,mLinePaint1);

			// 画点
			canvas.drawCircle(x[i], points[i].x, radius, mPointPaint);
			canvas.drawCircle(x[i], points[i].y, radius, mPointPaint);

			// Low labels sit below their dot by 0.8*yOffset and high labels sit above by
			// 0.5*yOffset.
			canvas.drawText(String.valueOf(lowTem.get(i))+"°", x[i], points[i].x + mMinOffsetTextY, mTextPaint);
			canvas.drawText(String.valueOf(topTem.get(i))+"°", x[i], points[i].y - mMaxOffsetTextY, mTextPaint);
			// Each pass draws only the right end of its segment, so the first column's dots and
			// labels are added once, on the first pass; a single-entry list therefore draws
			// nothing.
			if(i == 1){
				canvas.drawText(String.valueOf(lowTem.get(0))+"°", x[0], points[0].x + mMinOffsetTextY, mTextPaint);
				canvas.drawText(String.valueOf(topTem.get(0))+"°", x[0], points[0].y - mMaxOffsetTextY, mTextPaint);
				// 画点
				canvas.drawCircle(x[0], points[0].x, radius, mPointPaint);
				canvas.drawCircle(x[0], points[0].y, radius, mPointPaint);
			}
		}
	}
}
