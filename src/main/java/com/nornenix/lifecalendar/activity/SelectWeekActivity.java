/*
 * Configuration screen for the week widget that picks a week view with notes or without. It reads
 * the widget id from the launching intent and stores the choice as the int preference
 * "selectWeek". It then starts RecordWeekUpdateService and returns RESULT_OK with that id. Umeng
 * MobclickAgent is told about each resume and pause.
 */
package com.nornenix.lifecalendar.activity;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.widget.service.RecordWeekUpdateService;
import com.nornenix.lifecalendar.util.SPUtil;

public class SelectWeekActivity extends BaseActivity {

	private Context mContext;
	/**
	 * Starts at 0, which equals AppWidgetManager.INVALID_APPWIDGET_ID, so an intent without extras
	 * ends in finish().
	 */
	int mAppWidgetId = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_select_week);
		mContext =this;
		init();
		setData();
	}

	private void init() {
		TextView title = (TextView) findViewById(R.id.title);
		Button button_record = (Button) findViewById(R.id.btn_weekselect_record);
		Button button_no_recored = (Button) findViewById(R.id.btn_weekselect_norecord);
		title.setText("周视图选择");
		button_record.setText("带记事周视图");
		button_no_recored.setText("不带记事周视图");
		// 设置默认返回值
		setResult(RESULT_CANCELED);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			// init() keeps running after finish(), so both listeners are still set.
			finish();
		}
		// This is the same button as button_record, the "with notes" choice.
		Button btnSelectSelectWeek = (Button) findViewById(R.id.btn_weekselect_record);
		btnSelectSelectWeek.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 1 selects the week view with notes. The preference is saved before the update
				// service starts.
				SPUtil.putInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "selectWeek", 1);
				Intent mIntent = new Intent(SelectWeekActivity.this, RecordWeekUpdateService.class);
				startService(mIntent);
				
				Intent resultValue = new Intent();
				// The host uses this widget id together with RESULT_OK to finish adding the
				// widget.
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
				setResult(RESULT_OK, resultValue);
				finish();
			}
		});
		Button btnSelectNoWeek = (Button) findViewById(R.id.btn_weekselect_norecord);
		btnSelectNoWeek.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 0 selects the week view without notes. The remaining steps are the same as for
				// the other button.
				SPUtil.putInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "selectWeek", 0);
				Intent mIntent = new Intent(SelectWeekActivity.this, RecordWeekUpdateService.class);
				startService(mIntent);
				Intent resultValue = new Intent();
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
				setResult(RESULT_OK, resultValue);
				finish();
			}
		});
		
	}
	private void setData() {

	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Umeng pairs this onResume call with the onPause call below to track the session.
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
}
