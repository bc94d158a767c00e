/*
 * Animates a dark-cloud scene: a full-screen background and two copies of one cloud bitmap that
 * rise, grow and fade in, then restart lower down. initData decodes the bitmaps into the shared
 * cache and builds both items. Each onDraw draws them through a matrix at the item's alpha, then
 * moves them up 3 pixels, enlarges them by 0.01 and raises alpha by 10. An item that rises more
 * than 30% of the screen height past the top returns to 15% down, at scale 1 and fully
 * transparent.
 */
package com.nornenix.lifecalendar.view.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class WeatherDarkCloudyView extends BaseSurfaceView {

    private List<Item> itemList;
    private Matrix matrix;

    public WeatherDarkCloudyView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void initData() {
        lruCache.put("bg", BitmapUtil.decodeSampledBitmapFromResourceByScale(getResources(), R.drawable.icon_weather_dark_cloud, 2));
        // Sized from the screen width; both items share this one bitmap under the key "cloud".
        lruCache.put("cloud", BitmapUtil.decodeSampledBitmapFromResourceByWidth(getResources(), R.drawable.dark_cloud, screenWidth));
        matrix = new Matrix();
        itemList = new ArrayList<>();
        Item win1Item = new Item();
        if (lruCache.get("cloud") != null) {
            win1Item.pointX = screenWidth / 2;
        }
        win1Item.pointY = screenHeight * 0.06f;
        win1Item.rate = 3f;
        win1Item.name = "cloud";
        win1Item.scale = 1.0f;
        // Both items start invisible and fade in over the first draws.
        win1Item.alpha = 0;
        itemList.add(win1Item);
        Item win2Item = new Item();
        if (lruCache.get("cloud") != null) {
            win2Item.pointX = screenWidth / 2;
        }
        win2Item.pointY = screenHeight * 0.1f;
        win2Item.rate = 3f;
        win2Item.name = "cloud";
        win2Item.scale = 1.0f;
        win2Item.alpha = 0;
        itemList.add(win2Item);
    }


    @Override
    protected void onDraw(Canvas canvas, Paint paint) {
        // The item loop leaves the paint at the last item's alpha; resetting it keeps the
        // background opaque when the same Paint is passed again.
        paint.setAlpha(255);
        RectF rectF = new RectF(0, 0, screenWidth, screenHeight);
        if (lruCache.get("bg") != null && !lruCache.get("bg").isRecycled()) {
            canvas.drawBitmap(lruCache.get("bg"), null, rectF, paint);
        } else {
            canvas.drawColor(getResources().getColor(android.R.color.transparent));
        }
        for (int i = 0; i < itemList.size(); i++) {
            if (lruCache.get(itemList.get(i).name) != null) {
                matrix.reset();
                matrix.postTranslate(itemList.get(i).pointX, itemList.get(i).pointY);
                // Translating first and then scaling about the bitmap's centre at its translated
                // spot makes the cloud grow around its own middle, not away from the origin.
                matrix.postScale(itemList.get(i).scale, itemList.get(i).scale, itemList.get(i).pointX + lruCache.get(itemList.get(i).name).getWidth() / 2,
                        itemList.get(i).pointY + lruCache.get(itemList.get(i).name).getHeight() / 2);
                paint.setAlpha(itemList.get(i).alpha);
                canvas.drawBitmap(lruCache.get(itemList.get(i).name), matrix, paint);
                itemList.get(i).pointY = itemList.get(i).pointY - itemList.get(i).rate;
                itemList.get(i).scale = itemList.get(i).scale + 0.01f;
                // Alpha climbs 0, 10, … 250, and the 26th step's 260 is clamped to 255.
                if (itemList.get(i).alpha < 255) {
                    itemList.get(i).alpha = itemList.get(i).alpha + 10;
                    if (itemList.get(i).alpha > 255) {
                        itemList.get(i).alpha = 255;
                    }
                }
                // Example: with screenHeight 1920 the first cloud starts at y 115.2 and resets
                // once below -576, after about (115.2 + 576) / 3 ≈ 231 draws, by which time its
                // scale is about 3.3.
                if (itemList.get(i).pointY < screenHeight * -0.3) {
                    itemList.get(i).pointY = screenHeight * 0.15f;
                    itemList.get(i).scale = 1.0f;
                    itemList.get(i).alpha = 0;
                }
            }
        }
    }

    class Item {
        public float pointX;
        public float pointY;
        public float rate;
        public String name;
        public float scale;
        public int alpha;
    }
}
