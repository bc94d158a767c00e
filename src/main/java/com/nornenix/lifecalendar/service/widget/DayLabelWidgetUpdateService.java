/*
 * Redraws the day-label home screen widget once per start. It writes today's weekday name and day
 * of month into the widget layout and makes both texts open SplashActivity when tapped. It then
 * pushes the views to the widgets of DayLabelWidgetProvider and stops itself.
 */
package com.nornenix.lifecalendar.service.widget;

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

/**
 * 桌面插件更新周、天
 */
public class DayLabelWidgetUpdateService extends Service {

	private RemoteViews updateView = null;
	private String[] weeks = new String[] { "星期日", "星期一", "星期二", "星期三",
			"星期四", "星期五", "星期六" };

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// The widget is updated first; stopSelf(startId) then ends the service only if no newer
		// start request has arrived since.
		UpdateWidget(this);
		super.onStart(intent, startId);
		stopSelf(startId);
	}

	private void UpdateWidget(Context context) {
		Calendar calendar = Calendar.getInstance();
		updateView = new RemoteViews(context.getPackageName(),
				R.layout.day_label_widget_layout);
		updateView.setTextViewText(R.id.textview_week,
				weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
		updateView.setTextViewText(R.id.textview_day, String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
		
		Intent startActivityIntent = new Intent(context,SplashActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT gives both texts the same PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, startActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		updateView.setOnClickPendingIntent(R.id.textview_week, pendingIntent);
		updateView.setOnClickPendingIntent(R.id.textview_day, pendingIntent);
		
		AppWidgetManager awg = AppWidgetManager.getInstance(context);
		awg.updateAppWidget(new ComponentName(context,DayLabelWidgetProvider.class), updateView);
	}
}
