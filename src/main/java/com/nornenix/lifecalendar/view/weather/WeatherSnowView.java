/*
 * Animates snowflakes drifting down over a day or night background. The constructor sets day or
 * night and a flake count from a snow state. initData caches four flake bitmaps and the background
 * in lruCache, and builds one item per flake with a random start position, a fall speed set by its
 * size class and a random sideways drift. Each onDraw call paints the background, then draws and
 * moves each flake whose bitmap is cached. A flake that passes the bottom restarts just above the
 * top at a new random x. onDraw reads itemList, so initData has to run first.
 */
package com.nornenix.lifecalendar.view.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.util.BitmapUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class WeatherSnowView extends BaseSurfaceView {
    private List<Item> itemList;

    /**
     * Decides which background resource initData decodes into the "bg" slot.
     */
    private boolean isDay = true;
    /**
     * Flake count read by initData. It stays at 80 when the AttributeSet constructor is used.
     */
    private int snowSize = 80;

    public WeatherSnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Light, middle, heavy and storm give 50, 80, 120 and 200 flakes; the default branch also
     * gives 50.
     */
    public WeatherSnowView(Context context, SNOW_STATE state, WeatherBackgroundView.DAY_OR_NIGHT isday) {
        super(context, null);
        switch (isday) {
            case DAY:
                isDay = true;
                break;
            case NIGHT:
                isDay = false;
                break;
        }
        switch (state) {
            case SNOW_LIGHT:
                setSnowSize(50);
                break;
            case SNOW_MIDDLE:
                setSnowSize(80);

                break;
            case SNOW_HEIVY:
                setSnowSize(120);
                break;
            case SNOW_STORM:
                setSnowSize(200);
                break;
            default:
                setSnowSize(50);
                break;
        }
    }

    public int getSnowSize() {
        return snowSize;
    }

    public void setSnowSize(int snowSize) {
        this.snowSize = snowSize;
    }

    @Override
    public void initData() {
        // Flake bitmaps are decoded at scale 1, and only when their key is missing.
        if (lruCache.get("snow0") == null) {
            lruCache.put("snow0", BitmapUtil.decodeSampledBitmapFromResourceByScale(getResources(), R.drawable.snowflake_m, 1f));
        }
        if (lruCache.get("snow1") == null) {
            lruCache.put("snow1", BitmapUtil.decodeSampledBitmapFromResourceByScale(getResources(), R.drawable.snowflake_l, 1f));
        }
        if (lruCache.get("snow2") == null) {
            lruCache.put("snow2", BitmapUtil.decodeSampledBitmapFromResourceByScale(getResources(), R.drawable.snowflake_xl, 1f));
        }
        if (lruCache.get("snow3") == null) {
            lruCache.put("snow3", BitmapUtil.decodeSampledBitmapFromResourceByScale(getResources(), R.drawable.snowflake_xxl, 1f));
        }

        itemList = new ArrayList<>();
        for (int i = 0; i < snowSize; i++) {
            Item win1Item = new Item();
            win1Item.pointX = (float) (Math.random() * screenWidth);
            win1Item.pointY = (float) (Math.random() * screenHeight);
            // Out of every 10 flakes, 4 are snow0, 4 are snow1, 1 is snow2 and 1 is snow3. They
            // fall 1, 2, 4 and 7 dp per frame. Drift is a random fraction times 2, or times 5 for
            // the two large classes, with a random sign. For example, a = 0.3 with sign -1 gives
            // -0.6 px per frame.
            if (i % 10 == 0 || i % 10 == 1 || i % 10 == 2 || i % 10 == 3) {
                win1Item.name = "snow0";
                win1Item.rateY = ScreenUtil.dip2px(1);
                float a = (float) (Math.random());

                win1Item.rateX = (a) * (float) 2 * ((Math.random() > 0.5 ? 1 : -1));
            } else if (i % 10 == 4 || i % 10 == 5 || i % 10 == 6 || i % 10 == 7) {
                win1Item.name = "snow1";
                win1Item.rateY = ScreenUtil.dip2px(2);
                float a = (float) (Math.random());

                win1Item.rateX = (a) * (float) 2 * ((Math.random() > 0.5 ? 1 : -1));
            } else if (i % 10 == 8) {
                win1Item.name = "snow2";
                win1Item.rateY = ScreenUtil.dip2px(4);
                float a = (float) (Math.random());

                win1Item.rateX = (a) * (float) 5 * ((Math.random() > 0.5 ? 1 : -1));
            } else if (i % 10 == 9) {
                win1Item.name = "snow3";
                win1Item.rateY = ScreenUtil.dip2px(7);
                float a = (float) (Math.random());

                win1Item.rateX = (a) * (float) 5 * ((Math.random() > 0.5 ? 1 : -1));
            }

            itemList.add(win1Item);
        }
        // The day or night background is decoded only if "bg" is not already cached.
        if (lruCache.get("bg") == null) {
            if (!isDay) {
                lruCache.put("bg", BitmapUtil.decodeSampledBitmapFromResourceByScale(getResources(), R.drawable.icon_weather_snow_night, 2f));
            } else {
                lruCache.put("bg", BitmapUtil.decodeSampledBitmapFromResourceByScale(getResources(), R.drawable.icon_weather_snow_day, 2f));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas, Paint paint) {
        RectF dst = new RectF(0, 0, screenWidth, screenHeight);
        if (lruCache.get("bg") != null && !lruCache.get("bg").isRecycled()) {
            canvas.drawBitmap(lruCache.get("bg"), null, dst, paint);
        } else {
            canvas.drawColor(getResources().getColor(android.R.color.transparent));
        }
        for (int i = 0; i < itemList.size(); i++) {
            // A flake whose bitmap is missing is neither drawn nor moved.
            if (lruCache.get(itemList.get(i).name) != null) {
                canvas.drawBitmap(lruCache.get(itemList.get(i).name), itemList.get(i).pointX, itemList.get(i).pointY, paint);

                itemList.get(i).pointX += itemList.get(i).rateX;
                itemList.get(i).pointY += itemList.get(i).rateY;
                // Respawning at -5 dp brings the flake in from just above the top edge. Sideways
                // drift is never bounded, so a flake can leave by a side and stay out of view
                // until it passes the bottom.
                if (itemList.get(i).pointY > screenHeight) {
                    itemList.get(i).pointX = (float) (Math.random() * screenWidth);
                    itemList.get(i).pointY = ScreenUtil.dip2px(-5);
                }
            }
        }
    }

    public enum SNOW_STATE {
        SNOW_LIGHT,//小雪
        SNOW_MIDDLE,//中雪
        SNOW_HEIVY,//大雪
        SNOW_STORM,//暴雪
    }

    /**
     * Position is the bitmap's top-left corner in px. name is the lruCache key, and rateX and
     * rateY are the px added per frame.
     */
    class Item {
        public float pointX;
        public float pointY;
        public String name;
        public float rateX, rateY;

    }
}
