/*
 * Draws a still background for the no-weather state on a BaseSurfaceView: initData decodes
 * weather_bj, sampled to the screen size, into lruCache under "bg". onDraw draws it at the origin
 * and then calls setDrawing(false).
 */
package com.nornenix.lifecalendar.view.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.util.BitmapUtil;

/**
 * 天气 无天气动画
 */
public class WeatherNoneView extends BaseSurfaceView {

	public WeatherNoneView(Context context,AttributeSet attr) {
		super(context,attr);
	}

	@Override
	public void initData() {
		lruCache.put(
				"bg",
				BitmapUtil.decodeSampledBitmapFromResource(getResources(),
						R.drawable.weather_bj, screenWidth, screenHeight));
	}

	@Override
	protected void onDraw(Canvas canvas, Paint paint) {
		// 无天气为静态图，绘制一次
		canvas.drawBitmap(lruCache.get("bg"), 0f, 0f, paint);
		setDrawing(false);
	}

}
