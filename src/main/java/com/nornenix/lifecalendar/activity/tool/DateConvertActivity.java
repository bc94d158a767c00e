/*
 * Lets the user pick two Gregorian dates and shows how many days lie between them. Both Calendar
 * fields start at the current moment. Tapping a date label opens a DatePickerDialog preset to that
 * calendar's date, and the picked date is written back into the same Calendar. showResult then
 * redraws both labels and the difference. The difference is taken between day numbers built in UTC
 * from year, month and day alone, so time of day and the local zone never change it.
 */
package com.nornenix.lifecalendar.activity.tool;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * 日期换算：两个公历日期之间相隔的天数
 */
public class DateConvertActivity extends BaseActivity implements View.OnClickListener {
	private TextView mStartTextView, mEndTextView, mResultTextView;
	private final Calendar mStartCalendar = Calendar.getInstance();
	private final Calendar mEndCalendar = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_date_convert);
		ImageView back = (ImageView) findViewById(R.id.date_convert_back_iv);
		mStartTextView = (TextView) findViewById(R.id.date_convert_start_tv);
		mEndTextView = (TextView) findViewById(R.id.date_convert_end_tv);
		mResultTextView = (TextView) findViewById(R.id.date_convert_result_tv);
		back.setOnClickListener(this);
		mStartTextView.setOnClickListener(this);
		mEndTextView.setOnClickListener(this);
		// Fills the labels once, so before any pick both ends show today and the result reads
		// 相隔0天.
		showResult();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.date_convert_back_iv:
			finish();
			break;
		case R.id.date_convert_start_tv:
			pickDate(mStartCalendar);
			break;
		case R.id.date_convert_end_tv:
			pickDate(mEndCalendar);
			break;
		default:
			break;
		}
	}

	private void pickDate(final Calendar calendar) {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// Only year, month and day change here; the time of day left over from getInstance
				// stays, and dayNumber ignores it.
				calendar.set(year, month, day);
				showResult();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void showResult() {
		mStartTextView.setText("起始日：" + format(mStartCalendar));
		mEndTextView.setText("结束日：" + format(mEndCalendar));
		// abs makes the order of the two dates irrelevant. For example, start 2020-03-01 and end
		// 2020-02-28 give 2 days, since 2020-02-29 lies between them.
		mResultTextView.setText("相隔" + Math.abs(dayNumber(mEndCalendar) - dayNumber(mStartCalendar)) + "天");
	}

	private static String format(Calendar c) {
		// Calendar months are 0-based, hence the +1.
		return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日";
	}

	/** 自 1970-01-01 起的天数（按当天的公历日期，与时区无关） */
	private static long dayNumber(Calendar c) {
		// clear() zeroes every time field, so the UTC instant is exactly midnight and the
		// millisecond count divides into whole days.
		Calendar utc = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		return TimeUnit.MILLISECONDS.toDays(utc.getTimeInMillis());
	}
}
