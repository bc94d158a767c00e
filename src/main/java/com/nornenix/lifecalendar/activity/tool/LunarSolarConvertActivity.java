/*
 * Lets the user choose a date, entered as either a solar or a lunar date, and on pressing search
 * shows that date in both lunar and solar form. onCreate loads the layout, finds the views, fills
 * the start-day label from mCurrentCalendar, creates the picker dialog and registers the click
 * handlers. Tapping the label opens the picker, and its callback changes mCurrentCalendar. The
 * search button then renders whatever mCurrentCalendar holds into the two result labels.
 * mCurrentCalendar is the only state that the picker callback and the display method share.
 */
package com.nornenix.lifecalendar.activity.tool;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.dialog.DialogPrompt;
import com.nornenix.lifecalendar.activity.uiinterface.UIInterface;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.lunar.Lunar;
import com.nornenix.lifecalendar.util.LunarDay;
import com.nornenix.lifecalendar.util.NumberHelper;
import com.nornenix.lifecalendar.util.ToastUtil;

import java.util.Calendar;

public class LunarSolarConvertActivity extends BaseActivity implements View.OnClickListener, UIInterface.OnDateTimePicker {
	private DialogPrompt mDialogPrompt;
	private ImageView mBackImageView;
	private TextView mStartDayTextView, mSolorTextView, mLunarTextView;
	private Button mSearchButton;
	private Calendar mTodayCalendar = Calendar.getInstance();
	/**
	 * Starts at the current date and time. It is the only date the search button shows, and the
	 * picker callback either sets its fields or replaces the whole object.
	 */
	private Calendar mCurrentCalendar = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_solor_lunar_convert);
		findView();
		// findView must run before this, because initData writes to mStartDayTextView; the dialog
		// is also created here, before the listeners that open it are attached.
		initData();
		initListener();
	}

	private void findView() {
		mBackImageView = (ImageView) findViewById(R.id.solor_lunar_back_iv);
		mStartDayTextView = (TextView) findViewById(R.id.solor_lunar_startday_tv);
		mSolorTextView = (TextView) findViewById(R.id.convert_solor_tv);
		mLunarTextView = (TextView) findViewById(R.id.convert_lunar_tv);
		mSearchButton = (Button) findViewById(R.id.covnert_search_btn);
	}

	private void initData() {
		// Calendar.MONTH is zero-based, so one is added before the month is padded by
		// NumberHelper.leftFillZero.
		mStartDayTextView.setText(new StringBuilder(getResources().getString(
				R.string.str_start_day)).append(mCurrentCalendar.get(Calendar.YEAR))
				.append("年")
				.append(NumberHelper.leftFillZero(mCurrentCalendar.get(Calendar.MONTH) + 1))
				.append("月")
				.append(NumberHelper.leftFillZero(mCurrentCalendar.get(Calendar.DAY_OF_MONTH)))
				.append("日").toString());
		mDialogPrompt = new DialogPrompt();
	}

	private void initListener() {
		mBackImageView.setOnClickListener(this);
		mStartDayTextView.setOnClickListener(this);
		mSearchButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.solor_lunar_back_iv:
			finish();
			break;
		case R.id.solor_lunar_startday_tv:
			// Packs the current date as a yyyyMMdd integer: year 2000, MONTH 2 and day 5 give
			// 2000*10000 + 3*100 + 5 = 20000305. The -1 becomes the callback's number argument.
			mDialogPrompt.showDateTimePickerYMD(this, this, -1,
					mCurrentCalendar.get(Calendar.YEAR) * 10000
					+ (mCurrentCalendar.get(Calendar.MONTH) + 1) * 100
					+ mCurrentCalendar.get(Calendar.DAY_OF_MONTH), true);
			break;
		case R.id.covnert_search_btn:
			updateMonthView();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDateTimePicketDialog(int year, int month, int day, int number) {
		LogUtil.e("json", "onDateTimePicketDialog:year" + year + ".month"
				+ month + ".day" + day);

		try {
			// Only the -1 request sent from onClick is handled; other numbers are ignored.
			if (number == -1) {
				// A positive year means a solar pick; the picker's month is 1-based, so month - 1
				// converts it for Calendar, and the time-of-day fields are kept.
				if (year > 0) {
					mCurrentCalendar.set(year, month - 1, day);
					mStartDayTextView.setText("起始日：" + mCurrentCalendar.get(Calendar.YEAR)
							+ "年" + (mCurrentCalendar.get(Calendar.MONTH) + 1) + "月"
							+ mCurrentCalendar.get(Calendar.DAY_OF_MONTH) + "日");
				} else {
					// negative values carry a lunar date
					Calendar tmpMCurrentCalendar = Lunar.getSolarCalendarFromLunar(
							year * -1,
							month * -1,
							day * -1, 2000L);
					// A null result or a year after 2050 shows a toast and leaves mCurrentCalendar
					// and the label as they were.
					if (tmpMCurrentCalendar == null||tmpMCurrentCalendar.get(Calendar.YEAR)>2050) {
						ToastUtil.showToast(this, "暂时无法定位到指定日期  ",
								Toast.LENGTH_SHORT);
					} else {
						// The converted Calendar object replaces the field outright instead of
						// having its fields copied.
						mCurrentCalendar = tmpMCurrentCalendar;
						mStartDayTextView.setText("起始日：" + mCurrentCalendar.get(Calendar.YEAR)
								+ "年" + (mCurrentCalendar.get(Calendar.MONTH) + 1) + "月"
								+ mCurrentCalendar.get(Calendar.DAY_OF_MONTH) + "日");
					}
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onZDYPicketDialog(int day, int number) {
	}

	@Override
	public void onWeekPicketDialog(int number, int position) {
	}

	/**
	 * Builds both LunarDay and Lunar from the same mCurrentCalendar. The lunar line joins
	 * cyclical(), getYearN(), the lunar month with "月" appended, and the lunar day. The solar line
	 * prints the month plus one, without padding.
	 */
	private void updateMonthView() {
		LunarDay lunarDay = new LunarDay(mCurrentCalendar);
		Lunar lunar = new Lunar(mCurrentCalendar.getTimeInMillis());
			String lunarMonthStr = new StringBuilder(lunar.getLunarMonthString()).append("月").toString();
			String lunarDayStr = lunar.getLunarDayString();	
				mLunarTextView.setText("农历：" 
						+ lunarDay.cyclical()
						+ lunarDay.getYearN() + lunarMonthStr + lunarDayStr);
				mSolorTextView.setText("公历:" + mCurrentCalendar.get(Calendar.YEAR) + "年"
						+ (mCurrentCalendar.get(Calendar.MONTH) + 1) + "月"
						+ mCurrentCalendar.get(Calendar.DAY_OF_MONTH) + "日");
	}
}
