/*
 * Animates haze as a full-screen background with sand particles rising slowly and drifting
 * sideways. The particle count comes from the HAZE_STATE given to the constructor (20, 40, 60 or
 * 80) and is otherwise 40. initData decodes three particle bitmaps and the background into the
 * shared cache where missing, then builds that many particles at random positions. Each onDraw
 * draws every particle, moves it up by rateY and sideways by rateX, and respawns it at a random x,
 * 80% down the screen, once it leaves the top or either side.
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

public class WeatherHazeView extends BaseSurfaceView {

    private List<Item> itemList;
    /**
     * Number of particles initData creates; a new value only takes effect when initData rebuilds
     * the list.
     */
    private int sandSize = 40;

    public WeatherHazeView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * The state sets only the particle count; the AttributeSet constructor keeps the default 40.
     */
    public WeatherHazeView(Context context, HAZE_STATE haze_state) {
        super(context, null);
        switch (haze_state) {
            case HAZE_LIGHT:
                setHAZESize(20);
                break;

            case HAZE_MIDDLE:
                setHAZESize(40);
                break;

            case HAZE_HEIVY:
                setHAZESize(60);
                break;

            case HAZE_STORM:
                setHAZESize(80);
                break;

            default:
                setHAZESize(40);
                break;
        }
    }

    public enum HAZE_STATE {
        HAZE_LIGHT, HAZE_MIDDLE, HAZE_HEIVY, HAZE_STORM
    }

    public int getHAZESize() {
        return sandSize;
    }

    public void setHAZESize(int sandSize) {
        this.sandSize = sandSize;
    }


    @Override
    public void initData() {
        if (lruCache.get("sand0") == null) {
            lruCache.put("sand0", BitmapUtil.decodeSampledBitmapFromResourceByScale(getResources(), R.drawable.sand_m, 2));
        }
        if (lruCache.get("sand1") == null) {
            lruCache.put("sand1", BitmapUtil.decodeSampledBitmapFromResourceByScale(getResources(), R.drawable.sand_l, 2));
        }
        if (lruCache.get("sand2") == null) {
            lruCache.put("sand2", BitmapUtil.decodeSampledBitmapFromResourceByScale(getResources(), R.drawable.sand_xl, 2));
        }
        itemList = new ArrayList<>();
        for (int i = 0; i < sandSize; i++) {
            Item win1Item = new Item();
            win1Item.pointX = (float) (Math.random() * screenWidth);
            win1Item.pointY = (float) (Math.random() * screenHeight);
            // Index modulo 6 splits particles 3:2:1 among sand0, sand1 and sand2. Example: 40
            // particles give 21, 13 and 6, since indices 36 to 39 add three sand0 and one sand1 to
            // six full cycles.
            if (i % 6 == 0 || i % 6 == 1 || i % 6 == 2) {
                win1Item.name = "sand0";
                win1Item.alpha = 255;
                win1Item.rateY = 0.8f;
                // A random fraction of ±0.5, so sideways speed lies between -0.5 and 0.5 pixels
                // per draw; the three branches differ only in bitmap and upward speed.
                win1Item.rateX = (float) (Math.random() * ((Math.random() > 0.5 ? 0.5f : -0.5f)));
            } else if (i % 6 == 3 || i % 6 == 4) {
                win1Item.name = "sand1";
                win1Item.alpha = 255;
                win1Item.rateY = 0.7f;
                float rateX = (float) Math.random();
                win1Item.rateX = (Math.random() > 0.5 ? 0.5f : -0.5f) * rateX;
            } else if (i % 6 == 5) {
                win1Item.name = "sand2";
                win1Item.alpha = 255;
                win1Item.rateY = 0.75f;
                float rateX = (float) Math.random();
                win1Item.rateX = (Math.random() > 0.5 ? 0.5f : -0.5f) * rateX;
            }
            itemList.add(win1Item);
        }
        // Like the particle bitmaps, decoded only when absent, so cached bitmaps are reused across
        // initData calls.
        if (lruCache.get("bg") == null) {
            lruCache.put("bg", BitmapUtil.decodeSampledBitmapFromResourceByScale(getResources(), R.drawable.icon_weather_haze, 2));
        }
    }


    @Override
    protected void onDraw(Canvas canvas, Paint paint) {
        RectF rectF = new RectF(0, 0, screenWidth, screenHeight);
        if (lruCache.get("bg") != null && !lruCache.get("bg").isRecycled()) {
            canvas.drawBitmap(lruCache.get("bg"), null, rectF, paint);
        } else {
            canvas.drawColor(getResources().getColor(android.R.color.transparent));
        }
        for (int i = 0; i < itemList.size(); i++) {
            if (lruCache.get(itemList.get(i).name) != null) {
                canvas.drawBitmap(lruCache.get(itemList.get(i).name), itemList.get(i).pointX, itemList.get(i).pointY, paint);
                itemList.get(i).pointX = itemList.get(i).pointX + itemList.get(i).rateX;
                itemList.get(i).pointY = itemList.get(i).pointY - itemList.get(i).rateY;
                itemList.get(i).alpha = itemList.get(i).alpha + 5;
                if (itemList.get(i).alpha > 255) {
                    itemList.get(i).alpha = 255;
                }
                // Respawns once the top edge is more than 30 px above the screen or x leaves -30
                // to screenWidth. Example: with screenHeight 1920, a sand0 particle starting at y
                // 1536 rises 0.8 px per draw and respawns after about (1536 + 30) / 0.8 ≈ 1958
                // draws unless it exits sideways first.
                if (itemList.get(i).pointY < -30 || itemList.get(i).pointX < -30 || itemList.get(i).pointX > screenWidth) {
                    itemList.get(i).pointX = (float) (Math.random() * screenWidth);
                    itemList.get(i).pointY = screenHeight * 0.8f;
                    itemList.get(i).alpha = 0;
                }
            }
        }
    }

    class Item {
        public float pointX;
        public float pointY;
        public float rateX;
        public float rateY;
        public String name;
        public int alpha;
    }
}
