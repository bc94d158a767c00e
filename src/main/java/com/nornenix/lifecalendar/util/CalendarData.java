/*
 * Fetches records whose start-date key falls in a window from 200 days before to 100 days after
 * the calendar field's date, and caches them in a static map keyed by that start date. Because
 * calendar is moved back 200 days and then forward 300, each call leaves it 100 days later, so
 * repeated calls slide the window forward.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;

import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.model.record.RecordThing;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarData {
	/**
	 * Static and shared by every instance; a later record with the same start-date key replaces
	 * the earlier one.
	 */
	public static Map<Integer, RecordThing> calendarItems =  new HashMap<Integer, RecordThing>();
	private Context context;
	private LunarDay cUtil=null;
	private Thread thread = null;
	private SQLiteRecordThing sqlRT = null;
	private Calendar calendar = Calendar.getInstance();
	private int days = 0;
	public CalendarData(Context context) {
		this.context = context;
		this.sqlRT = new SQLiteRecordThing(context);
	}
	

	/**
	 * 载入前200天至后100天范围内的纪念日与生日记录
	 */
	public void putDataFMonth(){
			calendar.add(Calendar.DAY_OF_MONTH, -200);
			LunarDay startLunar = new LunarDay(
					calendar);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
		    // Encodes the Gregorian date as yyyymmdd, for example 2024-03-05 gives 20240305.
		    int mYmd =  year * 10000 + month* 100 + day;
		    // The lunar date is stored negated, so lunar bounds use reversed comparisons below.
		    int mYmd_ =  - (startLunar.mLuchYear * 10000 + startLunar.mLuchMonth* 100 + startLunar.mLuchDay);
		    int mMd =  month *  100 + day;
		    int mMd_ =  - (startLunar.mLuchMonth* 100 + startLunar.mLuchDay);
			calendar.add(Calendar.DAY_OF_MONTH, 300);
			LunarDay endLunar = new LunarDay(calendar);
			int endYear = calendar.get(Calendar.YEAR);
			int endMonth = calendar.get(Calendar.MONTH) + 1;
			int endDay = calendar.get(Calendar.DAY_OF_MONTH);
		    int bYmd =  endYear* 10000 + endMonth* 100 + endDay;
		    int bYmd_ =  - (endLunar.mLuchYear * 10000 + endLunar.mLuchMonth* 100 + endLunar.mLuchDay);
		    int bMd =   endMonth * 100 + endDay;
		    int bMd_ =  -(endLunar.mLuchMonth* 100 + endLunar.mLuchDay);
			List<RecordThing> recordThings = sqlRT.getRecordThingTitlesByWhere(" and synSynStatus <> 2 and (comid = 2 or comid = 3) and "
							                  +"((rtStartDate > " + mYmd + " and rtStartDate < " + bYmd+")"
							                  +" or (rtStartDate < " + mYmd_ + " and rtStartDate > " + bYmd_+")"
						                       + (mMd < bMd ? " or (rtStartDate > " + mMd + " and rtStartDate < " + bMd+")"
						                       : " or (rtStartDate > " + mMd + " and rtStartDate < 1232) or (rtStartDate > 100 and rtStartDate < " + bMd+")")
							                  +(mMd_ > bMd_ ? " or (rtStartDate < " + mMd_ + " and rtStartDate > " + bMd_+"))"
							                  : " or (rtStartDate < " + mMd_ + " and rtStartDate > -1232) or (rtStartDate < -100 and rtStartDate > " + bMd_+"))"));
			// An empty or null result leaves the map as it was.
			if (recordThings == null || recordThings.size()==0)
				return;
			for (int j = 0; j < recordThings.size(); j++) {
				RecordThing rThing = recordThings.get(j);
				calendarItems.put(rThing.getRtStartDate(),rThing);
			}
	}	
}
