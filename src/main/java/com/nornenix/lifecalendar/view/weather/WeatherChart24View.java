/*
 * Draws a sideways-scrolling strip of forecast columns, six of them across the view's width.
 * setDataList turns the first sub-list of WeatherSubTimeData into ItemData entries holding time,
 * temperature and icon resource. updateView then sets the column width and passes the overflow
 * width to the base class through setMaxLength. Each draw gets a scroll start from the base class
 * and draws only the columns on screen. A column can show a touch highlight, the time, a centred
 * icon, the temperature and a dashed divider. Decoded icons are kept in an LruCache keyed by
 * resource id.
 */
package com.nornenix.lifecalendar.view.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.support.v4.util.LruCache;
import android.util.AttributeSet;

import com.nornenix.lifecalendar.model.weatherNew.WeatherSubTimeData;
import com.nornenix.lifecalendar.util.BitmapUtil;
import com.nornenix.lifecalendar.util.WeatherUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class WeatherChart24View extends WeatherChartBaseView{
	private int mColumnCount = 6;
    private List<ItemData> mItemList;
    private Context mContext;
    private int mWidth;
    private float mHeight;
    private int mItemWidth;
    
	private Paint paint;

	public WeatherChart24View(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// The limit is the heap maximum in kilobytes divided by ten. For example, a 256 MB heap
		// gives 262144 / 10 = 26214.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int cacheSize = maxMemory / 10;
		lruCache = new LruCache<Integer, Bitmap>(cacheSize);
		paint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Stays blank until updateView has recorded a positive size.
		if (mWidth <= 0 || mHeight <= 0.0f) {
    		return;
    	}
    	doDraw(canvas);
	}
	
	private void doDraw(Canvas canvas){
		float startX = 0;
		// Takes a scroll start from getStartPointX only when the items outnumber the six columns.
		// Otherwise drawing starts at 0.
		if(mItemList != null && mItemList.size() > mColumnCount){
			startX = getStartPointX();
		}
    	canvas.drawColor(Color.argb(0, 0, 0, 0));
		paint.reset();
		paint.setAntiAlias(true);
		if(mItemList != null && mItemList.size() > 0){
			for (int i = 0; i < mItemList.size(); i++) {
				// Skips columns wholly off the left edge or starting past the right edge, but
				// startX still moves on. With 180 px columns, a column at -200 ends at -20 and is
				// skipped.
				if(!((startX < 0) && (startX + mItemWidth < 0))
						&& !(startX > mWidth)){
					// The last column is marked isEnd so no divider follows it.
					if(i == mItemList.size() - 1){
						drawItem(mItemList.get(i), canvas, paint, startX, true);
					}else{
						drawItem(mItemList.get(i), canvas, paint, startX, false);
					}
				}
				startX += mItemWidth;
			}
		}
	}
	
	private void drawItem(ItemData itemData, Canvas canvas, Paint paint, float startX, boolean isEnd){
		// The paint is shared across items, so the dash effect set for the previous divider has to
		// be cleared.
		paint.setPathEffect(null);
		paint.setTextSize(ScreenUtil.sp2px(13));
		paint.setTextAlign(Paint.Align.CENTER);
		//触摸部分的高亮区域
		if(isTouching && (startX < mTouchX) && (startX + mItemWidth > mTouchX)){
			// Darkens the column that holds the touch x. The bounds are strict, so a touch exactly
			// on a column edge highlights nothing.
			paint.setColor(android.graphics.Color.BLACK);
			paint.setAlpha(30);
			canvas.drawRect(startX, 0, startX + mItemWidth, mHeight, paint);
		}
		// setColor also sets alpha from the colour, which undoes the 30 and 80 alpha values used
		// for the highlight and the divider.
		paint.setColor(Color.WHITE);
		//时间文字
		canvas.drawText(itemData.time, startX + mItemWidth / 2, ScreenUtil.dip2px(20), paint);
		//天气icon
		if(lruCache.get(itemData.weatherIcon) != null){
			// Centres a cached icon across the column's width and the view's height.
			canvas.drawBitmap(lruCache.get(itemData.weatherIcon), startX + mItemWidth / 2
					- lruCache.get(itemData.weatherIcon).getWidth() / 2, mHeight / 2
					- lruCache.get(itemData.weatherIcon).getHeight() / 2, paint);
		}else{
			// When the cache misses, decodes the icon, draws it and stores it for later frames.
			Bitmap bitmap = getBitmap(itemData.weatherIcon);
			if(bitmap != null){
				canvas.drawBitmap(bitmap,
						startX + mItemWidth / 2 - bitmap.getWidth() / 2,
						mHeight / 2 - bitmap.getHeight() / 2, paint);
				lruCache.put(itemData.weatherIcon, bitmap);
			}
		}
		//温度
		if(itemData.temp != null){
			// Sets the text baseline 10 dp above the bottom edge.
			canvas.drawText(itemData.temp, startX + mItemWidth / 2, mHeight - ScreenUtil.dip2px(10), paint);
		}
		//分割线
		if(!isEnd){
			// The divider uses a faint white with a dash pattern of lengths 1, 2, 4 and 8 at phase
			// 1. It sits at the column's right edge, from 20 dp down to 20 dp above the bottom.
			paint.setAlpha(80);
			PathEffect effects = new DashPathEffect(new float[]{1,2,4,8},1);    
		    paint.setPathEffect(effects);
		    canvas.drawLine(startX + mItemWidth, ScreenUtil.dip2px(20),
		    		startX + mItemWidth, mHeight - ScreenUtil.dip2px(20), paint);
		}
	}
	
	private Bitmap getBitmap(int rid){
    	// Decodes the resource scaled for a target width of 30 dp.
    	return BitmapUtil.decodeSampledBitmapFromResourceByWidth(getResources(), rid,
    			ScreenUtil.dip2px(30));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
    		int bottom) {
    	super.onLayout(changed, left, top, right, bottom);
        // Recomputes only while no positive size has been recorded. After that, later layouts
        // leave the columns as they are.
        if((mWidth <= 0 || mHeight <= 0.0f)){
        	updateView();
        }
    }
    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
    
    public void setDataList(WeatherSubTimeData weatherData) {
    	// A null or empty input returns early and keeps the items shown before.
    	if(weatherData == null || weatherData.getSubTimeDataObjLists() == null
    			|| weatherData.getSubTimeDataObjLists().size() <= 0){
    		return;
    	}
    	mItemList = new ArrayList<WeatherChart24View.ItemData>();
    	// Only the first sub-list is read, through a raw cast to the element type.
    	List<WeatherSubTimeData.WeatherEveryTimeData> weatherEveryTimeList = (List) weatherData.getSubTimeDataObjLists().get(0);
		for (int i = 0; i < weatherEveryTimeList.size(); i++) {
			WeatherSubTimeData.WeatherEveryTimeData data = weatherEveryTimeList.get(i);
			ItemData item = new ItemData();
			item.time = data.getTime();
			if(data.getTemp() != null){
				// Swaps the Celsius sign for a plain degree sign.
				item.temp = data.getTemp().replace("℃", "°");
			}
			item.weatherIcon = WeatherUtil.getWeaICon(data.getWeatherCode(), 3);
			mItemList.add(item);
		}
		updateView();
	}
    
    public void updateView(){
    	mWidth = getWidth();
        mHeight = getHeight();
        if (mWidth <= 0 || mHeight <= 0.0f || mItemList == null ||
        		mItemList.size() <= 0) {
        	// Still asks for a redraw, which then exits early while the size is zero.
        	postInvalidate();
        	return;
		}
        // Uses integer division: a 1080 px width gives 180 px columns. Then 24 items give 4320 px
        // in all and a max length of 3240. Four items would give 720 - 1080 = -360.
        mItemWidth = mWidth / mColumnCount;
        int allWidth = 0;
        for (int i = 0; i < mItemList.size(); i++) {
        	allWidth += mItemWidth;
        }
        setMaxLength(allWidth - mWidth);
        postInvalidate();
    }
    
    /**
     * One column's values, rebuilt by every setDataList call.
     */
    class ItemData{
    	public String time;
    	public String temp;
    	public int weatherIcon;
    }
}
