/*
 * Redraws the countdown widget each time the service is started, then stops that start.
 * UpdateWidget reads a label and a target value from the "calendar_user" preferences, turns a
 * record id into that record's start date, and counts the days between that date and today. It
 * then pushes the views to the CountdownWidgetProvider component.
 */
package com.nornenix.lifecalendar.widget.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.widget.CountdownWidgetProvider;

import java.util.Calendar;

public class CountdownWidgetUpdateService extends Service {
	
	private RemoteViews updateView = null;
	
	private SharedPreferences msharedPreferences;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// The update runs synchronously before stopSelf(startId), so the service ends only after
		// the views are sent, and a newer start id keeps it alive.
		UpdateWidget(this);
		super.onStart(intent, startId);
		stopSelf(startId);
	}

	
	private void UpdateWidget(Context context){
		
		msharedPreferences = getSharedPreferences("calendar_user", Context.MODE_PRIVATE);
		
		Calendar c=Calendar.getInstance();
		
		updateView = new RemoteViews(context.getPackageName(),
				R.layout.countdown_widget_layout);
		
		
		updateView
				.setTextViewText(
						R.id.textview_week,
						msharedPreferences.getString("selectCountDown_fd_2", ""));
		
		
		int mint = msharedPreferences.getInt("selectCountDown_fd_1", 0);
		
		// values below a yyyyMMdd date are record ids to be resolved to their start date
		if( mint < 19000000){
			SQLiteRecordThing srt = new SQLiteRecordThing(context);
			
			RecordThing rt = srt.getRecordThingById(" and id = "+mint);
			
			// With no matching record, a notice replaces the label and every number field is
			// blanked; the early return skips the day count.
			if(rt==null){
				updateView.setTextViewText(
						R.id.textview_week,
						"此生日已经不存在，建议删除");
				
				updateView.setTextViewText(R.id.textview_hy, "");
				updateView.setTextViewText(R.id.textview_day, "");
				updateView.setTextViewText(R.id.textview_day_jr, "");
				
				AppWidgetManager awg = AppWidgetManager.getInstance(context);
				awg.updateAppWidget(new ComponentName(context,
						CountdownWidgetProvider.class), updateView);
				
				return ;
			}
			
			mint = rt.getRtStartDate();
		}
		
		
		
		// Dividing the yyyyMMdd integer by 10000 gives the year, dividing by 100 then taking
		// modulo 100 gives the month, and modulo 100 gives the day; today's month needs +1 because
		// Calendar months are zero-based.
		int day = DateUtil.getDayCountBetween2SolarCalendar(mint / 10000, mint / 100 % 100, mint % 100,
				c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		
		// A negative count shows the past label with its absolute value, while zero and positive
		// counts show the remaining label.
		if (day < 0) {
			updateView.setTextViewText(R.id.textview_hy, "已过");
			updateView.setTextViewText(R.id.textview_day, String
					.valueOf(Math.abs(day)));
			

		} else {
			updateView.setTextViewText(R.id.textview_hy, "还有");
			updateView.setTextViewText(R.id.textview_day, String
					.valueOf(day));


		}
		
		AppWidgetManager awg = AppWidgetManager.getInstance(context);
		awg.updateAppWidget(new ComponentName(context,
				CountdownWidgetProvider.class), updateView);
	}
}
