/*
 * Lets the user switch two notifications, weather and week, on or off. Each switch's state is read
 * from SPUtil preferences when the screen opens, defaulting to on, and is written back on every
 * change. Turning a switch off cancels its notification through NotificationManager; turning it on
 * sends a broadcast asking for that notification to be rebuilt. findViewById must run before
 * initView, because the state setters write into the views and use the manager that initView
 * fetches first.
 */
package com.nornenix.lifecalendar.activity.notifiset;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AddExitActivity;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.util.SPUtil;

public class NotificationSetActivity extends BaseActivity implements View.OnClickListener {

	private NotificationManager nm;
	
	private LinearLayout lay_back;
	private TextView weather_state_tips;
	private CheckBox weather_box;
	private TextView week_state_tips;
	private CheckBox week_box;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_set);
		AddExitActivity.addActivity(this);
		this.findViewById();
		this.initView();
		this.initListener();
	}

	private void findViewById() {
		RelativeLayout title=(RelativeLayout) this.findViewById(R.id.title_layout);
		title.setBackgroundResource(SkinManage.getInstance()
				.getSelectColor(this));
		lay_back = (LinearLayout) this.findViewById(R.id.lay_back);
		weather_state_tips = (TextView) findViewById(R.id.weather_state_tips);
		weather_box = (CheckBox) findViewById(R.id.weather_box);
		week_state_tips = (TextView) findViewById(R.id.week_state_tips);
		week_box = (CheckBox) findViewById(R.id.week_box);
	}

	private void initView() {
		// Fetched before the two setters below run, since either one calls nm.cancel when its
		// stored flag is false.
		nm=(NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		boolean weatherFlag = SPUtil.getBoolean(this, "enable_weather_notification", true);
		// Applying the stored value also re-sends the update broadcast each time the screen opens
		// with that option on.
		this.setWeatherBoxState(weatherFlag);
		boolean weekFlag = SPUtil.getBoolean(this, "enable_week_notification", true);
		this.setWeekBoxState(weekFlag);
		
	}

	private void initListener() {
		lay_back.setOnClickListener(this);
		weather_box.setOnClickListener(this);
		week_box.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_back:
			this.finish();
			break;
		case R.id.weather_box:
			// A CheckBox has already toggled itself when its click listener runs, so this line
			// restores the old state and the next line passes on the new one. Example: box off,
			// click flips it on; here it goes back to off, and setWeatherBoxState(!false) turns it
			// on with label, preference and notification updated together.
			weather_box.setChecked(!weather_box.isChecked());
			this.setWeatherBoxState(!weather_box.isChecked());
			break;
		case R.id.week_box:
			week_box.setChecked(!week_box.isChecked());
			this.setWeekBoxState(!week_box.isChecked());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Keeps the checkbox, its on/off label, the stored preference and the live notification in
	 * step; off cancels the notification with id 10000.
	 */
	public void setWeatherBoxState(boolean checkeFlag) {
		weather_box.setChecked(checkeFlag);
		weather_state_tips.setText(checkeFlag ? "已开启" : "已关闭");
		SPUtil.putBoolean(this, "enable_weather_notification", checkeFlag);
		if (!checkeFlag) {
			nm.cancel(10000);
		} else {
			Intent intent = new Intent("update_notification_action");
			this.sendBroadcast(intent);
		}
	}
	
	/**
	 * Same steps as setWeatherBoxState, but for the week option, its own broadcast action and
	 * notification id 20000.
	 */
	public void setWeekBoxState(boolean checkeFlag) {
		week_box.setChecked(checkeFlag);
		week_state_tips.setText(checkeFlag ? "已开启" : "已关闭");
		SPUtil.putBoolean(this, "enable_week_notification", checkeFlag);
		if (!checkeFlag) {
			nm.cancel(20000);
		} else {
			Intent intent = new Intent("update_notification_week_action");
			this.sendBroadcast(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
