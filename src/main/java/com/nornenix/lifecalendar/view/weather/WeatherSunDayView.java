/*
 * Draws a sunny-day scene: a stretched background, a sun-ray bitmap that turns about a point 20%
 * across and down the screen and fades in and out over part of each turn, and two cloud layers
 * that drift right and wrap. initData decodes every bitmap, replacing any cached entries, and sets
 * the starting positions. Each onDraw call then draws the frame and advances the ray angle and the
 * cloud positions.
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

/**
 * 白天的天气背景，告诉用户，外面阳光很明媚
 */
public class WeatherSunDayView extends BaseSurfaceView {
    private List<Item> itemList;
    /**
     * Pivot point the ray bitmap is centred on and turned about.
     */
    float sunshineX;
    float sunshineY;
    /**
     * Ray rotation in degrees. It starts at -45 and grows by 0.5 on each frame.
     */
    private float sunshineAngle = -45;
    private int sunshineWidth;
    private int sunshineHeight;
    private int sunshineAlpha = 255;
    /**
     * Reused on every frame; it is reset before each use.
     */
    Matrix sunShineMatrix = new Matrix();

    public WeatherSunDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initData() {
        sunshineX = (screenWidth * 0.2f);
        sunshineY = (screenHeight * 0.2f);
        lruCache.put("bg", BitmapUtil.decodeSampledBitmapFromResourceByScale(getResources(), R.drawable.icon_weather_sun_day, 2f));//白天的背景
        lruCache.put("win2", BitmapUtil.decodeSampledBitmapFromResourceByWidth(getResources(), R.drawable.fine_day_cloud2, screenWidth / 2));//第二层云
        lruCache.put("win1", BitmapUtil.decodeSampledBitmapFromResourceByWidth(getResources(), R.drawable.fine_day_cloud1, screenWidth / 2));//第一层云
        lruCache.put("sun", BitmapUtil.decodeSampledBitmapFromResourceByScale(getResources(), R.drawable.sunshine, 1f));//扇形的光，两个对称
        sunshineWidth = lruCache.get("sun").getWidth();
        sunshineHeight = lruCache.get("sun").getHeight();


        itemList = new ArrayList<>();
        Item win1Item = new Item();
        if (lruCache.get("win1") != null) {
            // Cloud pointX is the bitmap's centre, because onDraw subtracts half the width. A
            // centre at -width / 2 puts the right edge at x = 0, so the cloud starts just off the
            // left side.
            win1Item.pointX = -lruCache.get("win1").getWidth() / 2;
            win1Item.bitmapWidth = lruCache.get("win1").getWidth();
            win1Item.bitmapHeight = lruCache.get("win1").getHeight();
        }
        win1Item.pointY = screenHeight * 0.58f;
        // Px per frame. win1 moves slightly faster than win2, so the two layers slowly shift
        // against each other.
        win1Item.rate = 0.55f;
        win1Item.name = "win1";
        itemList.add(win1Item);

        Item win2Item = new Item();
        if (lruCache.get("win2") != null) {
            // Places win2 a further win1 width to the left. For example, if both clouds are 540 px
            // wide, win1's centre is at -270 and win2's at -810, so win2 appears later.
            win2Item.pointX = -lruCache.get("win2").getWidth() / 2 + win1Item.pointX * 2;
            win2Item.bitmapWidth = lruCache.get("win2").getWidth();
            win2Item.bitmapHeight = lruCache.get("win2").getHeight();
        }
        win2Item.pointY = screenHeight * 0.58f;
        win2Item.rate = 0.5f;
        win2Item.name = "win2";
        itemList.add(win2Item);
    }

    @Override
    protected void onDraw(Canvas canvas, Paint paint) {
        RectF dst = new RectF(0, 0, screenWidth, screenHeight);
        if (lruCache.get("bg") != null && !lruCache.get("bg").isRecycled()) {
            canvas.drawBitmap(lruCache.get("bg"), null, dst, paint);
        } else {
            canvas.drawColor(getResources().getColor(android.R.color.transparent));
        }
        canvas.save();
        if (lruCache.get("sun") != null) {

            // Resets the paint so the ray starts from default, fully opaque settings.
            paint.reset();
            sunShineMatrix.reset();
            // Translating first centres the bitmap on the pivot; the rotation then turns it about
            // that same point.
            sunShineMatrix.setTranslate(sunshineX - (sunshineWidth / 2), sunshineY - (sunshineHeight / 2));
            sunShineMatrix.postRotate(sunshineAngle, sunshineX, sunshineY);

            if (sunshineAngle > 360) {
                sunshineAngle = 0;
            }
            // The distance from 170 degrees sets the visibility. At 140 or more, for angles up to
            // 30 or from 310, the ray keeps full alpha. Between 120 and 140 it fades: for example,
            // an angle of 40 gives a distance of 130 and alpha (10 / 20) * 255 = 127. Under 120
            // the alpha is 0.
            float alpha = Math.abs(sunshineAngle - 170);
            if (alpha < 140) {
                if (alpha > 120) {
                    paint.setAlpha((int) (((alpha - 120) / 20f) * 255));
                } else {
                    paint.setAlpha(0);
                }

            }
            // Drawing is skipped when the ray is fully transparent.
            if (paint.getAlpha() != 0) {
                canvas.drawBitmap(lruCache.get("sun"), sunShineMatrix, paint);
            }
            // Angles from 50 to 70 are still invisible. Past 70 the angle jumps straight to 290,
            // the start of the fade-in, which skips the rest of the hidden arc.
            if (sunshineAngle > 70 && sunshineAngle < 290) {
                sunshineAngle = 290;
            }
            // Restores full alpha so the clouds draw opaque.
            paint.setAlpha(255);
            sunshineAngle += 0.5f;
        }
        canvas.restore();

        for (int i = 0; i < itemList.size(); i++) {
            if (lruCache.get(itemList.get(i).name) != null) {
                canvas.drawBitmap(lruCache.get(itemList.get(i).name), itemList.get(i).pointX - itemList.get(i).bitmapWidth / 2, itemList.get(i).pointY - itemList.get(i).bitmapHeight / 2, paint);

                itemList.get(i).pointX += itemList.get(i).rate;
                // Once the left edge has passed the right side of the screen, the centre is set to
                // -width, so the cloud enters again from the left.
                if (itemList.get(i).pointX - itemList.get(i).bitmapWidth / 2 > screenWidth) {
                    itemList.get(i).pointX = -lruCache.get(itemList.get(i).name).getWidth();
                }
            }
        }

    }

    /**
     * pointX and pointY are the cloud's centre. rate is the px moved right per frame, and name is
     * the lruCache key.
     */
    class Item {
        public float pointX;
        public float pointY;
        public float rate;
        public String name;
        public int bitmapHeight;
        public int bitmapWidth;

    }
}
