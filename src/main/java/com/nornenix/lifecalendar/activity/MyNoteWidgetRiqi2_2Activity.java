/*
 * Widget configuration screen that reads the id of the widget being placed, returns it with
 * RESULT_OK and closes at once without asking the user anything.
 */
package com.nornenix.lifecalendar.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import com.nornenix.lifecalendar.R;

public class MyNoteWidgetRiqi2_2Activity  extends Activity{
	/**
	 * The field is static, so its value outlives one instance; when the intent has no extras, the
	 * previous value is kept.
	 */
	public static int appWidgetId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_layout_riqi_2_2);
		ActivityHelper.setup(this);
		// Set first so that closing before the OK result below cancels the widget placement.
		setResult(RESULT_CANCELED);

		Bundle extras = getIntent().getExtras();
		if (extras != null) { //获取当前正在创建的 app widget 的标识符
			appWidgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID, 
					AppWidgetManager.INVALID_APPWIDGET_ID);  
		}
		
		// 如果没有获取到 app widget 的标识符，就退出
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}
		
		// 返回 app widget 的标识符作为设置结果
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		setResult(RESULT_OK, resultValue);
		finish();
		
		super.onCreate(savedInstanceState);
	}
	 
}
