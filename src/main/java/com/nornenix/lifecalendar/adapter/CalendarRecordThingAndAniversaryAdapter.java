/*
 * Backs a list that mixes three kinds of rows, chosen by each item's comid: plain titles, records
 * with a title and body, and anniversaries. The constructor takes one snapshot of today's solar
 * and lunar dates as yyyyMMdd integers, and every anniversary row is measured against that
 * snapshot. An anniversary stores its date as a signed integer: a positive value is a solar
 * yyyyMMdd and a negative value is a lunar date whose absolute value is yyyyMMdd. From that date
 * the row shows "今" or the days until the next occurrence, an age label picked by the remind's
 * HOLIDAYTYPE parameter, and the occurrence date. Because today is fixed at construction, an
 * adapter kept past midnight goes on using the old day.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.lunar.Lunar;
import com.nornenix.lifecalendar.model.RecordThing;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.util.AniversaryHandleUtil;
import com.nornenix.lifecalendar.util.CalendarUtil;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.StringUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class CalendarRecordThingAndAniversaryAdapter extends BaseAdapter{
	/**
	 * Row types returned by getItemViewType; TYPE_COUNT is the number of view types reported to
	 * the list for recycling.
	 */
	static private final int TYPE_TITLE = -1;
	static private final int TYPE_RECORD = 2;
	static private final int TYPE_ANIVERSARY = 3;
	static private final int TYPE_COUNT = 4;
	private Context mContext;
	
	private SQLiteRemind sqlRemind = null;
	
	/**
	 * Read directly by getView and getItemViewType on every bind, so callers that replace or edit
	 * it must call notifyDataSetChanged.
	 */
	public List<RecordThing> dataList = null;
	public CalendarRecordThingAndAniversaryAdapter(Context context,List<RecordThing> list){
		dataList = list;
		mContext = context;
		sqlRemind = new SQLiteRemind(context);
		calendarNow = Calendar.getInstance();
		yearNow = calendarNow.get(Calendar.YEAR);
		monthNow = calendarNow.get(Calendar.MONTH)+1;
		dayNow = calendarNow.get(Calendar.DATE);
		mTodayCalendar = Calendar.getInstance();
		mTodayLunarInfo = new Lunar(mTodayCalendar.getTimeInMillis());
		
		// Month and day are padded to two digits so the string sorts as yyyyMMdd, e.g. month 3 and
		// day 7 add "0307" after the year digits.
		String nowDayStr = yearNow+formattingDate(monthNow)+formattingDate(dayNow);

		nowDay = Integer.parseInt(nowDayStr); 
		//当前计算机农历时间
		Lunar calendarLunarNow = new Lunar(calendarNow.getTimeInMillis());
		int clY = calendarLunarNow.getLunarYear();
		int clM = calendarLunarNow.getLunarMonth();
		int clD = calendarLunarNow.getLunarDay();
		String nowLunarStr = clY+formattingDate(clM)+formattingDate(clD);
		nowLunarDay = Integer.valueOf(nowLunarStr);
	}
	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList != null ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// comid 2 maps to a record row, 3 to an anniversary row, and any other value to a title
		// row.
		return dataList.get(position).getComid() == 2 ? TYPE_RECORD :
				dataList.get(position).getComid() == 3 ? TYPE_ANIVERSARY : TYPE_TITLE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each branch inflates its own layout only when no recycled view is supplied; otherwise it
		// trusts the tag to hold the holder of the matching type.
		if(getItemViewType(position) == TYPE_RECORD){
			ViewHolderRecord vhRecord = null;
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.text_text, null);
				vhRecord = new ViewHolderRecord();
				vhRecord.titleTV = (TextView)convertView.findViewById(R.id.tt_title_tv);
				vhRecord.subTitleTV = (TextView)convertView.findViewById(R.id.tt_subtitle_tv);
				
				convertView.setTag(vhRecord);
			}else{
				vhRecord = (ViewHolderRecord)convertView.getTag();
			}
			vhRecord.titleTV.setText(dataList.get(position).getRecoarTitle());
			vhRecord.subTitleTV.setText(dataList.get(position).getRecoarContext());
			
		}else if(getItemViewType(position) == TYPE_ANIVERSARY){
			ViewHolderAniversary vhAniversary = null;
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.aniversary_item, null);
				vhAniversary = new ViewHolderAniversary();
				vhAniversary.iconIV = (ImageView)convertView.findViewById(R.id.aniversary_item_icon);
				vhAniversary.titleTV = (TextView)convertView.findViewById(R.id.aniversary_item_title);
				vhAniversary.yearTV = (TextView)convertView.findViewById(R.id.aniversary_item_year);
				vhAniversary.createTimeTV = (TextView)convertView.findViewById(R.id.aniversary_item_create_time);
				vhAniversary.dateIntervalTV = (TextView)convertView.findViewById(R.id.aniversary_item_interval);
				
				convertView.setTag(vhAniversary);
			}else{
				vhAniversary = (ViewHolderAniversary)convertView.getTag();
			}
			updateAniversaryView(vhAniversary, dataList.get(position));
		}else{
			ViewHolderTitle vhTitle = null;
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.text, null);
				vhTitle = new ViewHolderTitle();
				vhTitle.titleTV = (TextView)convertView.findViewById(R.id.tv_tv);
				
				convertView.setTag(vhTitle);
			}else{
				vhTitle = (ViewHolderTitle)convertView.getTag();
			}
			vhTitle.titleTV.setText(dataList.get(position).getRecoarTitle());
		}
		return convertView;
	}

	class ViewHolderTitle{
		public TextView titleTV = null;
	}
	class ViewHolderRecord{
		public TextView titleTV = null;
		public TextView subTitleTV = null;
	}
	
	class ViewHolderAniversary{
		ImageView iconIV = null;
		TextView titleTV = null;
		TextView yearTV = null;
		TextView createTimeTV = null;
		TextView dateIntervalTV = null;
	}
	
	/**
	 * Today's calendar and lunar info are passed to getDateIntervalCompare2Today so each row does
	 * not rebuild them.
	 */
	private Calendar mTodayCalendar = null;
	private Lunar mTodayLunarInfo = null;
	private int yearNow ;
	private int monthNow ;
	private int dayNow ;
	/**
	 * Today as a solar yyyyMMdd integer; nowLunarDay is the lunar equivalent.
	 */
	private int nowDay = 0;
	private int nowLunarDay = 0;
	private Calendar calendarNow;
	/**
	 * Any exception while binding is printed and swallowed, leaving views that were not yet set
	 * with whatever the recycled row last showed.
	 */
	private void updateAniversaryView(ViewHolderAniversary vhAniversary,RecordThing thisData){
		try {
			String title = thisData.getRecoarTitle();
			int iconId = AniversaryHandleUtil.getIconResourcesID(mContext, thisData.getHolidayIconIndex());
			vhAniversary.iconIV.setImageResource(iconId);
			// Titles longer than seven characters are cut to the first seven plus "...", so a
			// ten-character title shows seven characters and the ellipsis.
			if(title.length()>7){
				vhAniversary.titleTV.setText(title.substring(0, 7) + "...");
			}else{
				vhAniversary.titleTV.setText(title);
			}
			
			int startDate = thisData.getRtStartDate();
			// A positive start date is solar; zero and negative values take the lunar path.
			if(startDate > 0){
				if(startDate == nowDay){
					vhAniversary.dateIntervalTV.setText("今");
				}else{
					int dateInterval = getDateIntervalCompare2Today(startDate,mTodayCalendar, mTodayLunarInfo);
					// Taking % 10000 keeps only MMdd, so any past year with today's month and day
					// counts as today; an interval of 366 is also shown as today.
					if(dateInterval==366 || startDate % 10000 == nowDay % 10000){
						vhAniversary.dateIntervalTV.setText("今");
					}else{
						vhAniversary.dateIntervalTV.setText(dateInterval+"");
					}
				}
			}else{
				if(Math.abs(startDate) == nowLunarDay){
					vhAniversary.dateIntervalTV.setText("今");
				}else{
					int dateInterval = getDateIntervalCompare2Today(startDate,mTodayCalendar, mTodayLunarInfo);
					// A lunar date with today's lunar month and day is shown as today.
					if(Math.abs(startDate) % 10000 == nowLunarDay % 10000){ //不考虑闰月情况，农历那天比当前时间小,按一年算
						vhAniversary.dateIntervalTV.setText("今");
					}else{
						vhAniversary.dateIntervalTV.setText(dateInterval+"");
					}
				}
			}
			//间隔年份。根据HOLIDAYTYPE参数来分情况
			String result = "";
			 Remind remind = thisData.getRemind();
	         // If the record has no Remind, this call throws and the catch below ends the bind, so
	         // the age label and date stay unset.
	         Map<String, String> mapsPrm = StringUtil.getMaps(remind.getRemindParam());
			{
				String[] aniversaryDate = DateUtil.dateYYYY_MM_DD(Math.abs(startDate)).split("-");
				// Age is the current solar year minus the stored year; for a lunar date the stored
				// year is a lunar year.
				int age = yearNow - Integer.parseInt(aniversaryDate[0]);
				int holidayType = 0;
				if(mapsPrm.get("HOLIDAYTYPE") == null){
					holidayType = 0;
				}else{
					holidayType = Integer.parseInt(mapsPrm.get("HOLIDAYTYPE"));
				}
				
				// HOLIDAYTYPE 0, or a missing parameter, uses the koppel string; 1 uses the
				// anniversary string; any other value leaves the label empty.
				switch(holidayType){
					case 0:
						result = "[" + age + mContext.getResources().getString(R.string.str_anniversary_koppel) + "]";
						break;
					case 1:
						result = "[" + age + mContext.getResources().getString(R.string.str_anniversary) + "]";
						break;
					default:
						break;
				}
			}
			
			vhAniversary.yearTV.setText(result);
			vhAniversary.createTimeTV.setText(showRemindDate(startDate));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Pads a single digit with a leading zero: 7 becomes "07", while 12 stays "12".
	 */
	private String formattingDate(int date){
		String isDate = ""+date;
		if(1 == isDate.length()){
			isDate = "0"+isDate;
		}
		return isDate;
	}
	
	/**
	 * Returns the days from today to the next occurrence of the start date's month and day, using
	 * lunar arithmetic when the first decoded value is negative and solar otherwise. Null
	 * arguments fall back to the current time.
	 */
	private int getDateIntervalCompare2Today(int startDate,Calendar todayCalendar, Lunar todayLunar){
		if(todayCalendar == null || todayLunar == null){
			todayCalendar = Calendar.getInstance();
			todayLunar = new Lunar(todayCalendar.getTimeInMillis());
		}
			int result = 0;
			int[] values = CalendarUtil.getYearMonthDayFromDateTime(startDate);
			int year = values[1];
			int month = values[2];
			int day = values[3];
			//计算日历间隔天数(公历或者农历)
			if(values[0] < 0){
				int lunarYear = todayLunar.getLunarYear();
				int lunarMonth = todayLunar.getLunarMonth();
				int lunarDay = todayLunar.getLunarDay();
				// A month and day on or before today are already past this year, so the count runs
				// to that month and day in the next lunar year.
				if(month < lunarMonth || (month == lunarMonth && day <= lunarDay)){
					result = Lunar.getDayCountBetween2LunarCalendar(lunarYear+1, 
							month, day, lunarYear, lunarMonth, lunarDay);
				}else{
					result = Lunar.getDayCountBetween2LunarMonthDay( lunarYear, 
							month, day, lunarMonth, lunarDay);
				}
			}else{
				int solarYear = todayCalendar.get(Calendar.YEAR);
				int solarMonth = todayCalendar.get(Calendar.MONTH)+1;
				int solarDay = todayCalendar.get(Calendar.DATE);
				// The solar path applies the same rule: a date on or before today is counted into
				// next year, and a later date is counted within this year.
				if(month < solarMonth || (month == solarMonth && day <= solarDay)){
					result = CalendarUtil.getDayCountBetween2SolarCalendar(solarYear + 1, month, day, solarYear, solarMonth, solarDay);
				}else{
					result = CalendarUtil.getDayCountBetween2SolarCalendar(solarYear , month, day, solarYear, solarMonth, solarDay);
				}
			}
		return result;
	}
	/**
	 * Computes the same age label off the main thread, loading the record's Remind from the
	 * database first if it is missing, then sets the given TextView on the UI thread.
	 */
	class UpdateAniversaryTask extends AsyncTask<Void, Void, String>{

		private TextView yearTV;
		private RecordThing aniversary;
		public UpdateAniversaryTask(TextView yearTV,RecordThing aniversary){
			this.yearTV = yearTV;
			this.aniversary = aniversary;
		}
		@Override
		protected String doInBackground(Void... params) {
			String result = "";
			 if(aniversary.getRemind() == null){
	             // Reminds are matched on remindId equal to the record id; when several rows
	             // match, only the first is kept on the record.
	             String where = " and remindId = '" + aniversary.getRecordId() + "'";
	             List<Remind> remindList = sqlRemind.getCollectByWhere(where);
	             if(remindList.size() > 0){
	            	 aniversary.setRemind(remindList.get(0));
	             }
	         }
			 Remind remind = aniversary.getRemind();
	         // If no Remind was found in the database, this dereference throws inside
	         // doInBackground.
	         Map<String, String> mapsPrm = StringUtil.getMaps(remind.getRemindParam());
	         //间隔年份
			 int startDate = aniversary.getRtStartDate();
			 {
				String[] aniversaryDate = DateUtil.dateYYYY_MM_DD(Math.abs(startDate)).split("-");
				int age = yearNow - Integer.parseInt(aniversaryDate[0]);
				int holidayType = 0;
				if(mapsPrm.get("HOLIDAYTYPE") == null){
					holidayType = 0;
				}else{
					holidayType = Integer.parseInt(mapsPrm.get("HOLIDAYTYPE"));
				}
				
				switch(holidayType){
					case 0:
						result = "[" + age + mContext.getResources().getString(R.string.str_anniversary_koppel) + "]";
						break;
					case 1:
						result = "[" + age + mContext.getResources().getString(R.string.str_anniversary) + "]";
						break;
					default:
						break;
				}
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			yearTV.setText(result);
			super.onPostExecute(result);
		}
		
	}
	/**
	 * Builds the display text for this year's occurrence: the month and day come from the stored
	 * date, but the year is always the current solar year. Lunar dates render as the Chinese year
	 * string with lunar month and day names, and any parse failure returns an empty string.
	 */
	private String showRemindDate(int startDate) {
		String showDate = "";
		try {
			String[] aniversaryDate = DateUtil.dateYYYY_MM_DD(Math.abs(startDate)).split("-");
			int year = Integer.parseInt(aniversaryDate[0]);
			int month = Integer.parseInt(aniversaryDate[1]);
			int day = Integer.parseInt(aniversaryDate[2]);
			if (startDate < 0) {
				showDate = Lunar.getChineseYearStr(this.yearNow)
						+ "年" + Lunar.getLunarMonthString(month) + "月"
						+ Lunar.getLunarDayString(day);
			} else {
				showDate = this.yearNow + "年" + month + "月" + day + "日";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return showDate;
	}
}
