/*
 * Draws a day-by-day weather chart with one column per day. Each column shows a weekday label, the
 * day weather text and icon, and wind text, with yellow day and cyan night temperature polylines
 * drawn across the columns. setDataList turns WeatherEverydayData records into ItemData rows and
 * calls updateView, which splits the view width evenly into columns and requests a redraw once the
 * view has a size; onLayout calls updateView again while the stored size is still zero. onDraw
 * makes two passes from getStartPointX(): the first draws labels, icons and dividers, and the
 * second draws the temperature lines, whose two Path objects grow one point per column. Decoded
 * icons are kept in the inherited lruCache, keyed by resource id.
 */
package com.nornenix.lifecalendar.view.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.util.LruCache;
import android.util.AttributeSet;

import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.lifecalendar.model.weatherNew.WeatherEverydayData;
import com.nornenix.lifecalendar.util.BitmapUtil;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.WeatherUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 7日温度、天气图标
 */
public class WeatherChart7DaysDetailView extends WeatherChartBaseView {
    private List<ItemData> mItemList;
    private Context mContext;
    private Paint paint;

    private int mWidth;
    private float mHeight;
    private float mItemWidth;

    public WeatherChart7DaysDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The cache limit is a tenth of the maximum heap in KB, so a 256 MB heap gives 26214. This
        // plain LruCache is not given a sizeOf override, so each entry counts as 1 and the limit
        // works as an entry count.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 10;
        lruCache = new LruCache<>(cacheSize);
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        doDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A zero width or height means updateView ran before layout. Running it again here picks
        // up the real size, so the columns get a non-zero width.
        if (mWidth <= 0 || mHeight <= 0) {
            updateView();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void doDraw(Canvas canvas) {
        float startX = getStartPointX();
        canvas.drawColor(Color.argb(0, 0, 0, 0));
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);

        if (mItemList != null && mItemList.size() > 0) {
            for (int i = 0; i < mItemList.size(); i++) {
                // A column is drawn only if it overlaps the view: its right edge is at or past 0
                // and its left edge is not past mWidth. startX still advances for skipped columns,
                // so the later columns stay aligned.
                if (((startX >= 0 || startX + mItemWidth >= 0) && !(startX > mWidth))) {
                    // Only the last column leaves out its right-hand divider.
                    if (i == mItemList.size() - 1) {
                        drawItem(mItemList.get(i), canvas, paint, startX, true);
                    } else {
                        drawItem(mItemList.get(i), canvas, paint, startX, false);
                    }
                }
                startX = startX + mItemWidth;
            }
        }

        startX = getStartPointX();
        // This is the vertical band for the temperature lines: bellowTemp maps to bellowY, 130
        // units above the bottom, and topTemp maps to topY, 120 units from the top.
        float bellowY = mHeight - ScreenUtil.dip2px(130);
        float topY = ScreenUtil.dip2px(120);
        float topTemp = 0;
        float bellowTemp = 0;
        Path dPath = new Path();
        Path nPath = new Path();
        if (mItemList != null && mItemList.size() > 0) {
            for (int i = 0; i < mItemList.size(); i++) {
                // The first item seeds topTemp with the larger of its two temperatures and
                // bellowTemp with the smaller, unless that value is -100. If it is -100,
                // bellowTemp stays 0 and later items can only lower it from there.
                if (i == 0) {
                    if (mItemList.get(i).dayTemp < mItemList.get(i).nightTemp) {
                        topTemp = mItemList.get(i).nightTemp;
                        if (mItemList.get(i).dayTemp != -100)
                            bellowTemp = mItemList.get(i).dayTemp;
                    } else {
                        topTemp = mItemList.get(i).dayTemp;
                        if (mItemList.get(i).nightTemp != -100)
                            bellowTemp = mItemList.get(i).nightTemp;
                    }
                } else {
                    // For later items, a -100 in one temperature means only the other temperature
                    // is compared against the current range.
                    if (mItemList.get(i).dayTemp == -100) {
                        if (bellowTemp > mItemList.get(i).nightTemp && mItemList.get(i).nightTemp != -100) {
                            bellowTemp = mItemList.get(i).nightTemp;
                        }
                        if (topTemp < mItemList.get(i).nightTemp && mItemList.get(i).nightTemp != -100) {
                            topTemp = mItemList.get(i).nightTemp;
                        }
                        continue;
                    }
                    if (mItemList.get(i).nightTemp == -100) {
                        if (bellowTemp > mItemList.get(i).dayTemp && mItemList.get(i).dayTemp != -100) {
                            bellowTemp = mItemList.get(i).dayTemp;
                        }
                        if (topTemp < mItemList.get(i).dayTemp && mItemList.get(i).dayTemp != -100) {
                            topTemp = mItemList.get(i).dayTemp;
                        }
                        continue;
                    }
                    if (mItemList.get(i).dayTemp < mItemList.get(i).nightTemp) {//需考虑-100的情况
                        if (bellowTemp > mItemList.get(i).dayTemp && mItemList.get(i).dayTemp != -100) {
                            bellowTemp = mItemList.get(i).dayTemp;
                        }
                        if (topTemp < mItemList.get(i).nightTemp) {
                            topTemp = mItemList.get(i).nightTemp;
                        }
                    } else {//需考虑-100的情况
                        if (bellowTemp > mItemList.get(i).nightTemp && mItemList.get(i).nightTemp != -100) {
                            bellowTemp = mItemList.get(i).nightTemp;
                        }
                        if (topTemp < mItemList.get(i).dayTemp) {
                            topTemp = mItemList.get(i).dayTemp;
                        }
                    }
                }
            }
            // This is pixels per degree. With topY at 120, bellowY at 470 and a range of 10° to
            // 30°, space is 350/20 = 17.5, so 20° lands at 470 - 17.5*10 = 295.
            final float space = Math.abs(topY - bellowY) / Math.abs(topTemp - bellowTemp);
            for (int i = 0; i < mItemList.size(); i++) {
                if (((startX >= 0 || startX + mItemWidth >= 0) && !(startX > mWidth))) {
                    int dayTemp = mItemList.get(i).dayTemp;
                    int nightTemp = mItemList.get(i).nightTemp;
                    // A -100 temperature still gets a y position here; the line methods hide its
                    // point with alpha 0.
                    float dayY = bellowY - space * (dayTemp - bellowTemp);
                    float nightY = bellowY - space * (nightTemp - bellowTemp);
                    // Each call appends this column's point to the shared path and strokes the
                    // whole path so far, so the points must be added in column order.
                    drawDayLine(i, canvas, paint, dPath, startX, dayY);
                    drawNightLine(i, canvas, paint, nPath, startX, nightY);
                }
                startX = startX + mItemWidth;
            }
        }
    }

