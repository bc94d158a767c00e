/*
 * Reads startNumber and action from the widget intent and sends it to openPage, the widget update
 * service or the search screen, then stops this start id. A null intent or an unknown number only
 * stops the service.
 */
package com.nornenix.lifecalendar.service.widget;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.nornenix.lifecalendar.manager.AppManager;
import com.nornenix.lifecalendar.util.SPUtil;

/**
 * 今日桌面插件点击中转服务。startNumber 100：打开日历；110：刷新插件（天气）；
 * 120：打开应用的某一页，action 0 日历、1 记事、2 发现、3 我的、4 添加；130：打开搜索。
 */
public class TimeWidgetBufferService extends Service {

	private static final String SPLASH_ACTIVITY = "com.nornenix.lifecalendar.activity.SplashActivity";
	private static final String SEARCH_ACTIVITY = "com.nornenix.lifecalendar.activity.WebSearchActivity";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// Missing extras default to 0, which matches no branch; action is used only for 120.
			int startNumber = intent.getIntExtra("startNumber", 0);
			int action = intent.getIntExtra("action", 0);
			if (startNumber == 100) {
				// 100 behaves like 120 with action 0.
				openPage(0);
			} else if (startNumber == 110) {
				startService(new Intent(this, TimeWidgetUpdateService.class));
			} else if (startNumber == 120) {
				openPage(action);
			} else if (startNumber == 130) {
				Intent searchIntent = new Intent();
				searchIntent.setClassName(this, SEARCH_ACTIVITY);
				searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Started from the application context rather than an activity, which is why
				// FLAG_ACTIVITY_NEW_TASK is set.
				getApplication().startActivity(searchIntent);
			}
		}
		stopSelf(startId);
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 打开应用并定位到 widgetDayData 所指的页面：应用未运行时由启动页带着 widgetDayBundle 转给主界面，
	 * 已运行时广播给主界面切换
	 */
	private void openPage(int index) {
		Intent splashIntent = new Intent();
		splashIntent.setClassName(this, SPLASH_ACTIVITY);
		splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putInt("widgetDayData", index);
		// With no top activity the page index travels in the bundle and the from_widget preference
		// marks the launch; otherwise the index is broadcast to the running screens instead.
		if (AppManager.getInstance().getTopActivity() == null) {
			splashIntent.putExtra("widgetDayBundle", bundle);
			SPUtil.putBoolean(this, "from_widget", true);
		} else {
			Intent toActivity = new Intent("android.action.widget.day.to.activity");
			toActivity.putExtra("widgetDayData", index);
			sendBroadcast(toActivity);
		}
		// The splash activity is started in both cases.
		getApplication().startActivity(splashIntent);
	}
}
