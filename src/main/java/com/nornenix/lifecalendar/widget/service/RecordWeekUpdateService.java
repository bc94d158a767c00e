/*
 * Builds and pushes the seven-day record-week home-screen widget. onStart decodes the incoming
 * intent action into the static selected-column index, loads the "calendar_user" preferences and
 * calls UpdateWidget. UpdateWidget walks one week day by day, filling solar and lunar labels,
 * holiday or work badges and a record count that getRecordthingDatas queries for each day. For the
 * selected column it also fills the lower record panel through setRtext and setRecordTextview, and
 * it saves that day in preferences. Click intents carry the column index, or 100 minus it or 100
 * plus it for week navigation, so the next onStart can restore the same column.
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
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.ChinaHoliday;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.widget.RecordWeekWidgetProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class RecordWeekUpdateService extends Service{
	
	/**
	 * Created lazily by whichever of UpdateWidget or getRecordthingDatas needs it first, then
	 * reused for every day of the loop.
	 */
	private SQLiteRecordThing sqlRT = null;
	/**
	 * Both preference fields are assigned in onStart before UpdateWidget runs; UpdateWidget and
	 * getRecordthingDatas dereference them without a null check.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences msharedPreferences;
	
	/**
	 * Selected column (0 to 6) in the shown week, or -1 when none is chosen yet. Being static, it
	 * outlives each service start, so a later start that carries no parsable action keeps the
	 * previous selection.
	 */
	public static int action = -1;
	/**
	 * Week offset is dayWeekNumber minus 100, so 100 shows the current week and 99 shifts the
	 * dates back by 7 days.
	 */
	public static int dayWeekNumber = 100;
	
	/**
	 * Each of the following id arrays is indexed by column 0 to 6, left to right, matching the
	 * loop index in UpdateWidget.
	 */
	private int[] g_id = { 
		    R.id.gl_text1,
		    R.id.gl_text2,
		    R.id.gl_text3,
		    R.id.gl_text4,
		    R.id.gl_text5,
		    R.id.gl_text6,
		    R.id.gl_text7
			};
	
	private int[] n_id = { 
		    R.id.nl_text1,
		    R.id.nl_text2,
		    R.id.nl_text3,
		    R.id.nl_text4,
		    R.id.nl_text5,
		    R.id.nl_text6,
		    R.id.nl_text7
			};
	
	private int[] week_id = { 
		    R.id.week_text1,
		    R.id.week_text2,
		    R.id.week_text3,
		    R.id.week_text4,
		    R.id.week_text5,
		    R.id.week_text6,
		    R.id.week_text7
			};
	
	private int[] image_id = { 
		    R.id.imageview1,
		    R.id.imageview2,
		    R.id.imageview3,
		    R.id.imageview4,
		    R.id.imageview5,
		    R.id.imageview6,
		    R.id.imageview7
			};
	private int[] china_holiday = { 
		    R.id.china_holiday_1,
			R.id.china_holiday_2,
			R.id.china_holiday_3,
			R.id.china_holiday_4,
			R.id.china_holiday_5,
			R.id.china_holiday_6,
			R.id.china_holiday_7
			};
	/**
	 * Index 0 is Sunday, matching Calendar.SUNDAY minus 1. Monday-first layouts read this array
	 * shifted by one.
	 */
	private String[] weekStr =  {"日", "一", "二", "三", "四", "五", "六"}; 
	private int[] gn_linear_id = { 
		    R.id.gn_linear1,
		    R.id.gn_linear2,
		    R.id.gn_linear3,
		    R.id.gn_linear4,
		    R.id.gn_linear5,
		    R.id.gn_linear6,
		    R.id.gn_linear7,
			};
	
	private int action_num = 0;
	private String keyString = "startdate1";//标识从控件跳转记事本要带startdate=？
	private String[] record_textStrings = new String[] {};
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onStart(Intent intent, int startId){
		super.onStart(intent, startId);
		try {
			// A missing or non-numeric action throws here and leaves the static action unchanged.
			action = Integer.parseInt(intent.getAction());
		} catch (Exception e) {
			if(action<0){
				action = -1;
			}
		}
		
		// Navigation clicks encode the column as 100 plus it or 100 minus it. For example, "103"
		// becomes 3 and "97" becomes 100-97=3, so the same weekday stays selected in the new week.
		// "100" (column 0 going back) is not above 100, so it becomes 100-100=0.
		if(action>20){
			if(action>100){
				action = action -100;
			}else{
				action = 100-action;
			}	
			
		}
		// Must precede UpdateWidget, which reads these preferences and writes through the editor.
		msharedPreferences = getSharedPreferences("calendar_user", Context.MODE_PRIVATE);
		editor = msharedPreferences.edit();
		UpdateWidget(this);
		// The widget is updated synchronously above, so the service can stop right after one pass.
		stopSelf(startId);
	}
	
	/**
	 * Returns the records of one day that belong to the logged-in user or to user 0, whose
	 * synSynStatus is not 2 and whose comid is 2, newest rtStartTime first. A day matches if
	 * rtStartDate equals either the solar yyyymmdd value or the negated lunar one.
	 */
	private List<RecordThing> getRecordthingDatas(Context context,int time,int lunarlyear){
		if(sqlRT == null){
			sqlRT = new SQLiteRecordThing(context);
		}
		String recordthingQueryCondition = ""; 
		// When no user is logged in this is 0, so the condition reduces to records of user 0 only.
		int userID = msharedPreferences.getInt("userId", 0);//登录了获取userID 失败返回0

		recordthingQueryCondition += " and (userId = "+ userID +" or userId = 0) " ;
		recordthingQueryCondition += " and synSynStatus <> 2";

		recordthingQueryCondition += " and comid ="+  2;
		recordthingQueryCondition += " and (rtStartDate = " + time + " or rtStartDate = " + lunarlyear +")";

		recordthingQueryCondition += " order by rtStartTime DESC";

		return sqlRT.getRecordThingByWhere(recordthingQueryCondition);	
	}
	
	private void UpdateWidget(Context context){
		RemoteViews updateView = new RemoteViews(context.getPackageName(), R.layout.record_week_widget_layout);
		
		Calendar calendar = Calendar.getInstance();
		// Shifts today by whole weeks. With dayWeekNumber 101 it adds 7 days, and with 99 it
		// subtracts 7.
		calendar.add(Calendar.DATE, (dayWeekNumber-100)*7);
		List<RecordThing> recordThings = null;
		
		// A selectWeek value of 0 hides the whole lower record panel. The selected day is still
		// computed and saved.
		int sel = msharedPreferences.getInt("selectWeek", 0);
		if(sel == 0){
			 updateView.setViewVisibility(R.id.lay_recweek_recordlay, View.GONE);
		}else {
			 updateView.setViewVisibility(R.id.lay_recweek_recordlay, View.VISIBLE);
		}
		int nyear = calendar.get(Calendar.YEAR);
		int nmonth = calendar.get(Calendar.MONTH)+1;
		int nweek = calendar.get(Calendar.WEEK_OF_YEAR);
		// The year-month header comes from the shifted date before it is moved back to the week
		// start, so a week spanning two months shows the month of the shifted day.
		updateView.setTextViewText(R.id.myTextView, new StringBuilder().append(nyear).append("年").append(nmonth).append("月").toString());
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		int iFirstDayOfWeek = msharedPreferences.getInt("startWeek",Calendar.SUNDAY);
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7. With a Sunday start, a Wednesday (4) moves
		// back 3 days. With a Monday start, a Wednesday moves back 4-2=2 days, and a Sunday moves
		// back 6 days to the Monday before.
		if(iFirstDayOfWeek == Calendar.SUNDAY){
			calendar.add(Calendar.DATE, -(week-1));
		}else{
			if(week==Calendar.SUNDAY){
				calendar.add(Calendar.DATE, -(6));
			}else{
				calendar.add(Calendar.DATE, -(week-2));
			}
		}
			
		for(int i=0;i<7;i++){
			
			if(iFirstDayOfWeek == Calendar.SUNDAY){
				updateView.setTextViewText(week_id[i], weekStr[i]);
			}else{
				// In a Monday-first layout, columns 0 to 5 take Monday to Saturday and the last
				// column takes Sunday.
				if(i == 6){
					updateView.setTextViewText(week_id[i], weekStr[0]);
				}else{
					updateView.setTextViewText(week_id[i], weekStr[i+1]);
				}
			}
			
			
			int specialTextColor = context.getResources().getColor(R.color.color_calendar_week_weekend);
			
			String nTextString;
			Lunar lunar = new Lunar(calendar.getTimeInMillis());
			// A non-empty special-date string replaces the lunar day number and is drawn in the
			// weekend color.
			nTextString = lunar.getSpecialDateString();
			if(StringUtil.isNullOrEmpty(nTextString)){
				nTextString = lunar.getLunarDayString();
				updateView.setTextColor(n_id[i], Color.WHITE);
			}else{
				updateView.setTextColor(n_id[i], specialTextColor);
			}
			
			// Weekend coloring uses the actual weekday of this cell, not the column index, so it
			// holds for both week-start settings.
			week = calendar.get(Calendar.DAY_OF_WEEK);
			if(week == Calendar.SATURDAY || week == Calendar.SUNDAY)
				updateView.setTextColor(g_id[i], specialTextColor);
			else
				updateView.setTextColor(g_id[i], Color.WHITE);
			String gTextString = String.valueOf(calendar.get(Calendar.DATE));
			
			updateView.setTextViewText(g_id[i], gTextString);
			updateView.setTextViewText(n_id[i], nTextString);
			
			
			int userId = msharedPreferences.getInt("userId", 0);
			if(sqlRT == null){
				sqlRT = new SQLiteRecordThing(context);
			}
			// Solar key as yyyymmdd, for example year*10000 + 3*100 + 5 for the fifth of March.
			// The same integer is used for the record query, the holiday map and the selection
			// test.
			int time = calendar.get(Calendar.YEAR)*10000+(calendar.get(Calendar.MONTH)+1)*100+(calendar.get(Calendar.DATE));
			// lunar dates are stored as negative yyyymmdd values
			int lunarlyear = lunar.getLunarYear()*10000+lunar.getLunarMonth()*100+lunar.getLunarDay() ;
			// Negation keeps lunar keys apart from solar ones in the same rtStartDate column.
			lunarlyear = lunarlyear*(-1);
			recordThings = getRecordthingDatas(context,time,lunarlyear);
			 int holiday = ChinaHoliday.isChinaHoliday(calendar);
			// If the holiday map is not loaded yet, it is filled first and then looked up by the
			// solar key. Only if loading leaves it empty does the result of isChinaHoliday stay in
			// use. A day missing from a loaded map counts as 0.
			if(ChinaHoliday.chinaHolidayMaps == null||ChinaHoliday.chinaHolidayMaps.size() == 0 ){
				ChinaHoliday.getChinaHoliday(this);
				if(ChinaHoliday.chinaHolidayMaps != null&&ChinaHoliday.chinaHolidayMaps.size() != 0){
					if(ChinaHoliday.chinaHolidayMaps.get(time) == null){
						holiday = 0;
					}else{
						holiday = ChinaHoliday.chinaHolidayMaps.get(time);
					}
				}else{
					holiday = ChinaHoliday.isChinaHoliday(calendar);
				}
						
			}else{
				if(ChinaHoliday.chinaHolidayMaps.get(time) == null){
					holiday = 0;
				}else{
					holiday = ChinaHoliday.chinaHolidayMaps.get(time);
				}
			}
			
			// 1 shows the holiday badge, 2 shows the work-day badge, and any other value hides the
			// badge.
			if(holiday==1){
				updateView.setInt(china_holiday[i], "setBackgroundResource",
						R.drawable.calendar_holiday_icon);
				updateView.setViewVisibility(china_holiday[i], View.VISIBLE);
			}else if(holiday==2){
				updateView.setInt(china_holiday[i], "setBackgroundResource",
						R.drawable.calendar_work_icon);
				updateView.setViewVisibility(china_holiday[i], View.VISIBLE);
			}else {
				updateView.setViewVisibility(china_holiday[i], View.GONE);
			}
			
			if(recordThings == null||recordThings.size() <= 0){
				updateView.setViewVisibility(image_id[i], View.GONE);
			}else{
				updateView.setViewVisibility(image_id[i], View.VISIBLE);
				// The badge shows the number of records matched for that day, including both solar
				// and lunar matches.
				updateView.setTextViewText(image_id[i], String.valueOf(recordThings.size()));
			}
			Calendar c = Calendar.getInstance();
			int ymd2 = c.get(Calendar.YEAR)*10000+(c.get(Calendar.MONTH)+1)*100+c.get(Calendar.DATE);
			// On the first render after start (action -1), today's column becomes selected. If
			// today is not in the shown week, no column is selected and the lower panel keeps its
			// previous content.
			if(time == ymd2 && action == -1){
				action = i;
				setRtext(updateView,calendar);
				updateView.setInt(gn_linear_id[i], "setBackgroundResource", R.drawable.calendar_item_kuang);
				action_num = i;
				// Stores the selected day as solar yyyymmdd under recordWeekDate. commit writes
				// synchronously, before the widget is pushed.
				editor.putInt("recordWeekDate", calendar.get(Calendar.YEAR)*10000+(calendar.get(Calendar.MONTH)+1)*100+calendar.get(Calendar.DATE));
				editor.commit();
				setRecordTextview(updateView,recordThings,context);
			}else if(action == i){
				setRtext(updateView,calendar);
				updateView.setInt(gn_linear_id[i], "setBackgroundResource", R.drawable.calendar_item_kuang);
				action_num = i;
				editor.putInt("recordWeekDate", calendar.get(Calendar.YEAR)*10000+(calendar.get(Calendar.MONTH)+1)*100+calendar.get(Calendar.DATE));
				editor.commit();
				setRecordTextview(updateView,recordThings,context);
			}else{
				updateView.setInt(gn_linear_id[i], "setBackgroundColor", Color.parseColor("#00000000"));
			}
			Intent normallIntent = new Intent(context,RecordWeekBufferService.class);
			
				// The distinct action strings keep the seven PendingIntents from being treated as
				// the same one, even though they share request code 0.
				normallIntent.setAction(String.valueOf(i));
			normallIntent.putExtra("dayWeekNumber", dayWeekNumber);
			PendingIntent pendingIntent = PendingIntent.getService(context, 0,
					normallIntent, 0);
				
			updateView.setOnClickPendingIntent(gn_linear_id[i], pendingIntent);
			calendar.add(Calendar.DATE, 1);
		}
		//set up last week
		Intent normalIntentLastWeek = new Intent(context,RecordWeekBufferService.class);
		// With no selection the navigation intents carry no action, so onStart keeps the current
		// static action.
		if(action != -1){
			normalIntentLastWeek.setAction(String.valueOf(100 - action));
		}
		normalIntentLastWeek.putExtra("dayWeekNumber", 99);
		// Request codes 1 and 2 keep the previous-week and next-week PendingIntents separate from
		// the column ones.
		PendingIntent pendingIntentLastWeek = PendingIntent.getService(context, 1,
				normalIntentLastWeek, 0);
		updateView.setOnClickPendingIntent(R.id.lay_week_left, pendingIntentLastWeek);
		//set up next week 
		Intent normalIntentNextWeek = new Intent(context,RecordWeekBufferService.class);
		if(action != -1){
			normalIntentNextWeek.setAction(String.valueOf(action+100));
		}
		normalIntentNextWeek.putExtra("dayWeekNumber", 101);
		PendingIntent pendingIntentNextWeek = PendingIntent.getService(context, 2,
				normalIntentNextWeek, 0);
		updateView.setOnClickPendingIntent(R.id.lay_week_right, pendingIntentNextWeek);
		
		Intent launchIntent = new Intent();	
		launchIntent.setComponent(new ComponentName("com.nornenix.lifecalendar", "com.nornenix.lifecalendar.activity.SplashActivity"));
		PendingIntent  intentAction = PendingIntent.getActivity(context,0, launchIntent, 0);
		updateView.setOnClickPendingIntent(R.id.imageview_home, intentAction);
		
		Intent launchIntentadd = new Intent();	
		launchIntentadd.setComponent(new ComponentName("com.nornenix.lifecalendar", "com.nornenix.lifecalendar.activity.recordthing.RecordThingNewPageActivity"));
		launchIntentadd.setAction("");
		// startdate1=1 marks that the new-record page was opened from the widget, as the field
		// comment says.
		launchIntentadd.putExtra(keyString, 1);
		PendingIntent  intentActionadd = PendingIntent.getActivity(context,0, launchIntentadd, 0);
		updateView.setOnClickPendingIntent(R.id.imageview_add, intentActionadd);
		
		AppWidgetManager awg = AppWidgetManager.getInstance(context);
		// Replaces the views of every widget instance of RecordWeekWidgetProvider with this one
		// layout.
		awg.updateAppWidget(new ComponentName(context, RecordWeekWidgetProvider.class), updateView);
	}
	
	/**
	 * Sets the panel caption from the day distance between the given date and today: 0 gives
	 * "today's notes", 1 and -1 give tomorrow and yesterday, and larger values give "N days later"
	 * or "N days ago".
	 */
	private void setRtext(RemoteViews updateView,Calendar calendar){
		
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
        Calendar today = Calendar.getInstance();
        int number = 0;

        try {
			// Formatting to yyyy-MM-dd and parsing back drops the time of day, so both values are
			// local midnights before they are divided by the milliseconds in one day. For example,
			// a date two days ahead gives 2.
			number = (int) ((sdf.parse(sdf.format(calendar.getTime())).getTime() - sdf.parse(sdf.format(today.getTime())).getTime()) / (1000 * 60 * 60 * 24));																
		} catch (ParseException e) {
			// On a parse failure number stays 0 and the caption reads as today.
			e.printStackTrace();
		}
        if(number==0){
        	updateView.setTextViewText(R.id.rtext, "今天记事");
        }else if(number>0){
        	if(number==1){
        		updateView.setTextViewText(R.id.rtext, "明天记事");
        	}else if (number>1){
        		updateView.setTextViewText(R.id.rtext, number+"天后记事");
        	}
        }else if (number<0){
        	if(number==-1){
        		updateView.setTextViewText(R.id.rtext, "昨天记事");
        	}else if (number<-1){
        		updateView.setTextViewText(R.id.rtext, Math.abs(number)+"天前记事");
        	}
        }
        
	}
	/**
	 * A null list leaves the panel unchanged. Otherwise all three slots are first cleared to empty
	 * text with the quantongming background, so slots not refilled below show nothing from an
	 * earlier day.
	 */
	private void setRecordTextview(RemoteViews updateView,List<RecordThing> recordThings_r,Context context){
		if(recordThings_r != null){
			updateView.setTextViewText(R.id.record_text1, "");
			updateView.setTextViewText(R.id.record_text2, "");
			updateView.setTextViewText(R.id.record_text3, "");
			updateView.setInt(R.id.record_imageview1, "setBackgroundResource", R.drawable.quantongming);
			updateView.setInt(R.id.record_imageview2, "setBackgroundResource", R.drawable.quantongming);
			updateView.setInt(R.id.record_imageview3, "setBackgroundResource", R.drawable.quantongming);
			updateView.setViewVisibility(R.id.txt_recweek_norecordtxt, View.GONE);
			// With no records, each of the three slots opens the new-record page, and the "no
			// record" text is shown.
			if(recordThings_r.size() == 0){
				Intent text1Intent = new Intent();	
				text1Intent.setComponent(new ComponentName("com.nornenix.lifecalendar", "com.nornenix.lifecalendar.activity.recordthing.RecordThingNewPageActivity"));
				text1Intent.setAction("");
				text1Intent.putExtra(keyString, 1);
				PendingIntent  text1Action = PendingIntent.getActivity(context,0, text1Intent, 0);
				updateView.setOnClickPendingIntent(R.id.record_text1, text1Action);
				
				Intent text2Intent = new Intent();	
				text2Intent.setComponent(new ComponentName("com.nornenix.lifecalendar", "com.nornenix.lifecalendar.activity.recordthing.RecordThingNewPageActivity"));
				text2Intent.setAction("");
				text2Intent.putExtra(keyString, 1);
				PendingIntent  text2Action = PendingIntent.getActivity(context,0, text2Intent, 0);
				updateView.setOnClickPendingIntent(R.id.record_text2, text2Action);
					
				Intent text3Intent = new Intent();	
				text3Intent.setComponent(new ComponentName("com.nornenix.lifecalendar", "com.nornenix.lifecalendar.activity.recordthing.RecordThingNewPageActivity"));
				text3Intent.setAction("");
				text3Intent.putExtra(keyString, 1);
				PendingIntent  text3Action = PendingIntent.getActivity(context,0, text3Intent, 0);
				updateView.setOnClickPendingIntent(R.id.record_text3, text3Action);
				updateView.setViewVisibility(R.id.txt_recweek_norecordtxt, View.VISIBLE);
			}else if(recordThings_r.size() == 1){
				// Filled slots show the title of a record in query order (newest start time first)
				// and open the record page with the record id as the action. The remaining slots
				// open the new-record page.
				updateView.setTextViewText(R.id.record_text1, recordThings_r.get(0).getRecoarTitle());
				updateView.setInt(R.id.record_imageview1, "setBackgroundResource", R.drawable.yuan_remind);
				
				Intent text1Intent = new Intent();	
				text1Intent.setComponent(new ComponentName("com.nornenix.lifecalendar", "com.nornenix.lifecalendar.activity.recordthing.RecordThingNewPageActivity"));
				text1Intent.setAction(String.valueOf(recordThings_r.get(0).getId()));
				PendingIntent  text1Action = PendingIntent.getActivity(context,0, text1Intent, 0);
				updateView.setOnClickPendingIntent(R.id.record_text1, text1Action);
				
				Intent text2Intent = new Intent();	
				text2Intent.setComponent(new ComponentName("com.nornenix.lifecalendar", "com.nornenix.lifecalendar.activity.recordthing.RecordThingNewPageActivity"));
				text2Intent.setAction("");
				text2Intent.putExtra(keyString, 1);
				PendingIntent  text2Action = PendingIntent.getActivity(context,0, text2Intent, 0);
				updateView.setOnClickPendingIntent(R.id.record_text2, text2Action);
					
				Intent text3Intent = new Intent();	
				text3Intent.setComponent(new ComponentName("com.nornenix.lifecalendar", "com.nornenix.lifecalendar.activity.recordthing.RecordThingNewPageActivity"));
				text3Intent.setAction("");
				text3Intent.putExtra(keyString, 1);
				PendingIntent  text3Action = PendingIntent.getActivity(context,0, text3Intent, 0);
				updateView.setOnClickPendingIntent(R.id.record_text3, text3Action);
				
			}else if(recordThings_r.size() == 2){
				updateView.setTextViewText(R.id.record_text1, recordThings_r.get(0).getRecoarTitle());
				updateView.setTextViewText(R.id.record_text2, recordThings_r.get(1).getRecoarTitle());
				updateView.setInt(R.id.record_imageview1, "setBackgroundResource", R.drawable.yuan_remind);
				updateView.setInt(R.id.record_imageview2, "setBackgroundResource", R.drawable.yuan_remind);
				
				Intent text1Intent = new Intent();	
				text1Intent.setComponent(new ComponentName("com.nornenix.lifecalendar", "com.nornenix.lifecalendar.activity.recordthing.RecordThingNewPageActivity"));
				text1Intent.setAction(String.valueOf(recordThings_r.get(0).getId()));
				PendingIntent  text1Action = PendingIntent.getActivity(context,0, text1Intent, 0);
				updateView.setOnClickPendingIntent(R.id.record_text1, text1Action);
				
				Intent text2Intent = new Intent();	
				text2Intent.setComponent(new ComponentName("com.nornenix.lifecalendar", "com.nornenix.lifecalendar.activity.recordthing.RecordThingNewPageActivity"));
				text2Intent.setAction(String.valueOf(recordThings_r.get(1).getId()));
				PendingIntent  text2Action = PendingIntent.getActivity(context,0, text2Intent, 0);
				updateView.setOnClickPendingIntent(R.id.record_text2, text2Action);
					
				Intent text3Intent = new Intent();	
				text3Intent.setComponent(new ComponentName("com.nornenix.lifecalendar", "com.nornenix.lifecalendar.activity.recordthing.RecordThingNewPageActivity"));
				text3Intent.setAction("");
				text3Intent.putExtra(keyString, 1);
				PendingIntent  text3Action = PendingIntent.getActivity(context,0, text3Intent, 0);
				updateView.setOnClickPendingIntent(R.id.record_text3, text3Action);
			}else if(recordThings_r.size() >= 3){
				updateView.setTextViewText(R.id.record_text1, recordThings_r.get(0).getRecoarTitle());
				updateView.setTextViewText(R.id.record_text2, recordThings_r.get(1).getRecoarTitle());
				updateView.setTextViewText(R.id.record_text3, recordThings_r.get(2).getRecoarTitle());
				updateView.setInt(R.id.record_imageview1, "setBackgroundResource", R.drawable.yuan_remind);
				updateView.setInt(R.id.record_imageview2, "setBackgroundResource", R.drawable.yuan_remind);
				updateView.setInt(R.id.record_imageview3, "setBackgroundResource", R.drawable.yuan_remind);
				
				Intent text1Intent = new Intent();	
				text1Intent.setComponent(new ComponentName("com.nornenix.lifecalendar", "com.nornenix.lifecalendar.activity.recordthing.RecordThingNewPageActivity"));
				text1Intent.setAction(String.valueOf(recordThings_r.get(0).getId()));
				PendingIntent  text1Action = PendingIntent.getActivity(context,0, text1Intent, 0);
				updateView.setOnClickPendingIntent(R.id.record_text1, text1Action);
				
				Intent text2Intent = new Intent();	
				text2Intent.setComponent(new ComponentName("com.nornenix.lifecalendar", "com.nornenix.lifecalendar.activity.recordthing.RecordThingNewPageActivity"));
				text2Intent.setAction(String.valueOf(recordThings_r.get(1).getId()));
				PendingIntent  text2Action = PendingIntent.getActivity(context,0, text2Intent, 0);
				updateView.setOnClickPendingIntent(R.id.record_text2, text2Action);
					
				Intent text3Intent = new Intent();	
				text3Intent.setComponent(new ComponentName("com.nornenix.lifecalendar", "com.nornenix.lifecalendar.activity.recordthing.RecordThingNewPageActivity"));
				text3Intent.setAction(String.valueOf(recordThings_r.get(2).getId()));
				PendingIntent  text3Action = PendingIntent.getActivity(context,0, text3Intent, 0);
				updateView.setOnClickPendingIntent(R.id.record_text3, text3Action);
			}
		}
	}
}
