/*
 * Shows a festival reminder screen. onCreate reads three extras from the launching Intent: the
 * message, the lunar date text and an int-encoded solar date. It formats the solar date as
 * year-month-day text, fills three text views, and wires the close button to finish the activity.
 * Resume and pause are forwarded to MobclickAgent analytics.
 */
package com.nornenix.lifecalendar.activity.timesignalremind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AddExitActivity;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.util.CalendarUtil;

/**
 * 节日提醒Activity
 */
public class HolidayRemindActivity extends BaseActivity {
	/**节日短信内容*/
	private TextView tv_festival_msg;
	/**节日出现的公历日期*/
	private TextView tv_solar_date;
	/**节日对应的农历日期*/
	private TextView tv_lunar_date;
	/**关闭按钮*/
	private Button btn_close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holidayremind);
		//添加该Activity到AddExitActivity
		AddExitActivity.addActivity(this);
		//获取该界面各个控件对象
		tv_festival_msg = (TextView) findViewById(R.id.tv_holiday_remind_festival_msg);
		tv_solar_date = (TextView) findViewById(R.id.tv_holiday_remind_solar_date);
		tv_lunar_date = (TextView) findViewById(R.id.tv_holiday_remind_lunar_date);
		btn_close = (Button) findViewById(R.id.btn_holiday_remind_close);
		//获取传递过来的Intent对象
		Intent intent = getIntent();
		//获取传递过来的节日短信内容、该节日的农历日期和該节日所在公历日期的Int数值
		String festivalMsg = intent.getStringExtra("festivalMsg");
		// getStringExtra returns null when an extra is absent, and that null is passed straight to
		// setText below.
		String festivalLunarDate = intent.getStringExtra("festivalLunarDate");
		String festivalSolarDateStr = "";
		// A missing extra yields the default 0, which the check below treats as no date, so the
		// solar date label stays empty.
		int festivalSolarDate = intent.getIntExtra("festivalSolarDate", 0);
		if(festivalSolarDate != 0){
			// Only entries 1 to 3 of the returned array are used, as year, month and day, so the
			// array must hold at least four entries.
			int[] ymdw = CalendarUtil.getYearMonthDayFromDateTime(festivalSolarDate);
			festivalSolarDateStr = ymdw[1] + "年" + ymdw[2] + "月" + ymdw[3] + "日";
		}
		//设置各个信息的显示
		tv_festival_msg.setText(festivalMsg);
		tv_solar_date.setText(festivalSolarDateStr);
		tv_lunar_date.setText(festivalLunarDate);
		
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics library sees each visible period of
		// this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
