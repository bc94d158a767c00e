/*
 * Lets the user pick one countdown for a home-screen widget being configured. init marks the
 * result cancelled and reads the widget id from the launching intent, closing the screen when none
 * is given. setData fills two lists from CalendarUtil, each with its own adapter. Tapping an item
 * in either list writes that countdown's day and string to calendar_user under the same two keys.
 * It then starts CountdownWidgetUpdateService and returns RESULT_OK with the widget id.
 */
package com.nornenix.lifecalendar.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.SelectCountDownAdapter;
import com.nornenix.lifecalendar.model.WeightCountdown;
import com.nornenix.lifecalendar.util.CalendarUtil;
import com.nornenix.lifecalendar.widget.service.CountdownWidgetUpdateService;

import java.util.List;

/**
 * Widget configuration screen for choosing the countdown shown on the widget.
 */
public class SelectCountDownActivity extends BaseActivity {
	/**
	 * Stays INVALID_APPWIDGET_ID unless the launching intent supplies an id, and init closes the
	 * screen in that case.
	 */
	int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	private ListView fd_countdown_list;
	private ListView sr_countdown_list;
	private SelectCountDownAdapter selectCountDownAdapter;
	private List<WeightCountdown> fds = null;
	private List<WeightCountdown> srCountdowns = null;
	private SharedPreferences msharedPreferences;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_select_countdown);

		AddExitActivity.addActivity(this);
		init();
		setData();
	}

	private void init() {
		// Set first, so any exit without a pick, including back or the early finish below, returns
		// RESULT_CANCELED to the widget host.
		setResult(RESULT_CANCELED);

		// 获取appWidgetID
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			// finish only schedules the close; the rest of init and setData still run in this
			// call.
			finish();
		}

		// 初始化控件
		fd_countdown_list = (ListView) findViewById(R.id.fd_countdown_list);
		sr_countdown_list = (ListView) findViewById(R.id.sr_countdown_list);
		fd_countdown_list.setVerticalScrollBarEnabled(true);
		sr_countdown_list.setVerticalScrollBarEnabled(true);
		fd_countdown_list.setSelector(R.drawable.widget_select_countdown__hover);
		sr_countdown_list.setSelector(R.drawable.widget_select_countdown__hover);
	}

	private void setData() {
		msharedPreferences = getSharedPreferences("calendar_user", MODE_PRIVATE);
		editor = msharedPreferences.edit();
		// Each list gets its own adapter instance. The field ends up holding only the second
		// adapter, while the first stays reachable through fd_countdown_list.
		fds = CalendarUtil.getWeightCd(SelectCountDownActivity.this);
		selectCountDownAdapter = new SelectCountDownAdapter(
				SelectCountDownActivity.this);
		selectCountDownAdapter.setList(fds);
		fd_countdown_list.setAdapter(selectCountDownAdapter);

		srCountdowns = CalendarUtil.getRecordWeightCd(SelectCountDownActivity.this);
		selectCountDownAdapter = new SelectCountDownAdapter(
				SelectCountDownActivity.this);
		selectCountDownAdapter.setList(srCountdowns);
		sr_countdown_list.setAdapter(selectCountDownAdapter);

		fd_countdown_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// position indexes fds directly, which holds because the adapter was given
						// this same list.
						WeightCountdown weightCountdown = fds.get(position);
						// Both lists write these same two keys, so the latest pick from either
						// list replaces the earlier one. commit completes the write before the
						// service is started.
						editor.putInt("selectCountDown_fd_1",
								weightCountdown.getDay());
						editor.putString("selectCountDown_fd_2",
								weightCountdown.gethString());
						editor.commit();

						// startCountService
						Intent intent = new Intent(SelectCountDownActivity.this,
								CountdownWidgetUpdateService.class);
						// The service is started before the result is set, so the widget update
						// begins as part of the configuration.
						startService(intent);

						// finish
						Intent resultValue = new Intent();
						// The widget id is sent back with RESULT_OK to confirm which widget was
						// configured.
						resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
								mAppWidgetId);
						setResult(RESULT_OK, resultValue);
						finish();
					}
				});
		sr_countdown_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Same steps as the first list, but indexed into srCountdowns, which this
						// list's adapter holds.
						WeightCountdown weightCountdown = srCountdowns.get(position);
						editor.putInt("selectCountDown_fd_1",
								weightCountdown.getDay());
						editor.putString("selectCountDown_fd_2",
								weightCountdown.gethString());
						editor.commit();

						// startService
						Intent intent = new Intent(SelectCountDownActivity.this,
								CountdownWidgetUpdateService.class);
						startService(intent);

						// finish
						Intent resultValue = new Intent();
						resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
								mAppWidgetId);
						setResult(RESULT_OK, resultValue);
						finish();
					}
				});
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
