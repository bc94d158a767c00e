package com.nornenix.lifecalendar.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.nornenix.lifecalendar.widget.service.RecordWeekUpdateService;

/**
 * 周记事桌面插件：由 RecordWeekUpdateService 画出一周与选中日的记事
 */
public class RecordWeekWidgetProvider extends AppWidgetProvider {

	/** 日期、时间改变时发出的周插件刷新广播 */
	public static final String ACTION_WEEK_UPDATE = "android.action.widget.week.up.data";

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();
		if (ACTION_WEEK_UPDATE.equals(action)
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
		Intent intent = new Intent(context, RecordWeekUpdateService.class);
		// "-1"：不指定选中列，回到今天
		intent.setAction("-1");
		context.startService(intent);
	}
}