    /**
     * Draws one column's weekday, weather text, icon, wind text and divider. The paint is shared
     * with doDraw, so each step sets the size, alignment and color it needs. Alpha set for the
     * "昨天" label carries on until the next setColor.
     */
    private void drawItem(ItemData item, Canvas canvas, final Paint paint, float startX, boolean isEnd) {
        paint.setAntiAlias(true);
        paint.setPathEffect(null);
        paint.setTextSize(ScreenUtil.sp2px(14));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xffffffff);
        if (item.weekDay != null) {
            if (item.weekDay.equals("昨天"))
                paint.setAlpha(125);
            canvas.drawText(item.weekDay, mItemWidth / 2 + startX, ScreenUtil.dip2px(20), paint);
        }

        paint.setTextSize(ScreenUtil.sp2px(12));
        if (item.dayWeather != null) {
            // Weather text longer than three characters is replaced by the text that WeatherUtil
            // gives for the weather code.
            if (item.dayWeather.length() > 3) {
                canvas.drawText(WeatherUtil.getWeatherByIconId(item.dayWeatherCode), mItemWidth / 2 + startX, ScreenUtil.dip2px(38), paint);
            } else {
                canvas.drawText(item.dayWeather, mItemWidth / 2 + startX, ScreenUtil.dip2px(38), paint);
            }
        }

