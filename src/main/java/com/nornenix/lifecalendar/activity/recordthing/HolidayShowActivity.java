/*
 * Detail screen for a public holiday or solar term, built entirely in onCreate from intent extras.
 * The title depends on type, and the name is shown as given. When festDay parses to a positive
 * number, it is split into year, month and day, which are used to show the solar date, the lunar
 * month and day from CalendarUtil, and the number of days between that date and today.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.jni.calendar.LunarInfo;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.StringUtil;

import java.util.Calendar;

/**
 * 节日详情：公众节日（type 0）或节气（type 1）的名称、日期（festDay 为 yyyyMMdd）、农历和距今天数
 */
public class HolidayShowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_holiday_show);
		findViewById(R.id.rl_title).setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Bundle bundle = getIntent().getExtras();
		// A missing extras bundle leaves the name empty, the type 0, and the date rows unfilled.
		String festDesc = bundle == null ? null : bundle.getString("festDesc");
		String festDay = bundle == null ? null : bundle.getString("festDay");
		int type = bundle == null ? 0 : bundle.getInt("type", 0);
		((TextView) findViewById(R.id.tv_title)).setText(type == 1 ? "二十四节气" : "公众节日");
		((TextView) findViewById(R.id.tv_holiday_name)).setText(festDesc == null ? "" : festDesc);

		int date = StringUtil.toInt(festDay);
		if (date > 0) {
			// For example, 19010203 splits into year 1901, month 2 (19010203 / 100 = 190102, then
			// % 100) and day 3.
			int year = date / 10000;
			int month = date / 100 % 100;
			int day = date % 100;
			((TextView) findViewById(R.id.tv_holiday_date)).setText(year + "年" + month + "月" + day + "日");
			LunarInfo lunarInfo = CalendarUtil.getLunarInfo(year, month, day);
			((TextView) findViewById(R.id.tv_holiday_lunar)).setText("农历" + DateUtil.getNongStrMonth(lunarInfo.lunmonth, lunarInfo.lunday));
			Calendar now = Calendar.getInstance();
			int days = DateUtil.getDayCountBetween2SolarCalendar(year, month, day, now.get(Calendar.YEAR),
					now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
			String daysStr;
			// Positive counts are shown as days remaining, negative ones are negated and shown as
			// days passed, and zero is shown as today.
			if (days > 0) {
				daysStr = "还差" + days + "日";
			} else if (days < 0) {
				daysStr = "已过去" + (-days) + "日";
			} else {
				daysStr = "今天";
			}
			((TextView) findViewById(R.id.tv_holiday_days)).setText(daysStr);
		}
	}
}
