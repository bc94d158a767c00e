/*
 * Redraws the day-label widget on each start with today's weekday name and day of month. Tapping
 * either text opens SplashActivity, and the views are then pushed to the DayLabelWidgetProvider
 * component before the service stops that start.
 */
package com.nornenix.lifecalendar.widget.service;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.SplashActivity;
import com.nornenix.lifecalendar.widget.DayLabelWidgetProvider;

import java.util.Calendar;

public class DayLabelWidgetUpdateService extends Service{
	private RemoteViews updateView = null;
	
	/**
	 * Sunday comes first, matching Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for
	 * Saturday.
	 */
	private String [] weeks = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		UpdateWidget(this);
		super.onStart(intent, startId);
		stopSelf(startId);
	}
	
	private void UpdateWidget(Context context){
		
		Calendar c = Calendar.getInstance();
		
		
		updateView = new RemoteViews(context.getPackageName(),
				R.layout.day_label_widget_layout);
		
		// Subtracting 1 maps 1–7 onto indexes 0–6, so Monday (2) reads weeks[1].
		updateView.setTextViewText(R.id.textview_week, weeks[c.get(Calendar.DAY_OF_WEEK)-1]);
		
		updateView.setTextViewText(R.id.textview_day, String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
		
		// 为主标签日期设置点击事件
		Intent startActivityIntent = new Intent(context,
				SplashActivity.class);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across updates rather
		// than creating a new one each time.
		PendingIntent pi = PendingIntent.getActivity(context, 0,
				startActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		updateView.setOnClickPendingIntent(R.id.textview_week, pi);
		updateView.setOnClickPendingIntent(R.id.textview_day, pi);
		
		AppWidgetManager awg = AppWidgetManager.getInstance(context);
		awg.updateAppWidget(new ComponentName(context,
				DayLabelWidgetProvider.class), updateView);
		
	}

}
