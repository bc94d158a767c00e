/*
 * Draws a six-week month grid into the month home-screen widget and pushes it to every instance of
 * MonthWidgetProvider. Each start loads the "calendar_user" preferences, rebuilds the whole
 * RemoteViews from scratch in UpdateWidget, then stops the service. The month shown comes from the
 * static yearNumber/monthNumber pair, which falls back to the current month while both are zero.
 * Each day cell shows the solar day, a lunar or special-date label, an optional holiday/workday
 * icon, a count of matching records from SQLiteRecordThing, and an orange highlight for today.
 * Header arrows send start requests to WidgetMonthBufferService, and tapping the body opens the
 * app.
 */
package com.nornenix.lifecalendar.widget.service;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.lunar.Lunar;
import com.nornenix.lifecalendar.util.ChinaHoliday;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.widget.MonthWidgetProvider;

import java.util.Calendar;

/**
 * 类名称：WidgetMonthUpdateService 类描述：widget月
 */
public class WidgetMonthUpdateService extends Service {

	/**
	 * Assigned in onStart before UpdateWidget runs, which reads "startWeek" and "userId" from it.
	 */
	private SharedPreferences msharedPreferences = null;
	/**
	 * 42 cells are six rows of seven columns; the same index i names the same cell in g_id, n_id,
	 * image_id, image_js_id and gn_linear_id, so all five arrays must stay the same length and
	 * order.
	 */
	private int[] g_id = { R.id.gl_text1,R.id.gl_text2,R.id.gl_text3,R.id.gl_text4,R.id.gl_text5,
			R.id.gl_text6,R.id.gl_text7,R.id.gl_text8,R.id.gl_text9,R.id.gl_text10,
			R.id.gl_text11,R.id.gl_text12,R.id.gl_text13,R.id.gl_text14,R.id.gl_text15,
			R.id.gl_text16,R.id.gl_text17,R.id.gl_text18,R.id.gl_text19,R.id.gl_text20,
			R.id.gl_text21,R.id.gl_text22,R.id.gl_text23,R.id.gl_text24,R.id.gl_text25,
			R.id.gl_text26,R.id.gl_text27,R.id.gl_text28,R.id.gl_text29,R.id.gl_text30,
			R.id.gl_text31,R.id.gl_text32,R.id.gl_text33,R.id.gl_text34,R.id.gl_text35,
			R.id.gl_text36,R.id.gl_text37,R.id.gl_text38,R.id.gl_text39,R.id.gl_text40,
			R.id.gl_text41,R.id.gl_text42
	};

	private int[] n_id = { R.id.nl_text1,R.id.nl_text2,R.id.nl_text3,R.id.nl_text4,R.id.nl_text5,
			R.id.nl_text6,R.id.nl_text7,R.id.nl_text8,R.id.nl_text9,R.id.nl_text10,
			R.id.nl_text11,R.id.nl_text12,R.id.nl_text13,R.id.nl_text14,R.id.nl_text15,
			R.id.nl_text16,R.id.nl_text17,R.id.nl_text18,R.id.nl_text19,R.id.nl_text20,
			R.id.nl_text21,R.id.nl_text22,R.id.nl_text23,R.id.nl_text24,R.id.nl_text25,
			R.id.nl_text26,R.id.nl_text27,R.id.nl_text28,R.id.nl_text29,R.id.nl_text30,
			R.id.nl_text31,R.id.nl_text32,R.id.nl_text33,R.id.nl_text34,R.id.nl_text35,
			R.id.nl_text36,R.id.nl_text37,R.id.nl_text38,R.id.nl_text39,R.id.nl_text40,
			R.id.nl_text41,R.id.nl_text42
	};

	/**
	 * Seven column headers, filled from weekStr according to the start-of-week setting.
	 */
	private int[] week_id = { R.id.week_text1,R.id.week_text2,R.id.week_text3,R.id.week_text4,
			R.id.week_text5,R.id.week_text6,R.id.week_text7
	};