        if (item.dayWeatherIcon != 0) {
            // On a cache miss the icon is decoded at width 30, then drawn and cached only if
            // decoding returned a bitmap. On a hit the cached bitmap is reused.
            if (lruCache.get(item.dayWeatherIcon) == null) {
                Bitmap icon = getBitmap(item.dayWeatherIcon);
                if (icon != null) {
                    canvas.drawBitmap(icon, mItemWidth / 2 + startX - icon.getWidth() / 2, ScreenUtil.dip2px(50), paint);
                    lruCache.put(item.dayWeatherIcon, icon);
                }
            } else {
                canvas.drawBitmap(lruCache.get(item.dayWeatherIcon), startX + mItemWidth / 2 - lruCache.get(item.dayWeatherIcon).getWidth() / 2, ScreenUtil.dip2px(45), paint);
            }
        }

        // windyDirection is drawn 15 units above the wind power text, at size 14; that size stays
        // on the paint for the divider.
        if (item.windy != null) {
            canvas.drawText(item.windy, mItemWidth / 2 + startX, mHeight - ScreenUtil.dip2px(40), paint);
            paint.setTextSize(ScreenUtil.sp2px(14));
            canvas.drawText(item.windyDirection, mItemWidth / 2 + startX, mHeight - ScreenUtil.dip2px(55), paint);
        }

