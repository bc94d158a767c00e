/*
 * A bar-style level meter: onDraw draws count vertical lines evenly spaced across the left three
 * quarters of the view's width. The first lightCount lines are painted white and the rest grey.
 * setLightCount changes that number and triggers a redraw.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 *
 * 声音大小
 *
 */
public class VoiceSize extends View {
	
	/**线条数量**/
	private int count = 30;
	/**高亮线条数量**/
	private int lightCount = 0;
	
	private Paint mLightPaint;
	private Paint mDimPaint;

	public VoiceSize(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public VoiceSize(Context context) {
		this(context, null);
	}

	public VoiceSize(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	private void init() {
		mLightPaint = new Paint();
		mLightPaint.setStyle(Paint.Style.FILL);
		mLightPaint.setColor(Color.parseColor("#FFFFFF"));
		mLightPaint.setStrokeWidth(5);
		mDimPaint = new Paint();
		mDimPaint.setStyle(Paint.Style.FILL);
		mDimPaint.setColor(Color.parseColor("#7E8B94"));
		mDimPaint.setStrokeWidth(5);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		// Only three quarters of the width is used for spacing; with a width of 400, width is 300
		// and each gap is 10 px, so the 30 lines sit at x = 10, 20, ... 300.
		int width = getWidth()*3/4;
		
		int singlewidth = width/count;
		float xPos;
		for(int i = 0 ; i < count;i++){
			xPos = singlewidth * i + singlewidth;
			if(i < lightCount)
				//绘制线条（1）
				canvas.drawLine(xPos, 0, xPos, height, mLightPaint);
			else
				//绘制线条（2）
				canvas.drawLine(xPos, 0, xPos, height, mDimPaint);
		}
	}
	
	/**
	 * Values of count or more light every line, and 0 or less light none, because onDraw compares
	 * each index against this value.
	 */
	public void setLightCount(int count){
		this.lightCount = count;
		invalidate();
	}
	
}
