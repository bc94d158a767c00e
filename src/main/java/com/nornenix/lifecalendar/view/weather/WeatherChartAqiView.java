/*
 * Draws a day-by-day air quality chart. Each column shows a weekday, a month/day date and a level
 * label, and neighbouring columns are joined by colored cubic curves with dots. setDataList picks
 * one entry from each day's list, maps its level text to a height and a color, and then calls
 * updateView, which splits the width into columns and the height into mRowCount rows. onDraw makes
 * two passes from getStartPointX(): labels and dividers first, curves second. A touched column,
 * reported by the base view's isTouching and mTouchX, gets a translucent dark highlight.
 */
package com.nornenix.lifecalendar.view.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.lifecalendar.model.weatherNew.LivezsItemData;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 空气指数折线图
 */
public class WeatherChartAqiView extends WeatherChartBaseView {
    private List<ItemData> mItemList;
    private float mWidth;
    private float mHeight;

    private float mItemWidth;
    private float mItemHeight;

    private Context mContext;
    private Paint paint;
    /**
     * This is the vertical scale: the height is split into 600 rows, so an aqi value of 160 to 311
     * places the point that many rows above the bottom.
     */
    private int mRowCount = 600;

    public WeatherChartAqiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        doDraw(canvas);
    }

    private void doDraw(Canvas canvas) {
        float startX = getStartPointX();
        canvas.drawColor(Color.argb(0, 0, 0, 0));
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // 画内容
        if (mItemList != null && mItemList.size() > 0) {
            boolean isEnd;
            // 先画字
            for (int i = 0; i < mItemList.size(); i++) {
                // The last column gets no right-hand divider.
                if (i == mItemList.size() - 1)
                    isEnd = true;
                else
                    isEnd = false;
                // Columns are drawn only if they overlap the view. startX still advances for
                // off-screen columns.
                if (((startX >= 0 || startX + mItemWidth >= 0) && !(startX > mWidth))) {
                    drawTitleItem(mItemList.get(i), canvas, paint, startX, isEnd);
                }
                startX = startX + mItemWidth;
            }
            startX = getStartPointX();
            // 画曲线
            paint.setStrokeWidth(2);
            for (int i = 0; i < mItemList.size(); i++) {
                if (((startX >= 0 || startX + mItemWidth >= 0) && !(startX > mWidth))) {
                    drawCurvePath(i, canvas, paint, startX);
                }
                startX = startX + mItemWidth;
            }
        }
    }

    /**
     * row is the column's left x. The level label sits 15 units above the column's curve point, at
     * mHeight - aqi*mItemHeight.
     */
    private void drawTitleItem(ItemData data, Canvas canvas, final Paint paint, float row, boolean isEnd) {
        paint.setPathEffect(null);
        paint.setTextSize(ScreenUtil.sp2px(13));
        paint.setTextAlign(Paint.Align.CENTER);

        // The highlight covers a column only while the touch x lies strictly inside it.
        if (isTouching && row < mTouchX && mItemWidth + row > mTouchX) {
            paint.setColor(0xff000000);
            paint.setAlpha(30);
            canvas.drawRect(row, 0, row + mItemWidth, mHeight, paint);
        }

        paint.setColor(0xffffffff);
        if (data.weekDay.equals("昨天")) {
            paint.setAlpha(125);
        }
        canvas.drawText(data.weekDay, mItemWidth / 2 + row, ScreenUtil.dip2px(20), paint);
        // The date is always drawn at alpha 125, whatever the weekday.
        paint.setAlpha(125);
        canvas.drawText(data.day, mItemWidth / 2 + row, ScreenUtil.dip2px(40), paint);

        canvas.drawText(data.aqiStr, mItemWidth / 2 + row, mHeight - data.aqi * mItemHeight - ScreenUtil.dip2px(15), paint);
        if (!isEnd) {
            paint.setAlpha(20);
            canvas.drawLine(row + mItemWidth, 0, row + mItemWidth, mHeight, paint);
        }
    }

    /**
     * Draws the segment from column i to column i+1 as a cubic curve. Both control points sit on
     * the boundary x, one at each column's height. With startX 0 and a width of 100, the curve
     * runs from (50,y0) through controls (100,y0) and (100,y1) to (150,y1). The last index draws
     * nothing, so the second-to-last call also draws the final dot.
     */
    private void drawCurvePath(int i, Canvas canvas, final Paint paint, final float startX) {
        Path path = new Path();
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // A separate fill paint keeps the dots free of the gradient shader set on paint.
        Paint circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);

        if (i < mItemList.size() - 1) {
            ItemData nowItem = mItemList.get(i);
            ItemData nextItem = mItemList.get(i + 1);
            path.moveTo(mItemWidth / 2 + startX, mHeight - nowItem.aqi * mItemHeight);
            path.cubicTo(startX + mItemWidth, mHeight - nowItem.aqi * mItemHeight, startX + mItemWidth, mHeight - nextItem.aqi * mItemHeight, startX + mItemWidth + mItemWidth / 2, mHeight - nextItem.aqi * mItemHeight);
            LinearGradient mShader = new LinearGradient(startX + mItemWidth, mHeight - nowItem.aqi * mItemHeight, startX + mItemWidth, mHeight - nextItem.aqi * mItemHeight,
                    new int[]{nowItem.color, nextItem.color}, null,
                    Shader.TileMode.MIRROR);
            paint.setShader(mShader);
            canvas.drawPath(path, paint);
            paint.setColor(nowItem.color);
            circlePaint.setColor(nowItem.color);
            canvas.drawCircle(mItemWidth / 2 + startX, mHeight - nowItem.aqi * mItemHeight, ScreenUtil.dip2px(5), circlePaint);
            if (i == mItemList.size() - 2) {
                circlePaint.setColor(nextItem.color);
                canvas.drawCircle(mItemWidth / 2 + startX + mItemWidth, mHeight - nextItem.aqi * mItemHeight, ScreenUtil.dip2px(5), circlePaint);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mWidth <= 0 || mHeight <= 0) {
            updateView();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public class ItemData {
        public float aqi;
        public int color;
        public String day;
        public String weekDay;
        public String aqiStr;
    }

    //7日空气质量曲线图

    public void setDataList(final List<List<LivezsItemData>> weatherDaysData) {
        // Rebuilds the list from one entry list per day. Null or empty input leaves the view
        // unchanged. Days with a null list, or with no matching entry, are dropped, so there can
        // be fewer columns than input days.
        if (weatherDaysData != null && weatherDaysData.size() != 0) {
            mItemList = new ArrayList<>();

            // The calendar starts at now and moves forward one day for each list after the first.
            // A parsed entry date resets it, and later days count on from that date.
            Calendar calendar = Calendar.getInstance();
            int len = weatherDaysData.size();
            for (int i = 0; i < len; i++) {
                List<LivezsItemData> itemList = weatherDaysData.get(i);
                if (i != 0) {
                    calendar.add(Calendar.DATE, 1);
                }

                if (itemList != null) {
                    ItemData data = new ItemData();
                    // Items are added only when a level string was found, and every switch branch
                    // assigns aqi, so this 10 is always overwritten.
                    data.aqi = 10;
                    LivezsItemData aqiData = null;
                    for (LivezsItemData item : itemList) {
                        // The first entry whose image name equals this fixed name supplies the
                        // level text.
                        if (item.getImg().equals("kqwykszs.png")) {
                            data.aqiStr = item.getLevel();
                            aqiData = item;
                            break;
                        }
                    }
                    if (data.aqiStr != null) {
                        // Each level gets a band with random jitter, and the bands rise 30 rows
                        // per step: "良" gives 190 to 200, and "严重" gives 310 to 311. Unknown text
                        // gives 0 and black.
                        switch (data.aqiStr) {
                            case "优":
                                data.aqi = (float) (160 + Math.random() * 10);
                                data.color = Color.parseColor("#00E400");
                                break;
                            case "良":
                                data.aqi = (float) (190 + Math.random() * 10);
                                data.color = Color.parseColor("#FFFF00");
                                break;
                            case "中":
                                data.aqi = (float) (220 + Math.random() * 10);
                                data.color = Color.parseColor("#FF7E00");
                                break;
                            case "差":
                                data.color = Color.parseColor("#FF0000");
                                data.aqi = (float) (250 + Math.random() * 10);
                                break;
                            case "很差":
                            case "极差":
                                data.aqi = (float) (280 + Math.random() * 10);
                                data.color = Color.parseColor("#800080");
                                break;
                            case "严重":
                                data.aqi = (float) (310 + Math.random() * 1);
                                data.color = Color.parseColor("#7E0000");
                                break;
                            default:
                                data.aqi = 0;
                                data.color = Color.parseColor("#000000");
                                break;
                        }
                        if (aqiData != null && !StringUtil.isNullOrEmpty(aqiData.getDate()) && aqiData.getDate().contains("-")) {
                            calendar.setTime(DateUtil.getDateByFormat(aqiData.getDate(), "yyyy-MM-dd"));
                        }
                        data.weekDay = CalendarUtil.getWeeknum(calendar, true);
                        // Calendar months are zero-based, hence the +1, so March 5 prints "03/05".
                        data.day = String.format(Locale.CHINA, "%02d", calendar.get(Calendar.MONTH) + 1) + "/" + String.format(Locale.CHINA, "%02d", calendar.get(Calendar.DAY_OF_MONTH));
                        mItemList.add(data);
                    }
                }
            }
            updateView();
        }
    }

    /**
     * mItemHeight is the height divided by 600, so a height of 600 gives 1 per row and aqi 200
     * sits 200 above the bottom. Float division means maxLength is 0 up to rounding.
     * postInvalidate runs even when there is no size or no data.
     */
    private void updateView() {
        mWidth = getWidth();
        mHeight = getHeight();
        if (mWidth > 0 && mHeight > 0 && mItemList != null && mItemList.size() > 0) {
            int columnCount = mItemList.size();
            mItemWidth = mWidth / columnCount;
            mItemHeight = mHeight / mRowCount;

            float maxLength = 0;
            for (int i = 0; i < columnCount; i++) {
                maxLength += mItemWidth;
            }
            maxLength -= mWidth;
            setMaxLength(maxLength);
        }
        postInvalidate();
    }
}
