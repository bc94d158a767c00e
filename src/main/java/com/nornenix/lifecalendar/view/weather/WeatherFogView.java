/*
 * Animates a foggy scene: a day or night background under two fog layers that drift right at
 * slightly different speeds and wrap around. initData decodes the background chosen at
 * construction and both fog layers, sized from the screen width, then places the layers. Each
 * onDraw draws the background, then draws each layer and moves it right by its rate.
 */
package com.nornenix.lifecalendar.view.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class WeatherFogView extends BaseSurfaceView {

    private boolean isDay = true;
    private List<Item> itemList;

    public WeatherFogView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * The AttributeSet constructor skips this switch, leaving the day background.
     */
    public WeatherFogView(Context context, WeatherBackgroundView.DAY_OR_NIGHT day_or_night) {
        super(context, null);
        switch (day_or_night) {
            case DAY:
                isDay = true;
                break;
            case NIGHT:
                isDay = false;
                break;
        }
    }

    @Override
    public void initData() {
        // Decoded on every call, replacing any "bg" entry already in the cache.
        if (!isDay) {
            lruCache.put("bg", BitmapUtil.decodeSampledBitmapFromResourceByScale(getResources(), R.drawable.icon_weather_fog_night, 2));
        } else {
            lruCache.put("bg", BitmapUtil.decodeSampledBitmapFromResourceByScale(getResources(), R.drawable.icon_weather_fog_day, 2));
        }
        lruCache.put("fog1", BitmapUtil.decodeSampledBitmapFromResourceByWidth(getResources(), R.drawable.fog1, screenWidth));
        lruCache.put("fog2", BitmapUtil.decodeSampledBitmapFromResourceByWidth(getResources(), R.drawable.fog2, screenWidth));
        itemList = new ArrayList<>();
        Item win1Item = new Item();
        if (lruCache.get("fog1") != null) {
            win1Item.pointX = 0;
        }
        win1Item.pointY = screenHeight * 0.1f;
        win1Item.rate = 1.8f;
        win1Item.name = "fog1";
        itemList.add(win1Item);
        Item win2Item = new Item();
        if (lruCache.get("fog2") != null) {
            // Starting half a screen to the left keeps the second layer from lining up with the
            // first.
            win2Item.pointX = -screenWidth / 2;
        }
        win2Item.pointY = screenHeight * 0.15f;
        win2Item.rate = 2f;
        win2Item.name = "fog2";
        itemList.add(win2Item);
    }


    @Override
    protected void onDraw(Canvas canvas, Paint paint) {
        // Forces full opacity whatever alpha the incoming Paint carries.
        paint.setAlpha(255);
        RectF rectF = new RectF(0, 0, screenWidth, screenHeight);
        if (lruCache.get("bg") != null && !lruCache.get("bg").isRecycled()) {
            canvas.drawBitmap(lruCache.get("bg"), null, rectF, paint);
        } else {
            canvas.drawColor(getResources().getColor(android.R.color.transparent));
        }
        for (int i = 0; i < itemList.size(); i++) {
            if (lruCache.get(itemList.get(i).name) != null) {
                canvas.drawBitmap(lruCache.get(itemList.get(i).name), itemList.get(i).pointX, itemList.get(i).pointY, paint);
                itemList.get(i).pointX = itemList.get(i).pointX + itemList.get(i).rate;
                // Resetting to -screenWidth brings a layer back in from the left once it is fully
                // off the right. Example: with screenWidth 1080, fog1 starts at 0 and wraps after
                // 1080 / 1.8 = 600 draws; each later crossing from -1080 takes about 1200 draws.
                if (itemList.get(i).pointX > screenWidth) {
                    itemList.get(i).pointX = -screenWidth;
                }
            }
        }
    }

    class Item {
        public float pointX;
        public float pointY;
        public float rate;
        public String name;
    }
}
