/*
 * Builds the welcome screen's day page as a single centred TextView and tracks which day it shows.
 * When resumed after midnight it refreshes to today, and taps are passed to the registered
 * FlipListener.
 */
package com.nornenix.lifecalendar.activity.main;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.lifecalendar.activity.AppSettings;

import java.util.Calendar;

/**
 * 欢迎页的日子页：显示一天的公历、星期与农历；点一下翻到设置页（由 FlipListener 处理）。
 */
public class FlipPresenter {

	/** 日子页被点击、要翻到设置页时回调 */
	public interface FlipListener {
		void onFlip();
	}

	private final TextView mDayView;
	private FlipListener mListener;
	/** 正在显示的日子，yyyyMMdd */
	private int mDay;

	public FlipPresenter(Activity activity, AppSettings settings) {
		mDayView = new TextView(activity);
		mDayView.setGravity(Gravity.CENTER);
		mDayView.setTextSize(22);
		mDayView.setTextColor(Color.BLACK);
		mDayView.setBackgroundColor(Color.WHITE);
		mDayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that arrive before setListener has been called are ignored.
				if (mListener != null) {
					mListener.onFlip();
				}
			}
		});
	}

	public View getView() {
		return mDayView;
	}

	public void setListener(FlipListener listener) {
		mListener = listener;
	}

	/**
	 * 一天（yyyyMMdd）的文字：公历年月日、星期，下一行农历月日
	 */
	public static String dayText(int day) {
		Calendar calendar = Calendar.getInstance();
		// Calendar months are 0-based, hence the -1; the time fields keep the current time.
		calendar.set(day / 10000, day / 100 % 100 - 1, day % 100);
		return calendar.get(Calendar.YEAR) + "年" + CalendarUtil.getMonthDay(calendar) + " "
				+ CalendarUtil.getWeeknum(calendar, false) + "\n" + CalendarUtil.getLunarMonthDayInfo(calendar);
	}

	/**
	 * 显示一天（yyyyMMdd）及其文字，由加载线程在主线程调用
	 */
	public void showDay(int day, String text) {
		// The day is stored so that resume can compare it with today.
		mDay = day;
		mDayView.setText(text);
	}

	/**
	 * 重新开始：显示今天
	 */
	public void start() {
		int today = today();
		showDay(today, dayText(today));
	}

	/**
	 * 回到前台：显示的日子已不是今天（过了零点）时换成今天
	 */
	public void resume() {
		// An mDay of 0 means no day has been shown yet, so nothing is replaced.
		if (mDay != 0 && mDay != today()) {
			start();
		}
	}

	private static int today() {
		Calendar cal = Calendar.getInstance();
		// Packs today as year*10000 + month*100 + day, with Calendar's month shifted to 1 to 12.
		return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
	}
}
