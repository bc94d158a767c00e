/*
 * Draws a scrollable chart of time-labelled values as a polyline, rounded polyline, cubic or
 * quadratic Bezier curve, or rounded bars, chosen by config.chartStyle. Sizes come from onMeasure
 * or setDataList, and updateList turns them and the Config ranges into a column width and a pixel
 * height per value unit, which every draw method reads. doDraw dispatches to one style, then draws
 * the horizontal grid with value labels and the time label under each column. Columns start at
 * getStartPointX plus the left margin, and the bar and line styles grow from the baseline over ten
 * frames, each frame posting the next redraw through a Handler.
 */
package com.nornenix.lifecalendar.view.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.nornenix.riliframwork.utils.ScreenUtil;

import java.util.List;

/**
 * 折线、贝塞尔曲线、柱形统计图基类
 */
public class BaseChartView  extends WeatherChartBaseView{
	/**
	 * 上下文对象
	 */
	private Context mContext;
	/**
	 * 画笔
	 */
	private Paint paint;
	/**
	 * 宽
	 */
	private int mWidth;
	/**
	 * 高度
	 */
	private int mHeight;
	/**
	 * 项目宽度：图形宽度平均分成 columnCount 份: mChartWidth/config.columnCount
	 */
	private float mItemWidth;
	/**
	 * 图形高度：总高度减去上下预留
	 */
	private float mChartHeight;
	/**
	 * 图形宽度：总宽度减去左右预留
	 */
	private float mChartWidth;
	/**
	 * 显示的值的跨度:
	 */
	private int rowLength = 100;
	/**
	 * 每一行刻度代表的数值跨度
	 */
	private int mItemHeightNum = 1;
	/**
	 * 每一个数值单位对应的高度
	 */
	private float mGapHeightWidth;
	/**
	 * 数据配置
	 */
	private Config config;
	
 
	/**
	 * Points to plot, one per column in order; while null, doDraw draws nothing, not even the
	 * grid.
	 */
	private List<ItemData> mItemList;
	
	/**   
	 * 构造函数  
	 */
	public BaseChartView(Context context, AttributeSet attrs) {
		// Starts with the builder's default Config; setConfig replaces it, and updateList must run
		// again for the sizes to follow.
		super(context, attrs);
		mContext = context;
		Config.ConfigBuilder builder = new Config.ConfigBuilder();
		config = builder.build();
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		doDraw(canvas);  
	}
	/**
	 *  绘制
	 * @param canvas
	 */
	protected void doDraw(Canvas canvas){ 
		canvas.drawColor(Color.argb(0, 0, 0, 0));
		paint.reset();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		if (mItemList != null) {
			//根据类型绘制不同样式
			switch (config.chartStyle) {
			case 0: //折线
				drawLine(canvas, paint);
				break;
			case 1: //实心贝塞尔曲线
				drawBesselCurve(canvas, paint);
				break;
			case 2: //空心贝塞尔曲线
				drawBesselCurveOfQuad(canvas, paint);
				break;
			case 3: //圆角折线
				drawCurve(canvas, paint);
				break;
			case 4: //柱形
				// Bars animate only while animationNum is below MAX_ANIMATION_NUM; each animated
				// frame advances it, so from the tenth frame on the static version is drawn.
				if(animationNum < MAX_ANIMATION_NUM){
					drawAnimationCylinder(canvas, paint);
				}else{
					drawCylinder(canvas, paint);
				}
				break;
			default:
				drawLine(canvas, paint);
				break;
			}
			
			//绘制左侧的空白区域
			paint.setColor(Color.argb(0, 0, 0, 0));
			canvas.drawRect(
							new RectF(0, 0, config.chartMarginLeft, mHeight - config.chartMarginButtom), paint);
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			
			// Grid and labels are drawn after the series, so they sit on top of it.
			drawRowText(canvas, paint);
			drawColumnText(canvas, paint);
		}
	}
	
