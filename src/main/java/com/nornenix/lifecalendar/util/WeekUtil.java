package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class WeekUtil {
	/**
	 * 获取该月1号是当年的第几周
	 * 
	 * @param cale
	 * @return
	 */
	private int getWeekByYear(Calendar cale) {
		cale.set(Calendar.DAY_OF_MONTH, 1);
		return cale.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * 在LinearLayout中添加每周从1~末尾周数
	 * 
	 * @param linearLayour
	 * @param cal
	 * @param context
	 * @param all
	 *            显示的周数
	 */
	public void setWeek(LinearLayout linearLayour, Calendar cal,
			Context context, int all) {
		linearLayour.removeAllViews();
		int week = getWeekByYear(cal);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		if (month == 0) {
			week = 1;
		} else if (year <= 2014 && year >= 2012) {
			week = week;
		} else {
			week = week + 1;
		}
		int all_ = week + all;

		for (int i = week; i < all_; i++) {
			TextView textView = new TextView(context);
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			textView.setLayoutParams(layout);
			textView.setTextColor(Color.parseColor("#333333"));
			textView.setGravity(Gravity.CENTER);
			textView.setText(new StringBuilder().append(i).append("周")
					.toString());
			linearLayour.addView(textView);

		}
	}
}
