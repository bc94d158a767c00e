/*
 * Animates a cloudy scene: a full-screen day or night background with a boat and a cloud drifting
 * left to right across it. initData fills the shared bitmap cache and builds the two moving items.
 * Each onDraw draws the background, draws each item at its position, then advances it by its rate
 * and wraps it back off the left edge once it passes the right. The day or night choice is fixed
 * at construction and only decides which background is decoded.
 */
package com.nornenix.lifecalendar.view.weather;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class WeatherCloudyView extends BaseSurfaceView {

    private boolean isDay = true;
    private List<Item> itemList;

    public WeatherCloudyView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public WeatherCloudyView(Context context, WeatherBackgroundView.DAY_OR_NIGHT day_or_night) {
        super(context, null);
        // The AttributeSet constructor skips this switch, so those views keep the day background.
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
        // The background is decoded only when the cache has none, so an existing "bg" entry is
        // reused whether this view was built for day or night.
        if (lruCache.get("bg") == null) {
            if (!isDay) {
                lruCache.put("bg", BitmapUtil.decodeSampledBitmapFromResourceByScale(getResources(), R.drawable.icon_weather_cloudy_night, 2));
            } else {
                lruCache.put("bg", BitmapUtil.decodeSampledBitmapFromResourceByScale(getResources(), R.drawable.icon_weather_cloudy_day, 2));
            }
        }
        lruCache.put("cloud", BitmapFactory.decodeResource(getResources(), R.drawable.fine_day_cloud2));
        lruCache.put("boat", BitmapUtil.decodeSampledBitmapFromResourceByScale(getResources(), R.drawable.boat, 2));
        itemList = new ArrayList<>();
        Item win1Item = new Item();
        // Items start one bitmap width left of the screen so they slide in from outside; if
        // decoding failed the item keeps x 0 and onDraw skips it.
        if (lruCache.get("boat") != null) {
            win1Item.pointX = -lruCache.get("boat").getWidth();
        }
        win1Item.pointY = screenHeight * 0.445f;
        win1Item.rate = 0.3f;
        win1Item.name = "boat";
        itemList.add(win1Item);
        Item win2Item = new Item();
        if (lruCache.get("cloud") != null) {
            win2Item.pointX = -lruCache.get("cloud").getWidth();
        }
        win2Item.pointY = screenHeight * 0.2f;
        win2Item.rate = 0.5f;
        win2Item.name = "cloud";
        itemList.add(win2Item);
    }


    @Override
    protected void onDraw(Canvas canvas, Paint paint) {
        RectF rectF = new RectF(0, 0, screenWidth, screenHeight);
        if (lruCache.get("bg") != null && !lruCache.get("bg").isRecycled()) {
            canvas.drawBitmap(lruCache.get("bg"), null, rectF, paint);
        } else {
            // Fallback when the background is missing or has been recycled.
            canvas.drawColor(getResources().getColor(android.R.color.transparent));
        }
        for (int i = 0; i < itemList.size(); i++) {
            if (lruCache.get(itemList.get(i).name) != null) {
                canvas.drawBitmap(lruCache.get(itemList.get(i).name), itemList.get(i).pointX, itemList.get(i).pointY, paint);
                // Advances rate pixels per draw. Example: with screenWidth 1080 and a 200 px boat,
                // it starts at -200 and wraps after about (1080 + 200) / 0.3 ≈ 4267 draws.
                itemList.get(i).pointX = itemList.get(i).pointX + itemList.get(i).rate;
                // Wraps only once the left edge passes the right side, so the item fully leaves
                // before reappearing on the left.
                if (itemList.get(i).pointX > screenWidth) {
                    itemList.get(i).pointX = -lruCache.get(itemList.get(i).name).getWidth();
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
