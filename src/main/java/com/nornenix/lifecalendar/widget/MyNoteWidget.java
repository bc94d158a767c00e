package com.nornenix.lifecalendar.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.nornenix.lifecalendar.service.widget.TimeWidgetUpdateService;

/**
 * 今日桌面插件（时间、公历农历日期、天气）：由 TimeWidgetUpdateService 画出并每分钟刷新
 */
public class MyNoteWidget extends AppWidgetProvider {

	/** 日期、时间改变时发出的日插件刷新广播 */
	public static final String ACTION_DAY_UPDATE = "android.action.widget.day.up.data";

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();
		if (ACTION_DAY_UPDATE.equals(action)
				|| (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)
						&& !intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS))) {
			update(context);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		update(context);
	}

	private void update(Context context) {
		context.startService(new Intent(context, TimeWidgetUpdateService.class));
	}
}
