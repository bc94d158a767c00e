/*
 * Builds the seven day cells of the week that contains a given date. getCalendarDayView moves the
 * caller's Calendar back to the first day of that week. getDayCellList then walks it forward one
 * day per cell. For each day it sets a label (solar term, festival or lunar day) and queries the
 * database for that day's records and anniversaries. The Calendar passed in ends seven days past
 * the week start.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;

import com.nornenix.lifecalendar.model.CalendarDayCell;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.lunar.Lunar;
import com.nornenix.lifecalendar.model.record.RecordThing;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarDayViewUtil {
	private DBApi dbApi;
	/**
	 * An eagerly created singleton. Its DBApi is built from the first Context passed in and reused
	 * for all later calls.
	 */
	private static CalendarDayViewUtil builder = new CalendarDayViewUtil();

	private CalendarDayViewUtil() {

	}

	public static CalendarDayViewUtil getInstance() {
		return builder;
	}

	public List<CalendarDayCell> getCalendarDayView(Context context,
			Calendar curCalendar, int iFirstDayOfWeek) {
		List<CalendarDayCell> dayCells = new ArrayList<CalendarDayCell>();
		// Only the day of month is kept. It never repeats within seven consecutive days, so at
		// most one cell is marked selected.
		int today = curCalendar.get(Calendar.DAY_OF_MONTH);
		int weekIndex = curCalendar.get(Calendar.DAY_OF_WEEK);
		if (iFirstDayOfWeek == Calendar.SUNDAY) {
			// For a Wednesday (DAY_OF_WEEK 4) this adds -3, which lands on Sunday.
			curCalendar.add(Calendar.DAY_OF_MONTH, 1 - weekIndex);
		} else if (iFirstDayOfWeek == Calendar.MONDAY) {
			if (weekIndex == Calendar.SUNDAY) {
				// Sunday counts as day 8 in a Monday-first week, so the shift 2 - 8 = -6 reaches
				// the previous Monday. Any other first-day value leaves the date unshifted.
				weekIndex = 8;
			}
			curCalendar.add(Calendar.DAY_OF_MONTH, 2 - weekIndex);
		}
		return getDayCellList(context,curCalendar, today, dayCells);
	}

	/**
	 * 生成农历字符串
	 */
	private String getMyLunarDayStr(Calendar tmpCalendar) {
		LunarDay lunarDay = new LunarDay(tmpCalendar);
		return lunarDay.toString();
	}

	private List<CalendarDayCell> getDayCellList(Context context,Calendar curCalendar,int today,List<CalendarDayCell> dayCells) {
		if(dbApi==null){
			dbApi = new DBApi(context);
		}
		for (int i = 0; i < 7; i++) {
			CalendarDayCell dayCell = new CalendarDayCell();
			int curSolarDay = curCalendar.get(Calendar.DAY_OF_MONTH);
			dayCell.setDay(curSolarDay);
			Lunar lunarToday = new Lunar(curCalendar.getTimeInMillis());
			// Labels are chosen in this order: solar term, then lunar festival name, then solar
			// festival name, then the plain lunar day. A festival day with no names keeps the
			// holiday flag but gets no label.
			String lunarDayStr = lunarToday.getTermString(); // 24节气
			if (!StringUtil.isNullOrEmpty(lunarDayStr)) {
				dayCell.setIsHoliday(true);
				dayCell.setnStr(lunarDayStr);
			} else {
				if (lunarToday.isFestival()) { // 显示传统节日
					dayCell.setIsHoliday(true);
					lunarDayStr = lunarToday.getLFestivalName();
					if (!StringUtil.isNullOrEmpty(lunarDayStr)) {
						dayCell.setnStr(lunarDayStr);
					} else {
						lunarDayStr = lunarToday.getSFestivalName();
						if (!StringUtil.isNullOrEmpty(lunarDayStr)) {
							dayCell.setnStr(lunarDayStr);
						}
					}
				} else {
					dayCell.setnStr(lunarToday.getLunarDayString());
				}
			}
			
			int md =    (curCalendar.get(Calendar.MONTH) + 1) * 100+curCalendar.get(Calendar.DAY_OF_MONTH);
			int ymd =  curCalendar.get(Calendar.YEAR) *10000 +md;
			int startLunarMD = -(lunarToday.getLunarMonth() *100+ lunarToday.getLunarDay());
			// Lunar dates are stored negated, so lunar 2023-03-18 gives -318 and -20230318.
			int startLunarYMD = -(lunarToday.getLunarYear() * 10000)+startLunarMD;
			// Records with comid 2 match the exact solar date, the yearly solar month-day, or the
			// lunar forms of either.
			List<RecordThing> recordThings = dbApi.selectRecordThingByWhere(" and synSynStatus <> 2 and comid = 2 and (rtStartDate = " + ymd 
					+" or rtStartDate = "+md
					+" or rtStartDate = "+startLunarYMD
					+" or rtStartDate = "+startLunarMD+")");
			// Dates for comid 3 are read as text. For 20230507, characters 1-4 give the year 2023,
			// which must not be later than the shown year. Characters 5-8 give 0507, which is cast
			// to 507 and compared with md. The lunar query does the same on the absolute value.
			String solarSqlStr = " and synSynStatus <> 2 and comid = 3 and rtStartDate >0 and cast(substr(rtStartDate,1,4)"
					+" as int) <= " + curCalendar.get(Calendar.YEAR) +" and cast(substr(rtStartDate,5,4) as int) = " +md;
			String lunarSqlStr = " and synSynStatus <> 2 and comid = 3 and rtStartDate <0 and cast(substr(abs(rtStartDate),1,4)"
					+" as int) <= " + lunarToday.getLunarYear() +" and cast(substr(abs(rtStartDate),5,4) as int) = " +  startLunarMD * -1;
			List<RecordThing> solarAniversaryRecordThings = dbApi.selectRecordThingByWhere(solarSqlStr);
			
			List<RecordThing> lunarAniversaryrecoRecordThings = dbApi.selectRecordThingByWhere(lunarSqlStr);
			List<RecordThing> birthdayRecordThings = new ArrayList<RecordThing>();
			birthdayRecordThings.addAll(solarAniversaryRecordThings);
			birthdayRecordThings.addAll(lunarAniversaryrecoRecordThings);
			if (recordThings == null || recordThings.size()==0)
				;
			else {
				int countjs = 0;
				for (int j = 0; j < recordThings.size(); j++) {
					RecordThing rThing = recordThings.get(j);
						// The count equals the number of matched records. Titles are cut to their
						// first line in place.
						countjs++;
						// 标题只保留第一行
						if(rThing.getRecoarTitle().indexOf("\n")!=-1){
							rThing.setRecoarTitle(rThing.getRecoarTitle().substring(0, rThing.getRecoarTitle().indexOf("\n")));
						}
				}
				dayCell.setRingCount(String.valueOf(countjs));
			}
			if (birthdayRecordThings != null) {
				for(RecordThing recordThing:birthdayRecordThings){
					dayCell.setHaveBirthday(recordThing.getRecoarTitle());
				}
			}
			Calendar nowCalendar = Calendar.getInstance();
			if (nowCalendar.get(Calendar.DAY_OF_MONTH) == curCalendar
					.get(Calendar.DAY_OF_MONTH)
					&& nowCalendar.get(Calendar.YEAR) == curCalendar
							.get(Calendar.YEAR)
					&& nowCalendar.get(Calendar.MONTH) == curCalendar
							.get(Calendar.MONTH)) {
				dayCell.setIsToday(true);
			}
			if (curCalendar.get(Calendar.DAY_OF_MONTH) == today) {
				dayCell.setIsSelected(true);
			}
			dayCell.setIsWeekend(curCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
					|| curCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY);
			dayCells.add(dayCell);
			curCalendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		return dayCells;
	}
}