	private int[] image_id = { R.id.imageview1,R.id.imageview2,R.id.imageview3,R.id.imageview4,
			R.id.imageview5,R.id.imageview6,R.id.imageview7,R.id.imageview8,R.id.imageview9,
			R.id.imageview10,R.id.imageview11,R.id.imageview12,R.id.imageview13,R.id.imageview14,
			R.id.imageview15,R.id.imageview16,R.id.imageview17,R.id.imageview18,R.id.imageview19,
			R.id.imageview20,R.id.imageview21,R.id.imageview22,R.id.imageview23,R.id.imageview24,
			R.id.imageview25,R.id.imageview26,R.id.imageview27,R.id.imageview28,R.id.imageview29,
			R.id.imageview30,R.id.imageview31,R.id.imageview32,R.id.imageview33,R.id.imageview34,
			R.id.imageview35,R.id.imageview36,R.id.imageview37,R.id.imageview38,R.id.imageview39,
			R.id.imageview40,R.id.imageview41,R.id.imageview42,
	};

	private int[] image_js_id = { R.id.imageview_js1,R.id.imageview_js2,R.id.imageview_js3,R.id.imageview_js4,
			R.id.imageview_js5,R.id.imageview_js6,R.id.imageview_js7,R.id.imageview_js8,R.id.imageview_js9,
			R.id.imageview_js10,R.id.imageview_js11,R.id.imageview_js12,R.id.imageview_js13,R.id.imageview_js14,
			R.id.imageview_js15,R.id.imageview_js16,R.id.imageview_js17,R.id.imageview_js18,R.id.imageview_js19,
			R.id.imageview_js20,R.id.imageview_js21,R.id.imageview_js22,R.id.imageview_js23,R.id.imageview_js24,
			R.id.imageview_js25,R.id.imageview_js26,R.id.imageview_js27,R.id.imageview_js28,R.id.imageview_js29,
			R.id.imageview_js30,R.id.imageview_js31,R.id.imageview_js32,R.id.imageview_js33,R.id.imageview_js34,
			R.id.imageview_js35,R.id.imageview_js36,R.id.imageview_js37,R.id.imageview_js38,R.id.imageview_js39,
			R.id.imageview_js40,R.id.imageview_js41,R.id.imageview_js42
	};
	
	/**
	 * Index 0 is Sunday, so weekStr[DAY_OF_WEEK - 1] gives the label for a Calendar day.
	 */
	private String[] weekStr = { "日", "一", "二", "三", "四", "五", "六" ,};
	
	/**
	 * Static so the displayed month outlives each short-lived service instance; monthNumber is
	 * 1-based, and both being zero means "use today's month".
	 */
	public static int yearNumber = 0;
	public static int monthNumber = 0;
	public static  boolean isClick=false;
	
	private int[] gn_linear_id = {R.id.gn_linear1,R.id.gn_linear2,R.id.gn_linear3,R.id.gn_linear4,R.id.gn_linear5,
			 R.id.gn_linear6,R.id.gn_linear7,R.id.gn_linear8,R.id.gn_linear9,R.id.gn_linear10,
			 R.id.gn_linear11,R.id.gn_linear12,R.id.gn_linear13,R.id.gn_linear14,R.id.gn_linear15,
			 R.id.gn_linear16,R.id.gn_linear17,R.id.gn_linear18,R.id.gn_linear19,R.id.gn_linear20,
			 R.id.gn_linear21,R.id.gn_linear22,R.id.gn_linear23,R.id.gn_linear24,R.id.gn_linear25,
			 R.id.gn_linear26,R.id.gn_linear27,R.id.gn_linear28,R.id.gn_linear29,R.id.gn_linear30,
			 R.id.gn_linear31,R.id.gn_linear32,R.id.gn_linear33,R.id.gn_linear34,R.id.gn_linear35,
			 R.id.gn_linear36,R.id.gn_linear37,R.id.gn_linear38,R.id.gn_linear39,R.id.gn_linear40,
			 R.id.gn_linear41,R.id.gn_linear42};
	
	/**
	 * Created lazily inside the day loop and reused for every later cell and update.
	 */
	private SQLiteRecordThing sqlRT = null;

	/**
	 * stopSelf(startId) ends the service only if no newer start request has arrived, so a quick
	 * second tap is still handled.
	 */
	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
		
		msharedPreferences = this.getSharedPreferences("calendar_user", Context.MODE_PRIVATE);
		
		UpdateWidget(this);

