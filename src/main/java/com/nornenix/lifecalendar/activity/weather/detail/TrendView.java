/*
 * Draws an AQI trend for a list of hourly Aqi24h points as dots joined by lines, with an hour
 * label under each point and a month-day label above each point whose hour is 00. setAqi24H stores
 * the list and its extremes, which onDraw reads under the same syncObject lock. setAqiLineView
 * supplies the views whose bottom edges bound the chart vertically, and onDraw maps each value
 * between those edges. Points are spaced two-thirteenths of the screen width apart, starting at
 * xStart.
 */
package com.nornenix.lifecalendar.activity.weather.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.weather.detail.Weather24Data.Aqi24h;

import java.util.List;

public class TrendView extends View {

	private float radius = 8;
	private int screenWidth;

	private Paint mPointPaint;
	private Paint mLinePaint;
	private Paint mTextPaint;
	private Paint mTextPaintDate;
	private int  mBottomYOffset;
	private List<Aqi24h> mAqi24h;
	private int xStart;
	private Object syncObject = new Object();

	//24小时最大值
	private int max_24;
	//24小时最小值
	private int min_24;

	public TrendView(Context context) {
		super(context);
		init(context);
	}

	public TrendView(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}

	private void init(Context  context){
		// The context must be an Activity or this cast throws; the screen width read here sets the
		// point spacing and the unspecified-mode measured width.
		Display d = ((Activity)context).getWindowManager().getDefaultDisplay();
		screenWidth =  d.getWidth();

		xStart = (int)getResources().getDimension(R.dimen.trend_back_text_start_demens);
		mBottomYOffset = (int)getResources().getDimension(R.dimen.trend_view_bottom_y_offset);

		mPointPaint=new Paint();
		mPointPaint.setAntiAlias(true);
		mPointPaint.setColor(0xF0F0F8F0);

		mLinePaint=new Paint();
		mLinePaint.setColor(0xF0F0F8F0);
		mLinePaint.setAntiAlias(true);
		mLinePaint.setStrokeWidth(4.0f);
		mLinePaint.setStyle(Paint.Style.FILL);

		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(0xFFF0F8F0);
		mTextPaint.setTextSize(getResources().getDimension(R.dimen.trend_view_date_size));
		mTextPaint.setTextAlign(Paint.Align.CENTER);

		mTextPaintDate = new Paint();
		mTextPaintDate.setAntiAlias(true);
		mTextPaintDate.setColor(0xF0F0F8F0);
		mTextPaintDate.setTextSize(getResources().getDimension(R.dimen.trend_view_number_size));
		mTextPaintDate.setTextAlign(Paint.Align.CENTER);
	}

	public void setAqi24H(List<Aqi24h> aqi24h){

		synchronized (syncObject) {
			mAqi24h = aqi24h;
			max_24 = 0;
			// These starting values let the first element set both extremes; for an empty list
			// max_24 stays 0 and min_24 stays Integer.MAX_VALUE.
			min_24 = Integer.MAX_VALUE;
			int size = aqi24h.size();
			Aqi24h tAqi24h;
			for (int i = 0; i < size; i++) {
				tAqi24h = aqi24h.get(i);
				if (tAqi24h.aqi_int > max_24)
					max_24 = tAqi24h.aqi_int;

				if (tAqi24h.aqi_int < min_24)
					min_24 = tAqi24h.aqi_int;
			}
		}

	}

	public int max_24(){ return max_24;}
	public int min_24(){ return min_24;}

	private View topLine,middleLine,bottomLine;
	public void setAqiLineView(View topLine,View middleLine,View bottomLine){
		this.topLine = topLine;
		this.middleLine = middleLine;
		this.bottomLine = bottomLine;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until setAqiLineView has been called; bottomLine and mAqi24h are then
		// assumed non-null.
		if(topLine==null)return;

		synchronized (syncObject) {

			int starty = topLine.getBottom();
			int endy = bottomLine.getBottom();
			// Pixels per AQI unit. Example: starty 100, endy 400, min 20 and max 80 give per 5, so
			// AQI 50 is drawn at y 400 - 30*5 = 250 and the maximum lands on starty.
			float per = (float) (endy - starty) / (max_24 - min_24);

			// Integer spacing: a 1080-pixel screen gives 2160 / 13 = 166 pixels between points.
			int xPer = screenWidth*2 / 13;
			int xpoint, nXpoint;
			float ypoint, nYpoint;
			Aqi24h tAqi24h;
			Aqi24h nAqi24h;
			int size = mAqi24h.size();
			for (int i = 0; i < size; i++) {
				xpoint = xStart + xPer * i;

				tAqi24h = mAqi24h.get(i);
				ypoint = endy - (tAqi24h.aqi_int - min_24) * per;

				canvas.drawCircle(xpoint, ypoint, radius, mPointPaint);

				String time = tAqi24h.t;
				// t must have at least two characters; its last two are taken as the hour.
				time = time.substring(time.length()-2, time.length());
				canvas.drawText(time+":00", xpoint, endy + mBottomYOffset, mTextPaint);
				if(time.equals("00")){
					time = tAqi24h.t;
					// For a 00 point, t must have at least five characters: the fifth-from-last is
					// used as a one-character month and the next two as the day, drawn 50 pixels
					// above starty.
					String month = time.substring(time.length()-5, time.length()-4);
					String date = time.substring(time.length()-4, time.length()-2);
					canvas.drawText(month+"月"+date+"日",xpoint,starty-50, mTextPaintDate);
				}

				// Each point except the last is joined to the next one, whose coordinates are
				// computed the same way.
				if (i != size - 1) {
					nXpoint = xStart + xPer * (i + 1);
					nAqi24h = mAqi24h.get(i + 1);
					nYpoint = endy - (nAqi24h.aqi_int - min_24) * per;
					canvas.drawLine(xpoint, ypoint, nXpoint, nYpoint, mLinePaint);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int hight = MeasureSpec.getSize(heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		switch (widthMode) {
			case MeasureSpec.UNSPECIFIED:
				// Only an unspecified width mode is measured here, as twice the screen width plus
				// four xStart margins, with the height taken from the spec as given; a 1080 screen
				// and xStart 40 give 2320.
				width = screenWidth * 2 + xStart * 4;
				setMeasuredDimension(width, hight);
				break;
		}
	}
}