	/**
	 * 根据列，绘制文字
	 * @param canvas
	 */
	private void drawColumnText(Canvas canvas, Paint paint){
		paint.setAntiAlias(true);
		paint.setColor(config.columnTextColor);
		paint.setTextSize(config.columnTextSize);
		paint.setTextAlign(Paint.Align.CENTER);
		// Walks the columns left to right from the start offset, one mItemWidth step per item,
		// which is the same layout the series methods use, so labels line up under the points.
		float scrollX = getStartPointX(); 
		float northX = scrollX + config.chartMarginLeft;
		for (int i = 0; i < mItemList.size(); i++) {
			ItemData data = mItemList.get(i);
			// A column whose left edge lies more than half a column left of the chart area is
			// skipped, but northX still advances past it.
			if (northX < config.chartMarginLeft - mItemWidth / 2) {
			} else{
				// Once a column starts right of the chart area, every later one does too, so the
				// loop stops.
				if (northX > mWidth - config.chartMarginRight) {
					break;
				}
				
				// Single-digit non-negative times get a leading zero (7 is drawn as "07"), centred
				// in the column and halfway down the bottom margin.
				if (data.time >= 0 && data.time < 10) {
					canvas.drawText("0" + data.time, 
							northX + mItemWidth / 2, 
							mHeight - config.chartMarginButtom / 2, 
							paint);
				} else {
					canvas.drawText(String.valueOf(data.time), 
							northX + mItemWidth / 2, 
							mHeight - config.chartMarginButtom / 2, 
							paint);
				}
			}
			northX += mItemWidth;
		}
	}
	
	/**
	 * 根据行，绘制文字
	 * @param canvas
	 */
	private void drawRowText(Canvas canvas, Paint paint){
		paint.setAntiAlias(true);
		paint.setColor(config.rowTextColor);
		paint.setTextSize(config.rowTextSize);
		paint.setTextAlign(Paint.Align.RIGHT);
		// Draws rowCount + 1 lines and labels; line i sits mGapHeightWidth * mItemHeightNum * i
		// above the baseline and is labelled belowRowNum + mItemHeightNum * i, e.g. belowRowNum 0
		// and mItemHeightNum 7 give labels 0, 7, 14 and so on.
		for (int i = 0; i <= config.rowCount; i ++) {
			
			paint.setColor(Color.WHITE);
			
			
			// Labels are right-aligned at two thirds of the left margin, leaving the last third as
			// a gap before the grid.
			canvas.drawText(String.valueOf(config.belowRowNum + mItemHeightNum * i),
							(config.chartMarginLeft / 3) * 2 , 
							(mHeight - config.chartMarginButtom - mGapHeightWidth * i * mItemHeightNum), 
							paint); 
			
			paint.setColor(Color.argb(80, 255, 255, 255));
			canvas.drawLine(
					config.chartMarginLeft, (mHeight - config.chartMarginButtom - mGapHeightWidth * i * mItemHeightNum),
					config.chartMarginLeft + mChartWidth,
					(mHeight - config.chartMarginButtom - mGapHeightWidth * i * mItemHeightNum), paint);
				
		}

	}
	/**
	 * 圆柱立体图绘制
	 * @param canvas
	 * @param paint
	 */
	private void drawCylinder(Canvas canvas, Paint paint) {
		float scrollX = getStartPointX();
		float northX = scrollX + config.chartMarginLeft;
		paint.setPathEffect(null);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setColor(config.lineColor);
		// The 10 dp bar width is written into the shared config, so lineWidth keeps that value for
		// any later drawing with this Config.
		config.lineWidth = ScreenUtil.dip2px(10);
		for (int i = 0; i < mItemList.size(); i++) {
			ItemData data = mItemList.get(i);
			if (northX < config.chartMarginLeft - mItemWidth / 2) {
			} else{
				if (northX > mWidth - config.chartMarginRight) {
					break;
				}
				float nowX = (northX + mItemWidth / 2);
				// The bar top sits (value - belowRowNum) * mGapHeightWidth above the baseline, and
				// the absolute value makes values below belowRowNum rise upward too; e.g. value
				// 25, belowRowNum 0 and 10 px per unit put the top 250 px above the baseline.
				float nowY = mHeight - config.chartMarginButtom - Math.abs((data.value - config.belowRowNum)* mGapHeightWidth );
				RectF oval3 = new RectF(nowX - config.lineWidth / 2, nowY, 
						nowX + config.lineWidth / 2 , mHeight - config.chartMarginButtom);
				// A corner radius of half the bar width rounds both ends fully.
				canvas.drawRoundRect(oval3, config.lineWidth / 2, config.lineWidth / 2, paint);
			}
			northX += mItemWidth;
		}
	}
	