		stopSelf(startId);

		
	}

	private void UpdateWidget(Context context) {
		RemoteViews updateView = new RemoteViews(context.getPackageName(),R.layout.widget_month_layout);
		
		Calendar calendar = Calendar.getInstance();
		int nColor = Color.parseColor("#ffffff");
		updateView.setImageViewResource(R.id.img_month_bg, R.drawable.record_week_widget_bg1);

		// Calendar months are 0-based, hence the +1 when storing and the -1 when setting; the else
		// branch also moves the calendar to the 1st of the stored month.
		if (yearNumber == 0 && monthNumber == 0) {
			yearNumber = calendar.get(Calendar.YEAR);
			monthNumber = calendar.get(Calendar.MONTH) + 1;
		} else {
			calendar.set(yearNumber, monthNumber - 1, 1);

		}
		

		updateView.setTextViewText(R.id.myTextView, new StringBuilder(String.valueOf(yearNumber)).append("年").append(monthNumber).append("月").toString());
		updateView.setTextColor(R.id.myTextView, nColor);
		
		
		//一周从哪天开始
		int iFirstDayOfWeek = msharedPreferences.getInt("startWeek", 1);
		
		// Also moves calendar to day 1 and returns 1 (Sunday) to 7 (Saturday); the day loop below
		// depends on calendar starting on the 1st.
		int firstDayIsWeek = getWeekOfFirstDay(calendar);
		
		for (int i = 0; i < 7; i++) {
			
			// A stored 0 or 1 means a Sunday-first grid; any other value gives a Monday-first
			// grid, where column i shows weekStr[i+1] and the last column shows Sunday.
			if (iFirstDayOfWeek == 1 || iFirstDayOfWeek == 0) {
				updateView.setTextViewText(week_id[i], weekStr[i]);
			} else {
				if (i == 6) {
					updateView.setTextViewText(week_id[i], weekStr[0]);
				} else {
					updateView.setTextViewText(week_id[i], weekStr[i+1]);
				}
			}
		}
		// 一个月有多少天
		int days = oneMonthDays(monthNumber,yearNumber);
		
		// Turns DAY_OF_WEEK into the column of the 1st. Example: a month starting on Tuesday (3)
		// gives column 2 Sunday-first, or 3-2=1 Monday-first; a Sunday start (1) in Monday-first
		// mode goes to column 6.
		if (iFirstDayOfWeek == 1 || iFirstDayOfWeek == 0) {
			// 第一天在第一行中的索引
			firstDayIsWeek = firstDayIsWeek - 1;
			// 例如：每个月的第一天为星期二，则第一天的索引应为2
		} else {
			if(firstDayIsWeek == 1){
				//星期日
				firstDayIsWeek = 6;
			}else{
				firstDayIsWeek = firstDayIsWeek - 2;
			}
		}
		
		// Resets every lunar label to white and hides every record badge before the cells are
		// refilled.
		for(int i=0; i<n_id.length; i++){
			updateView.setTextColor(n_id[i], nColor);
			updateView.setViewVisibility(image_js_id[i], View.GONE);
			
		}
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// 换月 一号不在第一格，就把一号前面的格子置白
		if (firstDayIsWeek != 0) {
			for (int i = 0; i < firstDayIsWeek; i++) {
				updateView.setTextViewText(g_id[i], "");
				updateView.setTextColor(g_id[i], nColor);
				
				updateView.setTextViewText(n_id[i], "");
				updateView.setTextColor(n_id[i], nColor);
				updateView.setViewVisibility(image_id[i],View.GONE);

				updateView.setInt(gn_linear_id[i], "setBackgroundColor", Color.parseColor("#00000000"));
			}
		}

		// Clears cells after the last day. Example: 31 days starting at column 6 fill indexes
		// 6..36, so 37..41 are blanked; the largest start index, 31+6=37, stays inside the 42
		// cells.
		for (int i = days + firstDayIsWeek; i < 42; i++) {
			updateView.setTextViewText(g_id[i], "");
			updateView.setTextColor(g_id[i], nColor);
			
			updateView.setTextViewText(n_id[i], "");
			updateView.setTextColor(n_id[i], nColor);
			updateView.setViewVisibility(image_id[i], View.GONE);

			updateView.setInt(gn_linear_id[i], "setBackgroundColor", Color.parseColor("#00000000"));
		}
		// Colors columns 0 and 6 of every row (indexes 0, 6, 7, 13, ...) with the weekend color,
		// whatever the start-of-week setting is.
		int specialTextColor = this.getResources().getColor(R.color.color_calendar_week_weekend);
		int sundayTextIndex = 0;
		int staudayTextIndex = 6;
		
		for (int i = 0; i < g_id.length; ++i) {
			// 周日
			if (i ==sundayTextIndex ) {
				updateView.setTextColor(g_id[i], specialTextColor);
				sundayTextIndex = sundayTextIndex + 7;
			}
			// 周六
			if (i == staudayTextIndex) {
				updateView.setTextColor(g_id[i], specialTextColor);
				staudayTextIndex = staudayTextIndex + 7;
			}
		}
		//加载节假日数据
		ChinaHoliday.getChinaHoliday(this);
		// One pass per day of the month; calendar begins on the 1st and is advanced at the end of
		// each pass, so index i and the calendar date stay in step.
		for (int i = firstDayIsWeek; i < days + firstDayIsWeek; i++) {
			Lunar lunar = new Lunar(calendar.getTimeInMillis());
			Calendar todayCalendar = Calendar.getInstance();
			
			// A non-empty special-date string takes the weekend color; otherwise the lunar day
			// name is shown in white.
			String nTextString = lunar.getSpecialDateString();
			if(StringUtil.isNullOrEmpty(nTextString)){
				nTextString = lunar.getLunarDayString();
				updateView.setTextColor(n_id[i], Color.WHITE);
			}else{
				updateView.setTextColor(n_id[i], specialTextColor);
			}
			
			
			updateView.setTextViewText(g_id[i], String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
			
			updateView.setTextViewText(n_id[i], nTextString);
			
			// todayCalendar is read fresh each pass, so only the cell whose year, month and day
			// all match the current date gets the orange background; all others are cleared to
			// transparent.
			if(calendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)
					&& calendar.get(Calendar.MONTH) == todayCalendar.get(Calendar.MONTH)
					&& calendar.get(Calendar.DAY_OF_MONTH) == todayCalendar.get(Calendar.DAY_OF_MONTH)){
				updateView.setInt(gn_linear_id[i], "setBackgroundColor", this.getResources().getColor(R.color.orange));
			}else{
				updateView.setInt(gn_linear_id[i], "setBackgroundColor", Color.parseColor("#00000000"));
			}
			
			
			
			
			int  flagHoliday =  ChinaHoliday.isChinaHoliday(calendar);
			
			// Packs the displayed date into decimal digits as YYYYMMDD; the same key is used for
			// the holiday map and for the record query.
			int mChinaHolidayCalendar = yearNumber*10000 + monthNumber*100 + calendar.get(Calendar.DAY_OF_MONTH);
			
			// A loaded, non-empty holiday map wins, and a date missing from it counts as 0;
			// otherwise the flag is computed from the calendar. Flag 1 shows the holiday icon, 2
			// the workday icon, anything else hides it.
			if(ChinaHoliday.chinaHolidayMaps!=null && ChinaHoliday.chinaHolidayMaps.size()!=0){
				flagHoliday = ChinaHoliday.chinaHolidayMaps.get(mChinaHolidayCalendar)==null?0:ChinaHoliday.chinaHolidayMaps.get(mChinaHolidayCalendar);
			}else if(ChinaHoliday.chinaHolidayMaps!=null && ChinaHoliday.chinaHolidayMaps.size()!=0){
				flagHoliday = ChinaHoliday.chinaHolidayMaps.get(mChinaHolidayCalendar)==null?0:ChinaHoliday.chinaHolidayMaps.get(mChinaHolidayCalendar);
			}else{
				flagHoliday = ChinaHoliday.isChinaHoliday(calendar);
			}
			
			if(flagHoliday == 1){
				updateView.setInt(image_id[i], "setBackgroundResource",R.drawable.calendar_holiday_icon);
				updateView.setViewVisibility(image_id[i], View.VISIBLE);
			}else if(flagHoliday == 2){
				updateView.setInt(image_id[i], "setBackgroundResource",R.drawable.calendar_work_icon);
				updateView.setViewVisibility(image_id[i], View.VISIBLE);
			}else{
				
				updateView.setViewVisibility(image_id[i], View.GONE);
			}
			//计算每个日期有几条日迹
			if (sqlRT == null) {
                sqlRT = new SQLiteRecordThing(context);
            }
			
			int userId = msharedPreferences.getInt("userId", 0);
			
			// Lunar date packed the same way as YYYYMMDD and negated, so the query below matches
			// records stored either under the solar key or under this negative lunar key.
			int lunarDate = (lunar.getLunarYear()*10000+lunar.getLunarMonth()*100+lunar.getLunarDay())*(-1);
			
            // Counts records for the current user or user 0, with synSynStatus not 2 and comid 2
            // or 3, starting on this day.
            String recordthingQueryCondition = " and (userId = "+userId+" or userId = 0) " +
            		" and synSynStatus <> 2 and (comid = 2 or comid = 3)" +
        			" and (rtStartDate = "+mChinaHolidayCalendar+" or rtStartDate = "+ lunarDate +")" +
        			" order by rtStartTime DESC";
           int count = sqlRT.getCount(recordthingQueryCondition);
           // The badge is shown with the count only when at least one record matches.
           if(count > 0){
        	   updateView.setViewVisibility(image_js_id[i], View.VISIBLE);
        	   updateView.setTextViewText(image_js_id[i], String.valueOf(count));
           }else{
        	   updateView.setViewVisibility(image_js_id[i], View.GONE);
           }
           
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		
		
		Intent previousMonthIntent = new Intent(context, WidgetMonthBufferService.class);
		// Both PendingIntents use request code 0, so the distinct actions are what keep previous
		// and next from resolving to the same PendingIntent; the extra 99 or 101 goes to
		// WidgetMonthBufferService.
		previousMonthIntent.setAction("99");
		previousMonthIntent.putExtra("monthNumber", 99);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, previousMonthIntent, 0);
		updateView.setOnClickPendingIntent(R.id.lay_widger_left, pendingIntent);
		updateView.setOnClickPendingIntent(R.id.imageview_home, pendingIntent);

		Intent nextMonthIntent = new Intent(context,WidgetMonthBufferService.class);
		nextMonthIntent.setAction("101");
		nextMonthIntent.putExtra("monthNumber", 101);
		pendingIntent = PendingIntent.getService(context, 0, nextMonthIntent, 0);
		updateView.setOnClickPendingIntent(R.id.lay_widger_right, pendingIntent);
		updateView.setOnClickPendingIntent(R.id.imageview_add, pendingIntent);
		
		// Explicit component, so tapping the widget body launches SplashActivity directly.
		Intent openAppIntent = new Intent();
		openAppIntent.setComponent(new ComponentName("com.nornenix.lifecalendar", "com.nornenix.lifecalendar.activity.SplashActivity"));
		PendingIntent pi = PendingIntent.getActivity(context, 0, openAppIntent, 0);
		
		updateView.setOnClickPendingIntent(R.id.widget_month_layout, pi);

		// Updating by ComponentName replaces the views of every placed instance of
		// MonthWidgetProvider.
		AppWidgetManager awg = AppWidgetManager.getInstance(context);
		awg.updateAppWidget(new ComponentName(context, MonthWidgetProvider.class),
				updateView);
		
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Used only as a started service; binding is not supported.
		return null;
	}
	
	/**
	 * Changes the passed calendar to day 1 as a side effect.
	 */
	private int getWeekOfFirstDay(Calendar c){
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.get(Calendar.DAY_OF_WEEK);
	}

	// 得到某年某月的天数
	private int oneMonthDays(int monthNumber, int yearNumber) {
		// Any month number outside 1 to 12 falls through to 31 days.
		int days;
		// 判断大月份
		if (monthNumber == 1 || monthNumber == 3 || monthNumber == 5
				|| monthNumber == 7 || monthNumber == 8 || monthNumber == 10
				|| monthNumber == 12) {
			days = 31;
		}

		// 判断小月
		else if (monthNumber == 4 || monthNumber == 6 || monthNumber == 9
				|| monthNumber == 11) {
			days = 30;
		} else if (monthNumber == 2) {
			if (isLeapYear(yearNumber)) {
				days = 29;
			} else {
				days = 28;
			}
		} else {
			days = 31;
		}
		return days;
	}

	// 判断是否闰年
	private boolean isLeapYear(int y) {
		// Gregorian rule: divisible by 4 but not by 100, or divisible by 400; 1900 is not a leap
		// year, 2000 is.
		boolean leap;
		if (y % 4 == 0 && y % 100 != 0) {
			leap = true;
		} else {
			if (y % 400 == 0) {
				leap = true;
			} else {
				leap = false;
			}
		}
		return leap;
	}
}
