/*
 * Lists anniversary records: each row shows an icon, the title, this year's occurrence of the
 * start date and, optionally, the days until that date comes round. Start dates are ints in
 * yyyyMMdd form, positive for solar dates and negated for lunar ones. The constructor packs
 * today's solar and lunar dates the same way so rows can compare against them. getView also reads
 * the first reminder stored for the record and appends to the title either a year count or the
 * days since the start, as the reminder's parameter string selects. Today is fixed when the
 * adapter is built, so all counts are relative to that day.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.lunar.Lunar;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.util.AniversaryHandleUtil;
import com.nornenix.lifecalendar.util.CalendarUtil;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.StringUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AniversaryAdapter extends AdapterBase{
	
	private Context mContext;
	private List<RecordThing> mApplist = null;
	/**
	 * Holds the last list size, so getCount keeps returning it if the list is later set to null.
	 */
	private int mCount = 0;
	/**
	 * Today's calendar and lunar date, passed to getDateIntervalCompare2Today for every row.
	 */
	private Calendar mTodayCalendar = null;
	private Lunar mTodayLunarInfo = null;
	private boolean mIsShowDayInterval = true;
	/**
	 * Field initializers run before the constructor body, so yearNow, monthNow and dayNow are
	 * already set when the constructor packs nowDay.
	 */
	private Calendar calendarNow = Calendar.getInstance();
	private int yearNow = calendarNow.get(Calendar.YEAR);
	private int monthNow = calendarNow.get(Calendar.MONTH) + 1;
	private int dayNow = calendarNow.get(Calendar.DATE);
	private SQLiteRemind sqlRemind = null;
	/**
	 * Today as packed ints, solar and lunar; a year with month 7 and day 9 packs as that year
	 * followed by 0709.
	 */
	private int nowDay = 0;
	private int nowLunarDay = 0;
	public AniversaryAdapter(Context context, List<RecordThing> list, boolean isShowDayInterval) {
		super(context, list);
		mContext = context;
		mApplist = list;
		sqlRemind = new SQLiteRemind(context);
		mIsShowDayInterval = isShowDayInterval;
		mTodayCalendar = java.util.Calendar.getInstance();
		mTodayLunarInfo = new Lunar(mTodayCalendar.getTimeInMillis());
		// formattingDate pads month and day to two digits, so the pieces join into an eight-digit
		// number comparable with stored start dates.
		String nowDayStr = yearNow + formattingDate(monthNow) + formattingDate(dayNow);
		nowDay = Integer.parseInt(nowDayStr);
		Lunar lunar = new Lunar(calendarNow.getTimeInMillis());
		int lunarYear = lunar.getLunarYear();
		int lunarMonth = lunar.getLunarMonth();
		int lunarDay = lunar.getLunarDay();
		String nowLunarStr = lunarYear + formattingDate(lunarMonth) + formattingDate(lunarDay);
		nowLunarDay = Integer.valueOf(nowLunarStr);
	}

	@Override
	public int getCount() {
		if (mApplist != null) {
			mCount = mApplist.size();
		}
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		return mApplist != null ? mApplist.get(position) : null;
	}
	
	/**
	 * Swaps in a new list and redraws; today's values are not recomputed.
	 */
	public void resetAdapterDataList(List<RecordThing> list) {
		mApplist = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Caches the row's child views in the view tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	static class Holder {
		public ImageView iv_item_icon;
		public TextView tv_item_title;
		public TextView tv_item_date;
		public TextView tv_date_interval;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.layout_aniversary_item, null);
			holder = new Holder();
			holder.iv_item_icon = (ImageView) convertView .findViewById(R.id.gv_aniversary_item_icon);
			holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_aniversary_item_title);
			holder.tv_item_date = (TextView) convertView.findViewById(R.id.tv_aniversary_item_date);
			holder.tv_date_interval = (TextView) convertView.findViewById(R.id.tv_date_interval);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		try {
			RecordThing tempRecordThing = mApplist.get(position);
			String title = tempRecordThing.getRecoarTitle();
			int iconId = AniversaryHandleUtil.getIconResourcesID(mContext, tempRecordThing.getHolidayIconIndex());
			holder.iv_item_icon.setImageResource(iconId);
			int startDate = tempRecordThing.getRtStartDate();
			if (mIsShowDayInterval) {
				int dateInterval = 0;
				if (startDate > 0) {//公历处理
					// An exact match with today's packed date shows the today marker without
					// counting days.
					if (startDate == nowDay) {
						holder.tv_date_interval.setText("今");
					} else {
					// Otherwise the days to the next occurrence are counted; % 10000 keeps only
					// MMdd, so a packed value ending 0709 gives 709.
					dateInterval = getDateIntervalCompare2Today(startDate, mTodayCalendar, mTodayLunarInfo);
					// A result of 366 or today's month and day is also shown as today, alongside the
					// exact match above.
					if (dateInterval == 366 || startDate % 10000 == nowDay % 10000) {
						holder.tv_date_interval.setText("今");
					} else {
						holder.tv_date_interval.setText("" + dateInterval);
					}
					}
				} else {//农历处理
					// Lunar start dates are stored negated, so Math.abs restores the packed lunar
					// date before it is compared with nowLunarDay.
					if (Math.abs(startDate) == nowLunarDay) {
						holder.tv_date_interval.setText("今");
					} else {
					dateInterval = getDateIntervalCompare2Today(startDate, mTodayCalendar, mTodayLunarInfo);
					// A lunar date with today's lunar month and day is shown as today.
					if (Math.abs(startDate) % 10000 == nowLunarDay % 10000) {
						holder.tv_date_interval.setText("今");
					} else {
						holder.tv_date_interval.setText("" + dateInterval);
					}
					}
				}
			}
			// showRemindDate renders this year's occurrence, not the original year.
			holder.tv_item_date.setText(showRemindDate(startDate));
			
			// The reminder is found by the record id and only the first match is used; with no
			// match the title is shown without a count.
			List<Remind> remindList = sqlRemind.getCollectByWhere(" and remindId = '" + tempRecordThing.getRecordId() + "'");
			String iTitle = title;
			if (remindList.size() > 0) {
				Remind remind = remindList.get(0);
				// The reminder's parameter string is parsed into keys; an absent HOLIDAYTYPE or
				// HOLIDAYUNITTYPE counts as 0.
				Map<String,String> mapsPrm = StringUtil.getMaps(remind.getRemindParam());   
				// Stored year, month and day split from the packed date; they feed both the year
				// count and the lunar conversion.
				String[] aniversaryDate = DateUtil.dateYYYY_MM_DD(Math.abs(startDate)).split("-");
				int holidayType = 0;
				if (mapsPrm.get("HOLIDAYTYPE") == null) {
					holidayType = 0;
				} else {
					holidayType = Integer.parseInt(mapsPrm.get("HOLIDAYTYPE"));
				}
				int holidayUintYype = 0;
				if (mapsPrm.get("HOLIDAYUNITTYPE") == null) {
					holidayUintYype = 0;
				} else {
					holidayUintYype = Integer.parseInt(mapsPrm.get("HOLIDAYUNITTYPE"));
				}
				int age = 0;
				String unit = "";
				// Unit type 6 counts whole years by subtracting the stored year from the current
				// solar year, ignoring month and day; holidayType 0 or 1 picks the unit text, and
				// any other type leaves it empty.
				if (holidayUintYype == 6) {
					age = yearNow - Integer.parseInt(aniversaryDate[0]);
					if (holidayType == 0)
						unit = mContext.getResources().getString(R.string.str_anniversary_koppel);
					else if (holidayType == 1)
						unit = mContext.getResources().getString(R.string.str_anniversary);
				} else {
					// A lunar start date is turned into its solar day first.
					Date start = startDate < 0 ? Lunar.getSolarCalendarFromLunar(Integer.parseInt(aniversaryDate[0]), Integer.parseInt(aniversaryDate[1]), Integer.parseInt(aniversaryDate[2]), 0L).getTime()
							: DateUtil.getDateByFormat(Math.abs(startDate) + "", "yyyyMMdd");//起始日期对象
					// Elapsed days are the millisecond difference divided by 86,400,000 and
					// truncated, so 36 hours gives 1.
					age = (int) ((calendarNow.getTime().getTime() - start.getTime())/(1000*3600*24));
					unit = mContext.getResources().getString(R.string.str_date);
				}
				iTitle = iTitle + "[" + age + unit +"]";
				
			}
			
			holder.tv_item_title.setText(iTitle);
		} catch (Exception e) {
			// Any failure while filling the row is printed, and the row is returned with only the
			// fields set so far.
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Left-pads a one-digit value with 0, so 7 becomes "07" and 12 stays "12".
	 */
	private String formattingDate(int date) {
		String isDate = date + "";
		if (1 == isDate.length()) {
			isDate = "0" + isDate;
		}
		return isDate;
	}
	
	/**
	 * Formats the start date's month and day with the current year, using lunar year, month and
	 * day strings for negated dates; it returns an empty string if parsing fails.
	 */
	private String showRemindDate(int startDate) {
		String showDate = "";
		try {
			String[] aniversaryDate = DateUtil.dateYYYY_MM_DD(Math.abs(startDate)).split("-");
			int month = Integer.parseInt(aniversaryDate[1]);
			int day = Integer.parseInt(aniversaryDate[2]);
			if(startDate<0){
				showDate = Lunar.getChineseYearStr(yearNow) + "年" + Lunar.getLunarMonthString(month) + "月" + Lunar.getLunarDayString(day);
			}else{
				showDate = yearNow + "年" + month + "月" + day + "日";
			}
		  } catch (Exception e) {
			  e.printStackTrace();
		  }
		   return showDate;
	}
	
	/**
	 * Counts days from today to the next occurrence of the start date's month and day. values[0]
	 * is read as a sign (negative for lunar) and indices 1 to 3 as year, month and day. The stored
	 * year is not used. A month and day on or before today's counts toward next year's occurrence,
	 * so a date equal to today counts a whole year ahead.
	 */
	private int getDateIntervalCompare2Today(int startDate, Calendar todayCalendar,
			Lunar todayLunar) {
		int dateInterval = 0;
		// A null calendar or lunar argument falls back to a freshly read today.
		if (todayCalendar == null || todayLunar == null) {
			todayCalendar = java.util.Calendar.getInstance();
			todayLunar = new Lunar(todayCalendar.getTimeInMillis());
		}
		int[] values = CalendarUtil.getYearMonthDayFromDateTime(startDate);
		int year = values[1];
		int month = values[2];
		int day = values[3];
		if (values[0] < 0) {// 农历处理
			int lunarYear = todayLunar.getLunarYear();
			int lunarMonth = todayLunar.getLunarMonth();
			int lunarDay = todayLunar.getLunarDay();
			// Lunar start dates are compared with today's lunar month and day; solar ones are
			// compared below with today's solar month and day.
			if (month < lunarMonth || (month == lunarMonth && day <= lunarDay)) {
				dateInterval = Lunar.getDayCountBetween2LunarCalendar(lunarYear + 1, month, day, lunarYear, lunarMonth, lunarDay); 
			} else {
				dateInterval = Lunar.getDayCountBetween2LunarMonthDay(lunarYear, month, day, lunarMonth, lunarDay);
			}
		} else {
			int solar_year = todayCalendar.get(Calendar.YEAR);
			int solar_month = todayCalendar.get(Calendar.MONTH) + 1;
			int solar_day = todayCalendar.get(Calendar.DAY_OF_MONTH);
			if (month < solar_month || (month == solar_month && day <= solar_day)) {
				dateInterval = CalendarUtil.getDayCountBetween2SolarCalendar(solar_year + 1, month, day,  
						solar_year, solar_month, solar_day);
			} else {
				dateInterval = CalendarUtil.getDayCountBetween2SolarCalendar(solar_year, month, day,  
						solar_year, solar_month, solar_day);
			}
		}
		return dateInterval;

	}
	
}
