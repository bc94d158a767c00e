/*
 * Draws a night scene: a stretched background, a fixed moon and four stars that grow and shrink
 * while fading in step. initData decodes the bitmaps into lruCache and places each star at a fixed
 * fraction of the screen, with its own starting scale and direction. Each onDraw call moves every
 * star's scale by 0.01 between 0 and 1, reversing at the ends, and uses that scale for both size
 * and alpha.
 */
package com.nornenix.lifecalendar.view.weather;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.util.BitmapUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 晚上天气背景
 */
public class WeatherSunNightView extends BaseSurfaceView {
    private List<Item> itemList;
    /**
     * Reused for every star; it is reset before each star is drawn.
     */
    private Matrix matrix;

    public WeatherSunNightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initData() {
        lruCache.put("bg", BitmapUtil.decodeSampledBitmapFromResourceByScale(getResources(), R.drawable.icon_weather_sun_night, 2));
        lruCache.put("moon", BitmapFactory.decodeResource(getResources(), R.drawable.moon));
        lruCache.put("star0", BitmapFactory.decodeResource(getResources(), R.drawable.star_s));
        lruCache.put("star1", BitmapFactory.decodeResource(getResources(), R.drawable.star_m));
        lruCache.put("star2", BitmapFactory.decodeResource(getResources(), R.drawable.star_l));
        lruCache.put("star3", BitmapFactory.decodeResource(getResources(), R.drawable.star_xl));
        matrix = new Matrix();
        itemList = new ArrayList<>();
        // The stars start at different scales and directions, so they pulse out of step with each
        // other.
        Item starItem0 = new Item();
        starItem0.pointX = (screenWidth * 0.4f);
        starItem0.pointY = (screenHeight * 0.12f);
        starItem0.scale = 0.8f;
        starItem0.name = "star0";
        starItem0.isZoomIn = false;
        itemList.add(starItem0);
        Item starItem1 = new Item();
        starItem1.pointX = (screenWidth * 0.52f);
        starItem1.pointY = (screenHeight * 0.22f);
        starItem1.scale = 0.6f;
        starItem1.name = "star1";
        starItem1.isZoomIn = true;
        itemList.add(starItem1);
        Item starItem2 = new Item();
        starItem2.pointX = (screenWidth * 0.68f);
        starItem2.pointY = (screenHeight * 0.16f);
        starItem2.scale = 0.2f;
        starItem2.name = "star2";
        starItem2.isZoomIn = false;
        itemList.add(starItem2);
        Item starItem3 = new Item();
        starItem3.pointX = (screenWidth * 0.85f);
        starItem3.pointY = (screenHeight * 0.18f);
        starItem3.scale = 0.6f;
        starItem3.name = "star3";
        starItem3.isZoomIn = true;
        itemList.add(starItem3);
    }

    @Override
    protected void onDraw(Canvas canvas, Paint paint) {
        // Needed because the previous frame leaves the paint at the last star's alpha.
        paint.setAlpha(255);
        RectF dst = new RectF(0, 0, screenWidth, screenHeight);
        if (lruCache.get("bg") != null && !lruCache.get("bg").isRecycled()) {
            canvas.drawBitmap(lruCache.get("bg"), null, dst, paint);
        } else {
            canvas.drawColor(getResources().getColor(android.R.color.transparent));
        }

        if (lruCache.get("moon") != null) {
            // The moon sits at a fixed 20 dp, 80 dp offset and does not scale with the screen.
            canvas.drawBitmap(lruCache.get("moon"), ScreenUtil.dip2px(20), ScreenUtil.dip2px(80), paint);
        }
        for (int i = 0; i < itemList.size(); i++) {
            if (lruCache.get(itemList.get(i).name) != null) {
                if (itemList.get(i).isZoomIn) {
                    itemList.get(i).scale += 0.01f;
                } else {
                    itemList.get(i).scale -= 0.01f;
                }
                // Clamps the scale to [0, 1] and reverses direction, so a full pulse takes about
                // 200 frames. For example, star0 starts at 0.8 and shrinking, and reaches the 0
                // clamp after 81 steps.
                if (itemList.get(i).scale > 1) {
                    itemList.get(i).isZoomIn = false;
                    itemList.get(i).scale = 1f;
                } else if (itemList.get(i).scale < 0) {
                    itemList.get(i).isZoomIn = true;
                    itemList.get(i).scale = 0f;
                }
                // For example, a scale of 0.6 gives alpha 153, so smaller stars are also fainter.
                itemList.get(i).alpha = (int) (itemList.get(i).scale * 255);
                paint.setAlpha(itemList.get(i).alpha);
                matrix.reset();
                // Translating first and then scaling about the bitmap's centre makes the star
                // shrink and grow in place, not toward the origin.
                matrix.postTranslate(itemList.get(i).pointX, itemList.get(i).pointY);
                matrix.postScale(itemList.get(i).scale, itemList.get(i).scale, itemList.get(i).pointX + lruCache.get(itemList.get(i).name).getWidth() / 2, itemList.get(i).pointY + lruCache.get(itemList.get(i).name).getHeight() / 2);
                canvas.drawBitmap(lruCache.get(itemList.get(i).name), matrix, paint);
            }
        }
    }

    /**
     * pointX and pointY are the unscaled top-left corner. scale is the current size factor and
     * alpha is derived from it each frame. isZoomIn chooses whether scale grows or shrinks.
     */
    class Item {
        public float pointX;
        public float pointY;
        public float scale;
        public String name;
        public int alpha;
        public boolean isZoomIn = true;
    }
}
