package com.nornenix.lifecalendar.util;

import android.content.Context;

import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.model.record.RecordThing;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarData {
	public static Map<Integer, RecordThing> calendarItems =  new HashMap<Integer, RecordThing>();
	private Context context;
	private LunarDay cUtil=null;
	private Thread thread = null;
	private SQLiteRecordThing sqlRT = null;
	private Calendar calendar = Calendar.getInstance();
	private int days = 0;
	public CalendarData(Context context) {
		this.context = context;
	}
	

	/**
	 * 载入前200天至后100天范围内的纪念日与生日记录
	 */
	public void putDataFMonth(){
			calendar.add(Calendar.DAY_OF_MONTH, -200);
			LunarDay calendarUtil2 = new LunarDay(
					calendar);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
		    int mYmd =  year * 10000 + month* 100 + day;
		    int mYmd_ =  - (calendarUtil2.mLuchYear * 10000 + calendarUtil2.mLuchMonth* 100 + calendarUtil2.mLuchDay);
		    int mMd =  month *  100 + day;
		    int mMd_ =  - (calendarUtil2.mLuchMonth* 100 + calendarUtil2.mLuchDay);
			calendar.add(Calendar.DAY_OF_MONTH, 300);
			LunarDay calendarUtil = new LunarDay(calendar);
			int year2 = calendar.get(Calendar.YEAR);
			int month2 = calendar.get(Calendar.MONTH) + 1;
			int day2 = calendar.get(Calendar.DAY_OF_MONTH);
		    int bYmd =  year2* 10000 + month2* 100 + day2;
		    int bYmd_ =  - (calendarUtil.mLuchYear * 10000 + calendarUtil.mLuchMonth* 100 + calendarUtil.mLuchDay);
		    int bMd =   month2 * 100 + day2;
		    int bMd_ =  -(calendarUtil.mLuchMonth* 100 + calendarUtil.mLuchDay);
			List<RecordThing> recordThings = sqlRT.getRecordThingByWhere1(" and synSynStatus <> 2 and (comid = 2 or comid = 3) and "
							                  +"((rtStartDate > " + mYmd + " and rtStartDate < " + bYmd+")"
							                  +" or (rtStartDate < " + mYmd_ + " and rtStartDate > " + bYmd_+")"
						                       + (mMd < bMd ? " or (rtStartDate > " + mMd + " and rtStartDate < " + bMd+")"
						                       : " or (rtStartDate > " + mMd + " and rtStartDate < 1232) or (rtStartDate > 100 and rtStartDate < " + bMd+")")
							                  +(mMd_ > bMd_ ? " or (rtStartDate < " + mMd_ + " and rtStartDate > " + bMd_+"))"
							                  : " or (rtStartDate < " + mMd_ + " and rtStartDate > -1232) or (rtStartDate < -100 and rtStartDate > " + bMd_+"))"));
			if (recordThings == null || recordThings.size()==0)
				return;
			for (int j = 0; j < recordThings.size(); j++) {
				RecordThing rThing = recordThings.get(j);
				calendarItems.put(rThing.getRtStartDate(),rThing);
			}
	}	
}