	/**
	 * Animation frame counter, climbing to MAX_ANIMATION_NUM; onVisibilityChanged resets it to 0
	 * to replay the grow-in.
	 */
	private int animationNum = 0;
	private int MAX_ANIMATION_NUM = 10;
	/**
	 * Handler bound to the constructing thread; its posts advance animationNum after the current
	 * frame.
	 */
	private Handler mHandler = new Handler();
	/**
	 * 圆柱立体图动画绘制
	 * @param canvas
	 * @param paint
	 */
	private void drawAnimationCylinder(Canvas canvas, Paint paint) {
		float scrollX = getStartPointX();
		float northX = scrollX + config.chartMarginLeft;
		paint.setPathEffect(null);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setColor(config.lineColor);
		config.lineWidth = ScreenUtil.dip2px(10);
		for (int i = 0; i < mItemList.size(); i++) {
			ItemData data = mItemList.get(i);
			if (northX < config.chartMarginLeft - mItemWidth / 2) {
			} else{
				if (northX > mWidth - config.chartMarginRight) {
					break;
				}
				float nowX = (northX + mItemWidth / 2);
				// Same height as in drawCylinder scaled by animationNum / MAX_ANIMATION_NUM, so at
				// frame 5 a 250 px bar is drawn 125 px tall.
				float nowY = mHeight - config.chartMarginButtom - Math.abs((data.value - config.belowRowNum)* mGapHeightWidth  
																			* animationNum / MAX_ANIMATION_NUM);
				RectF oval3 = new RectF(nowX - config.lineWidth / 2, nowY, 
						nowX + config.lineWidth / 2 , mHeight - config.chartMarginButtom);
				canvas.drawRoundRect(oval3, config.lineWidth / 2, config.lineWidth / 2, paint);
			}
			northX += mItemWidth;
		}
		
		// Each animated frame schedules the next one, and the chain ends when animationNum reaches
		// MAX_ANIMATION_NUM and doDraw switches to the static branch, which posts nothing.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				animationNum ++;
				postInvalidate(); //重绘
			}
		});
	}
	/**
	 * 折线绘制，根据动画进度选择绘制方式
	 * @param canvas
	 * @param paint
	 */
	private void drawLine(Canvas canvas, Paint paint) {
		if(animationNum < MAX_ANIMATION_NUM){
			drawAnimationLine(canvas, paint, false);
		}else{
			drawLine(canvas, paint, false);
		}
	}
	/**
	 * 圆角折线绘制，根据动画进度选择绘制方式
	 * @param canvas
	 * @param paint
	 */
	private void drawCurve(Canvas canvas, Paint paint) {
		if(animationNum < MAX_ANIMATION_NUM){
			drawAnimationLine(canvas, paint, true);
		}else{
			drawLine(canvas, paint, true);
		}
	}
	
	/**
	 * Builds one Path through every drawn point, putting a dot at each point along the way, then
	 * strokes the whole path in lineColor; isCurve adds a 15 dp CornerPathEffect that rounds the
	 * joints.
	 */
	private void drawLine(Canvas canvas, Paint paint, boolean isCurve) {
		float scrollX = getStartPointX();
		float northX = scrollX + config.chartMarginLeft;
		Path path = new Path();
		boolean first = true;
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setColor(config.dotColor);
		for (int i = 0; i < mItemList.size(); i++) {
			ItemData data = mItemList.get(i);
			if (northX < config.chartMarginLeft - mItemWidth / 2) {
			} else  if(data.value != -100){
				// The cut-off here is the full view width, not the right margin, so points lying
				// in the margin are still drawn.
				if (northX > mWidth) {
					break;
				}
				float nowX = (northX + mItemWidth / 2);
				float nowY = mHeight - config.chartMarginButtom - Math.abs((data.value - config.belowRowNum)* mGapHeightWidth );  
				if (first) {
					path.moveTo(nowX, nowY);
					first = false;
				} else {
					path.lineTo(nowX, nowY);
				}
				drawLineCircle(data, canvas, nowX, nowY, paint);
			}
			northX += mItemWidth;
		}
		
		paint.setStyle(Paint.Style.STROKE);
		if(isCurve)
			paint.setPathEffect(new CornerPathEffect(ScreenUtil.dip2px(15)));
		paint.setStrokeWidth(config.lineWidth);
		paint.setColor(config.lineColor);
		canvas.drawPath(path, paint);
	}
	
	/**
	 * Works like drawLine(Canvas, Paint, boolean), except that each height above the baseline is
	 * scaled by animationNum / MAX_ANIMATION_NUM and a Handler post schedules the next frame.
	 */
	private void drawAnimationLine(Canvas canvas, Paint paint, boolean isCurve) {
		float scrollX = getStartPointX();
		float northX = scrollX + config.chartMarginLeft;
		Path path = new Path();
		boolean first = true;
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(config.dotColor);
		for (int i = 0; i < mItemList.size(); i++) {
			ItemData data = mItemList.get(i);
			if (northX < config.chartMarginLeft - mItemWidth / 2) {
			} else if( data.value != -100 ){
				if (northX > mWidth) {
					break;
				}
				float nowX = (northX + mItemWidth / 2);
				float nowY = mHeight - config.chartMarginButtom - Math.abs((data.value - config.belowRowNum)* mGapHeightWidth  
																			* animationNum / MAX_ANIMATION_NUM); //算出Y坐标  
				if (first) {
					path.moveTo(nowX, nowY);
					first = false;
				} else {
					path.lineTo(nowX, nowY);
				}
				drawLineCircle(data, canvas, nowX, nowY, paint);
			}
			northX += mItemWidth;
		}
		paint.setStyle(Paint.Style.STROKE);
		if(isCurve)
			paint.setPathEffect(new CornerPathEffect(ScreenUtil.dip2px(15)));
		paint.setStrokeWidth(config.lineWidth);
		paint.setColor(config.lineColor);
		canvas.drawPath(path, paint);
		
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				animationNum ++;
				postInvalidate(); //重绘
			}
		});
	}
	/**
	 * 折线图画点
	 * @param data
	 * @param canvas
	 * @param nowX
	 * @param nowY
	 * @param paint
	 */
	protected void drawLineCircle(ItemData data, Canvas canvas, float nowX, float nowY, Paint paint) {
		// Subclasses can override this to draw per point, using the ItemData passed with the
		// coordinates.
		canvas.drawCircle(nowX, nowY, config.dotRadius, paint);
	}
	/**
	 * 实心贝塞尔曲线
	 * @param canvas
	 * @param paint
	 */
	private void drawBesselCurve(Canvas canvas, Paint paint) {
		// One cubic segment per neighbouring pair, with both control points half a column right of
		// the current point, one at the current height and one at the next; a dot marks each
		// segment's start and a 5 dp dot marks the last point.
		float scrollX = getStartPointX();
		float northX = scrollX + config.chartMarginLeft;
		Path path = new Path();
		paint.setAntiAlias(true);
		paint.setPathEffect(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(config.lineWidth);
		for (int i = 0; i < mItemList.size(); i++) {
			// The last item has no successor, so it only ends the previous segment.
			if( i < mItemList.size() - 1 ){
				if (northX < config.chartMarginLeft - mItemWidth / 2) {
				} else{
					if (northX > mWidth - config.chartMarginRight) {
						// return ends the whole method, not just the loop.
						return;
					}
					ItemData nowItem = mItemList.get(i);
					ItemData nextItem = mItemList.get(i + 1);
					float nowX = (northX + mItemWidth / 2); 
					float nowY = mHeight - config.chartMarginButtom - Math.abs((nowItem.value - config.belowRowNum)* mGapHeightWidth );  
					float nextX = (northX + mItemWidth + mItemWidth / 2); 
					float nextY = mHeight - config.chartMarginButtom - Math.abs((nextItem.value - config.belowRowNum)* mGapHeightWidth );  
					
					// The segment starts at nowY and curves toward nextY.
					path.moveTo(nowX, nowY);
					float nowCX = nowX+mItemWidth / 2; 
					float nowCY = nowY;
					float nextCX = nowX + mItemWidth / 2;
					float nextCY = nextY - 0; 
					path.cubicTo(nowCX, nowCY, nextCX, nextCY, nextX, nextY);
					paint.setStyle(Paint.Style.STROKE);
					// The same Path keeps growing across iterations, so each drawPath call strokes
					// every segment added so far.
					canvas.drawPath(path, paint);
					paint.setColor(config.lineColor);
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(config.dotColor);
					canvas.drawCircle(nowX, nowY, config.dotRadius, paint);
					if(i == mItemList.size() - 2){
						canvas.drawCircle(nextX, nextY, ScreenUtil.dip2px(5), paint);
					}
				}
			}
			northX += mItemWidth;
		}
	}
	/**
	 * 空心贝塞尔曲线
	 * @param canvas
	 * @param paint
	 */
	private void drawBesselCurveOfQuad(Canvas canvas, Paint paint) {
		// Builds a single path: a line into each drawn point, then a quadratic curve with its
		// control point half a column right at the current height, ending at that same x at the
		// next point's height; the next lineTo completes the step, and the path is stroked once
		// after the loop.
		float scrollX = getStartPointX();
		float northX = scrollX  + config.chartMarginLeft;
		Path path = new Path();
		paint.setPathEffect(null);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(config.lineWidth);
		boolean mFirst = true;
		for (int i = 0; i < mItemList.size(); i++) {
			// This if has no braces and governs only the if/else below it; northX still advances
			// for the last item.
			if( i < mItemList.size() - 1 )
				if (northX < config.chartMarginLeft - mItemWidth / 2) {
				} else{
					if (northX > mWidth - config.chartMarginRight) {
						break;
					}
					ItemData nowItem = mItemList.get(i);
					ItemData nextItem = mItemList.get(i + 1);
					float nowX = (northX + mItemWidth / 2); 
					float nowY = mHeight - config.chartMarginButtom - Math.abs((nowItem.value - config.belowRowNum)* mGapHeightWidth );  
					float nextX = (northX + mItemWidth + mItemWidth / 2); 
					float nextY = mHeight - config.chartMarginButtom - Math.abs((nextItem.value - config.belowRowNum)* mGapHeightWidth );  
					
					
					if (mFirst) {
						path.moveTo(nowX, nowY);
						mFirst = false;
					} else {
						path.lineTo(nowX, nowY);
					}
					
					float nowCX = nowX+mItemWidth / 2;
					float nowCY = nowY;
					float nextCX = nowX+mItemWidth / 2;
					float nextCY = nextY - 0; 
					
					path.quadTo(nowCX, nowCY,nextCX,nextCY);
					paint.setColor(config.lineColor);
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(config.dotColor);
					canvas.drawCircle(nowX, nowY, config.dotRadius, paint);
					if(i == mItemList.size() - 2){
						canvas.drawCircle(nextX, nextY, ScreenUtil.dip2px(5), paint);
					}
				}
			northX += mItemWidth;
		}
		
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path, paint);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The measure spec is only read while no size is known; after that, mWidth and mHeight
		// change only in setDataList.
		if(mWidth <= 0 || mHeight <= 0) {
			if (width == 0) { 
				width = ScreenUtil.getScreenHeight(mContext);
			}

			// An unspecified height of 0 becomes 220 dp.
			if (height == 0) {
				height = ScreenUtil.dip2px(220);
			}
			
			mWidth = width;
			mHeight = height;
			
			updateList();  
			Show();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
	}
  
	
	public void Show(){ 
		updateList();
		postInvalidate();
		
	}
	
	/**
	 * Takes the current view size along with the list but recomputes nothing; Show runs updateList
	 * and redraws. Before the first layout both sizes are 0, so updateList waits for onMeasure.
	 */
	public void setDataList(List<ItemData> dataList){
		mWidth = getWidth();
		mHeight = getHeight();
		mItemList = dataList; 
	}

	/**
	 * 更新列表值
	 */
	public void updateList() {
		// Needs a known size and at least one item; otherwise the previous layout values stay.
		if(mWidth > 0 && mHeight > 0 && mItemList != null && mItemList.size() > 0) {
			mChartWidth = mWidth - config.chartMarginLeft- config.chartMarginRight;
			mChartHeight = mHeight - config.chartMarginTop - config.chartMarginButtom;
			rowLength = config.topRowNum - config.belowRowNum;
			mItemWidth = mChartWidth / config.columnCount;
			// Value span per grid row, rounded up: topRowNum 40, belowRowNum 0 and rowCount 6 give
			// 40 / 6 = 6 with remainder 4, so 7, and the grid covers 0 to 42.
			mItemHeightNum = rowLength / config.rowCount;
			int y = rowLength % config.rowCount;
			if(y != 0){
				mItemHeightNum ++; //不能整除时向上取整
			}
			// Pixels per value unit as a float, e.g. 420 px / (7 * 6) = 10 px; only a zero or
			// negative result falls back to 1 below.
			mGapHeightWidth = (mChartHeight) / (mItemHeightNum * config.rowCount); 
			
			if(mGapHeightWidth <= 0){
				mGapHeightWidth = 1;
			}
			if(mChartWidth <= 0){
				mChartWidth = 1;
			}
			if(mChartHeight <= 0){ 
				mChartHeight = 1;
			}
			if(rowLength <= 0){
				rowLength = 1;
			}
			if(rowLength <= 0){
				rowLength = 1;
			}
			if(mItemWidth <= 0){
				mItemWidth = 1;
			}
			// The width of all columns minus the visible chart width, e.g. 24 items of 100 px in a
			// 600 px chart give 1800; it is negative when all items fit.
			int max = (int)(mItemList.size() * mItemWidth - mChartWidth);
			
			setMaxLength(max);
		}
	} 
	
	/**
	 * Recomputes nothing; call Show to apply new margins and ranges.
	 */
	public void setConfig(Config config) {
		this.config = config;
	}
	
	/**
	 * One column: time is the label under it and value the plotted height, with -100 treated as
	 * missing by the line styles.
	 */
	public static class ItemData{
		public int time;
		public float value;
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		if(visibility == View.VISIBLE){
			animationNum = 0;
		}
		super.onVisibilityChanged(changedView, visibility);
	}
	
}
