/*
 * Shows holidays in a RecyclerView; each row gives a description, the solar date with its lunar
 * month and day, and a day count relative to today. setData replaces the held entries and addData
 * appends to them, and neither calls a notify method, so the view changes only after the caller
 * notifies the adapter. onBindViewHolder parses the yyyyMMdd festDay and asks DateUtil for the day
 * difference and CalendarUtil for the lunar date. It then picks the labels by the sign of that
 * difference.
 */
package com.nornenix.lifecalendar.adapter.record;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.jni.calendar.LunarInfo;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.model.HolidayBean;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HolidayRecyclerAdapter extends RecyclerView.Adapter<HolidayRecyclerAdapter.ViewHolder> {
	/**
	 * Created lazily by setData or addData and null until then, which getItemCount reports as 0
	 * items.
	 */
	private List<HolidayBean> recordThingList;
	/**
	 * festDay strings are parsed as yyyyMMdd, for example "20240101". displayDateFormat renders the same
	 * date for display.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
	private SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

	public void setData(List<HolidayBean> thingList) {
		// Entries are copied into the adapter's own list, which is reused and cleared, so the
		// caller's list is never held directly.
		if (recordThingList == null) recordThingList = new ArrayList<>();
		recordThingList.clear();
		if (null != thingList)
			recordThingList.addAll(thingList);
	}

	public void addData(List<HolidayBean> thingList) {
		if (recordThingList == null) recordThingList = new ArrayList<>();
		if (null != thingList)
			recordThingList.addAll(thingList);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_holiday_recycler, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		String festDec = recordThingList.get(position).getFestDesc();
		// Descriptions containing the digit 2 lose their last four characters: "AB2024" becomes
		// "AB".
		if (!StringUtil.isNullOrEmpty(festDec) && festDec.contains("2")) {
			festDec = festDec.substring(0, festDec.length() - 4);
		}
		holder.mJpushmsgTitle.setText(festDec);

		String fesdate = recordThingList.get(position).getFestDay();

		try {
			// i stays 0 when festDay is null or empty, so such a row takes the zero branch below.
			int i = 0;
			if (!StringUtil.isNullOrEmpty(fesdate)) {
				Date date = dateFormat.parse(fesdate);
				Calendar calendarNow = Calendar.getInstance();
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				// Calendar.MONTH counts from 0, hence the +1 on both dates before they go to the
				// day-count helper.
				i = DateUtil.getDayCountBetween2SolarCalendar(
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH) + 1,
						calendar.get(Calendar.DAY_OF_MONTH),
						calendarNow.get(Calendar.YEAR),
						calendarNow.get(Calendar.MONTH) + 1,
						calendarNow.get(Calendar.DAY_OF_MONTH));

				LunarInfo lunarInfo = CalendarUtil.getLunarInfo(calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
				// The content joins the yyyy年MM月dd日 form of the date, two spaces, and the lunar
				// month and day text built from lunarInfo.
				holder.mJpushmsgContent.setText(displayDateFormat.format(date) + "  " + DateUtil.getNongStrMonth(lunarInfo.lunmonth, lunarInfo.lunday));
			}
			// The magnitude is shown in every case; a negative i takes the passed label, a
			// positive one the remaining label, and zero replaces the number with the today text
			// and blanks both labels.
			holder.mDays.setText(Math.abs(i) + "");
			if (i < 0) {
				holder.mDaysTitle.setText("已过去");
				holder.mDaysEnd.setText("日");
			} else if (i > 0) {
				holder.mDaysTitle.setText("还差");
				holder.mDaysEnd.setText("日");
			} else if (i == 0) {
				holder.mDays.setText("今天");
				holder.mDaysTitle.setText("");
				holder.mDaysEnd.setText("");
			}
		} catch (ParseException e) {
			// On a parse failure the exception is only printed, and none of the day views are
			// updated in this bind.
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		return null != recordThingList ? recordThingList.size() : 0;
	}


	/**
	 * Looks up the five text views once for each inflated row.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		private TextView mJpushmsgTitle;
		private TextView mJpushmsgContent;
		private TextView mDays;
		private TextView mDaysTitle;
		private TextView mDaysEnd;

		public ViewHolder(View itemView) {
			super(itemView);
			mJpushmsgTitle = (TextView) itemView.findViewById(R.id.jpushmsg_title);
			mJpushmsgContent = (TextView) itemView.findViewById(R.id.jpushmsg_content);
			mDays = (TextView) itemView.findViewById(R.id.holiday_date_days);
			mDaysTitle = (TextView) itemView.findViewById(R.id.holiday_date_days_title);
			mDaysEnd = (TextView) itemView.findViewById(R.id.tv_day_end);
		}
	}
}
