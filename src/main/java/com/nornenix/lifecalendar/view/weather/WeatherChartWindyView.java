/*
 * Draws a wind-direction arrow bitmap at each chart point as the marker drawLineCircle produces,
 * turned by that point's direction. The bitmap is decoded once in the constructor into a cache
 * that counts both its budget and its entries in kilobytes.
 */
package com.nornenix.lifecalendar.view.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.v4.util.LruCache;
import android.util.AttributeSet;

import com.nornenix.lifecalendar.R;

import java.util.List;

public class WeatherChartWindyView extends BaseChartView {

    private LruCache<String, Bitmap> lruCache;
    private Matrix matrix;

    public WeatherChartWindyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Budget is one eighth of the maximum heap in KB, the same unit sizeOf returns.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;
        lruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
        lruCache.put("windy", BitmapFactory.decodeResource(getResources(), R.drawable.icon_weather_windy_direction));
        matrix = new Matrix();
    }

    @Override
    protected void doDraw(Canvas canvas) {
        super.doDraw(canvas);

    }

    @Override
    protected void drawLineCircle(ItemData item, final Canvas canvas, final float nowX, final float nowY, Paint paint) {
        // Every item passed here must be a WindyItemData, or the cast throws ClassCastException.
        WindyItemData itemData = ((WindyItemData) item);
        if (lruCache.get("windy") != null) {
            matrix.reset();
            // Halving first makes (w/4, h/4) the centre of the drawn bitmap, so the rotation turns
            // it in place and the translate puts that centre on the point. Example: a 64×64 bitmap
            // draws at 32×32, rotates about (16, 16) and shifts by (nowX - 16, nowY - 16).
            matrix.setScale(0.5f, 0.5f);
            matrix.postRotate(itemData.windyDirection, lruCache.get("windy").getWidth() / 4, lruCache.get("windy").getHeight() / 4);
            matrix.postTranslate(nowX - lruCache.get("windy").getWidth() / 4, nowY - lruCache.get("windy").getHeight() / 4);
            canvas.drawBitmap(lruCache.get("windy"), matrix, paint);
        }
    }

    @Override
    public void setDataList(List<ItemData> dataList) {
        super.setDataList(dataList);
    }

    public static class WindyItemData extends ItemData {
        /**
         * Rotation in degrees, as Matrix.postRotate takes it.
         */
        public int windyDirection;
    }
}
