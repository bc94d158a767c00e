package com.nornenix.lifecalendar.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.nornenix.lifecalendar.widget.service.DayLabelWidgetUpdateService;

/**
 * 日期桌面插件（星期与日）：由 DayLabelWidgetUpdateService 画出
 */
public class DayLabelWidgetProvider extends AppWidgetProvider {

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();
		if (MyNoteWidget.ACTION_DAY_UPDATE.equals(action)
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
		context.startService(new Intent(context, DayLabelWidgetUpdateService.class));
	}
}