        if (!isEnd) {
            // Setting alpha keeps the white color from the labels, which gives a faint divider.
            paint.setAlpha(20);
            canvas.drawLine(startX + mItemWidth, ScreenUtil.dip2px(20), startX + mItemWidth, mHeight - ScreenUtil.dip2px(20), paint);
        }
    }

    /**
     * Appends this column's night point to the shared path, with moveTo for index 0 and lineTo
     * after that. It then strokes the path, draws a dot, and draws the label 18 units below the
     * point. The parameter named bellowY is the point's own y. A night temperature of -100 makes
     * the stroke and dot transparent and skips the label.
     */
    private void drawNightLine(int i, Canvas canvas, final Paint paint, Path path, final float startX, float bellowY) {
        ItemData nowItem = mItemList.get(i);
        if (i == 0) {
            path.moveTo(mItemWidth / 2 + startX, bellowY);
        } else {
            path.lineTo(mItemWidth / 2 + startX, bellowY);
        }
        paint.setColor(Color.parseColor("#47ecff"));
        paint.setStrokeWidth(ScreenUtil.dip2px(1));
        if (nowItem.nightTemp == -100) {
            paint.setAlpha(0);
        }
        paint.setStrokeWidth(ScreenUtil.dip2px(1));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(mItemWidth / 2 + startX, bellowY, ScreenUtil.dip2px(5), paint);
        if (nowItem.nightTemp != -100) {
            paint.setColor(0xffffffff);
            canvas.drawText(nowItem.nightTemp + "°", mItemWidth / 2 + startX, bellowY + ScreenUtil.dip2px(18), paint);
        }
    }

    /**
     * Works the same way as drawDayLine's night counterpart, but for the day temperature in
     * yellow, with the label placed 10 units above the point. A day temperature of -100 hides the
     * stroke and dot and skips the label.
     */
    private void drawDayLine(int i, Canvas canvas, final Paint paint, Path path, final float startX, float bellowY) {
        ItemData nowItem = mItemList.get(i);
        if (i == 0) {
            path.moveTo(mItemWidth / 2 + startX, bellowY);
        } else {
            path.lineTo(mItemWidth / 2 + startX, bellowY);
        }
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#ffee2d"));
        paint.setStrokeWidth(ScreenUtil.dip2px(1));
        if (nowItem.dayTemp == -100) {
            paint.setAlpha(0);
        }
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(mItemWidth / 2 + startX, bellowY, ScreenUtil.dip2px(5), paint);
        if (nowItem.dayTemp != -100) {
            paint.setColor(0xffffffff);
            canvas.drawText(nowItem.dayTemp + "°", mItemWidth / 2 + startX, bellowY - ScreenUtil.dip2px(10), paint);
        }
    }

    private Bitmap getBitmap(int res) {
        return BitmapUtil.decodeSampledBitmapFromResourceByWidth(getResources(), res, ScreenUtil.dip2px(30));
    }

    /**
     * Rebuilds the item list from the records. Null or empty input leaves the current list and
     * view unchanged, and null records are skipped.
     */
    public void setDataList(final List<WeatherEverydayData> weatherDaysData) {
        if (weatherDaysData != null && weatherDaysData.size() != 0) {
            mItemList = new ArrayList<>();
            for (int i = 0; i < weatherDaysData.size(); i++) {
                WeatherEverydayData d = null;
                if (i < weatherDaysData.size())
                    d = weatherDaysData.get(i);
                if (d != null) {
                    ItemData item = new ItemData();
                    Calendar calendar = Calendar.getInstance();
                    // When getDataInfo contains '-', it is parsed as yyyy-MM-dd and turned into a
                    // weekday label. Otherwise the label comes from getDate with the record's
                    // position.
                    if (d.getDataInfo() != null && d.getDataInfo().contains("-")) {
                        calendar.setTime(DateUtil.getDateByFormat(d.getDataInfo(), "yyyy-MM-dd"));
                        item.weekDay = CalendarUtil.getWeeknum(calendar, true);
                    } else {
                        item.weekDay = d.getDate(i);
                    }
                    item.dayTemp = d.getTemDInt();
                    item.dayWeather = d.getWeaD();
                    item.dayWeatherIcon = WeatherUtil.getWeaICon(d.getImgD(), 3);
                    item.dayWeatherCode = d.getImgD();
                    item.nightTemp = d.getTemNInt();
                    item.nightWeather = d.getWeaN();
                    item.nightWeatherIcon = WeatherUtil.getWeaICon(d.getImgN(), 4);
                    item.nightWeatherCode = d.getImgN();
                    item.windy = d.getWinPowerD();
                    item.windyDirection = d.getWinD();
                    mItemList.add(item);
                }
            }
            updateView();
        }
    }


    /**
     * Holds the values for one column, copied from one WeatherEverydayData. A temperature of -100
     * is the value the drawing code checks to hide a point.
     */
    class ItemData {
        public String weekDay;
        public String dayWeather;
        public String dayWeatherCode;
        public int dayWeatherIcon;
        public int dayTemp;
        public String nightWeather;
        public String nightWeatherCode;
        public int nightWeatherIcon;
        public int nightTemp;
        public String windy;
        public String windyDirection;
    }

    /**
     * Column width uses integer division, so 1080/7 gives 154 and leaves 2 pixels unused.
     * maxLength is the total column width minus the view width; here that is 7*154 - 1080 = -2.
     * The value is passed to setMaxLength, and a redraw is requested only when both the size and
     * the data are present.
     */
    public void updateView() {
        mWidth = getWidth();
        mHeight = getHeight();
        if (mWidth > 0 && mHeight > 0 && mItemList != null && mItemList.size() > 0) {
            int columnCount = mItemList.size();
            mItemWidth = mWidth / columnCount;
            float maxLength = 0;
            for (int i = 0; i < columnCount; i++) {
                maxLength += mItemWidth;
            }
            maxLength -= mWidth;
            setMaxLength(maxLength);
            postInvalidate();
        }
    }
}
