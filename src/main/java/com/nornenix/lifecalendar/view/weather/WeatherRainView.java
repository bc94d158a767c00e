/*
 * Animates rain falling over a day or night background image. The constructor sets day or night
 * and picks a drop count from a rain state. initData builds one moving item per drop, scattered at
 * random over the screen in four speed classes, and caches the background and four drop bitmaps in
 * lruCache under string keys. Each onDraw call paints the background, then draws and advances
 * every drop, sending drops that pass the bottom back near the top. onDraw reads itemList, so
 * initData has to run first.
 */
package com.nornenix.lifecalendar.view.weather;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.util.BitmapUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class WeatherRainView extends BaseSurfaceView {
    /**
     * One entry per drop, created by initData and moved in place on every onDraw call.
     */
    private List<Item> itemList;

    /**
     * Decides which background resource initData decodes into the "bg" slot.
     */
    private boolean isDay = true;
    /**
     * Drop count that initData reads once when it builds itemList. Changing it later has no effect
     * until initData runs again.
     */
    private int rainSize = 20;
    private int rainLength = 40;
    private int rainWidth = 1;
    private int dropSize = 2;

    public WeatherRainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rainLength = ScreenUtil.dip2px(20);
    }

    /**
     * Maps the two enums to fields. For example, RAIN_HEIVY gives 300 drops. Only light rain and
     * the default branch set a frame sleep, of 1000 / 100 = 10 ms; the other states keep the base
     * class's timing.
     */
    public WeatherRainView(Context context, RAIN_STATE state, WeatherBackgroundView.DAY_OR_NIGHT isday) {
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
            case RAIN_LIGHT:
                setRainSize(30);
                rainLength = ScreenUtil.dip2px(20);
                dropSize = 2;
                setNormalSleepTime(1000L / 100);
                break;
            case RAIN_MIDDLE:
                setRainSize(150);
                dropSize = 4;
                rainLength = ScreenUtil.dip2px(30);
                break;
            case RAIN_HEIVY:
                setRainSize(300);
                rainWidth = 2;
                dropSize = 6;
                rainLength = ScreenUtil.dip2px(40);
                break;
            case RAIN_STORM:
                setRainSize(500);
                rainWidth = 2;
                dropSize = 8;
                rainLength = ScreenUtil.dip2px(50);
                break;
            // Fallback of a single drop.
            default:
                setRainSize(1);
                dropSize = 2;
                rainLength = ScreenUtil.dip2px(20);
                setNormalSleepTime(1000L / 100);
                break;
        }
    }


    public int getRainSize() {
        return rainSize;
    }

    public void setRainSize(int rainSize) {
        this.rainSize = rainSize;
    }

    @Override
    public void initData() {
        itemList = new ArrayList<>();
        for (int i = 0; i < rainSize; i++) {
            Item rainItem = new Item();
            rainItem.pointX = (float) (Math.random() * screenWidth);
            rainItem.pointY = (float) (Math.random() * screenHeight);
            // Item i takes its class from i % 4. For example, i = 5 gives 1, which is "rain1",
            // falling 120 px and drifting 1 px right per frame. With 30 drops, rain0 and rain1 get
            // 8 each and rain2 and rain3 get 7 each.
            if (i % 4 == 0) {
                rainItem.name = "rain0";
                rainItem.rateY = 50;
                rainItem.rateX = 1;
            } else if (i % 4 == 1) {
                rainItem.name = "rain1";
                rainItem.rateY = 120;
                rainItem.rateX = 1;
            } else if (i % 4 == 2) {
                rainItem.name = "rain2";
                rainItem.rateY = 80;
                rainItem.rateX = -1;
            } else if (i % 4 == 3) {
                rainItem.name = "rain3";
                rainItem.rateY = 30;
                rainItem.rateX = -1;
            }
            itemList.add(rainItem);
        }
        // Each bitmap is decoded only when its key is missing, so entries already in lruCache are
        // reused. A "bg" already present is kept whatever isDay is.
        if (lruCache.get("bg") == null) {
            if (!isDay) {
                lruCache.put("bg", BitmapUtil.decodeSampledBitmapFromResourceByScale(getResources(), R.drawable.icon_weather_rain_night, 2f));
            } else {
                lruCache.put("bg", BitmapUtil.decodeSampledBitmapFromResourceByScale(getResources(), R.drawable.icon_weather_rain_day, 2f));
            }
        }
        if (lruCache.get("rain0") == null) {
            lruCache.put("rain0", BitmapFactory.decodeResource(getResources(), R.drawable.raindrop_s));
        }
        if (lruCache.get("rain1") == null) {
            lruCache.put("rain1", BitmapFactory.decodeResource(getResources(), R.drawable.raindrop_m));
        }
        if (lruCache.get("rain2") == null) {
            lruCache.put("rain2", BitmapFactory.decodeResource(getResources(), R.drawable.raindrop_l));
        }
        if (lruCache.get("rain3") == null) {
            lruCache.put("rain3", BitmapFactory.decodeResource(getResources(), R.drawable.raindrop_xl));
        }
    }

    @Override
    protected void onDraw(Canvas canvas, Paint paint) {
        // Forces drops to draw fully opaque, whatever alpha the paint came in with.
        paint.setAlpha(255);
        RectF dst = new RectF(0, 0, screenWidth, screenHeight);
        // Stretches the background over the whole screen. If it is missing or recycled, the
        // transparent color is painted instead.
        if (lruCache.get("bg") != null && !lruCache.get("bg").isRecycled()) {
            canvas.drawBitmap(lruCache.get("bg"), null, dst, paint);
        } else {
            canvas.drawColor(getResources().getColor(android.R.color.transparent));
        }
        paint.setColor(Color.WHITE);
        for (int i = 0; i < itemList.size(); i++) {
            // A drop is drawn only while its left edge is right of 0, but it still moves. A
            // left-drifting drop that reaches x <= 0 stays hidden until it falls past the bottom
            // and respawns.
            if (itemList.get(i).pointX > 0 && lruCache.get(itemList.get(i).name) != null) {
                canvas.drawBitmap(lruCache.get(itemList.get(i).name), itemList.get(i).pointX, itemList.get(i).pointY, paint);
            }

            itemList.get(i).pointX += itemList.get(i).rateX;
            itemList.get(i).pointY += itemList.get(i).rateY;
            // For example, with screenHeight 1920 a rain1 drop at y = 1900 moves to 2020 and
            // respawns at a random x and a y in [0, 200).
            if (itemList.get(i).pointY > screenHeight) {
                itemList.get(i).pointX = (float) (Math.random() * screenWidth);
                itemList.get(i).pointY = (float) Math.random() * 200;
            }
        }
    }

    public enum RAIN_STATE {
        RAIN_LIGHT,//小雨
        RAIN_MIDDLE,//中雨
        RAIN_HEIVY,//大雨
        RAIN_STORM,//暴雨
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
