package com.nornenix.lifecalendar.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.nornenix.lifecalendar.widget.service.WidgetMonthUpdateService;

/**
 * 月历桌面插件：由 WidgetMonthUpdateService 画出当前月
 */
public class MonthWidgetProvider extends AppWidgetProvider {

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		// 主服务发出的刷新广播不带插件 id，基类不会调 onUpdate
		if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())
				&& !intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
			update(context);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		update(context);
	}

	private void update(Context context) {
		context.startService(new Intent(context, WidgetMonthUpdateService.class));
	}
}
