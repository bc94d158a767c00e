/*
 * Builds the data for one month of a calendar: the day cells, plus a map from each day of the
 * month to the records that fall on it. getMonthData turns the month into solar and lunar numeric
 * ranges and runs two database queries: one for ordinary records and one for type 3 or 4 records
 * that repeat every year. It then walks the month day by day, matches records against that day's
 * solar and lunar encodings, and sorts them with DateComparator. A second pass fills each
 * CalendarDayCell with labels, today and selection flags, and holiday and weekend flags.
 * updateMonthData later refreshes an existing bean's labels from its record map.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;

import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.jni.calendar.LunarInfo;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.model.CalendarDayCell;
import com.nornenix.lifecalendar.model.MonthDataBean;
import com.nornenix.lifecalendar.model.record.RecordThing;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MonthDataUtils {

    /**
     * Orders records newest first by creation time, or by start time when the creation time is 0;
     * a time of 200 sorts before 100. Nulls go ahead of all records.
     */
    public static class DateComparator implements Comparator<RecordThing> {

        @Override
        public int compare(RecordThing lhs, RecordThing rhs) {
            // null sorts before non-null; otherwise newest first
            if (lhs == null && rhs == null) {
                return 0;
            }
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }

            int lhsDate = lhs.getRtCreateTime();
            int rhsDate = rhs.getRtCreateTime();

            if (lhsDate == 0) {
                lhsDate = lhs.getRtStartTime();
            }

            if (rhsDate == 0) {
                rhsDate = rhs.getRtStartTime();
            }

            if (lhsDate < rhsDate) {
                return 1;
            } else if (lhsDate > rhsDate) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    public static MonthDataBean getMonthData(Context context, Calendar calendar) {
        final DBApi dbApi = new DBApi(context);
        final int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        final MonthDataBean monthData = new MonthDataBean();
        monthData.setCalendar(calendar);

        final HashMap<Integer, List<RecordThing>> recordThingMap = new HashMap<Integer, List<RecordThing>>();
        final List<CalendarDayCell> tdayCells = new ArrayList<CalendarDayCell>();

        // The caller's calendar is moved to day 1 and then advanced one day per cell, so it
        // changes during the call; the last two statements put it back.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        final Calendar lastDayCalendar = Calendar.getInstance();
        lastDayCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        final int MAX_MONTHDAY = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Adding the month length to day 1 lands on day 1 of the following month; for example, day
        // 1 of a 30-day month plus 30 days. The lunar date of that day is the end bound of the
        // lunar range.
        lastDayCalendar.add(Calendar.DATE, MAX_MONTHDAY);
        LunarInfo lunarStartInfo = CalendarUtil.getLunarInfoFromCalendar(calendar);
        LunarInfo lunarEndInfo = CalendarUtil.getLunarInfoFromCalendar(lastDayCalendar);

        int curDate = lunarStartInfo.lunday;
        int cur_lMonth = lunarStartInfo.lunmonth;
        int cur_lYear = lunarStartInfo.lunyear;
        int toDate = lunarEndInfo.lunday;
        int to_lMonth = lunarEndInfo.lunmonth;
        int to_lYear = lunarEndInfo.lunyear;

        // solar month/day range of this month (MMDD)
        int startMD = (calendar.get(Calendar.MONTH) + 1) * 100 + 1;
        int endMD = (calendar.get(Calendar.MONTH) + 1) * 100 + MAX_MONTHDAY;

        // Solar start dates are matched both as year*10000+MMDD and as bare MMDD; for month 3 with
        // 31 days, the MMDD bounds are 301 and 331.
        int startYMD = calendar.get(Calendar.YEAR) * 10000 + startMD;
        int endYMD = calendar.get(Calendar.YEAR) * 10000 + endMD;

        // lunar dates are stored as negative numbers
        int startLuchMD = -(cur_lMonth * 100 + curDate);
        // Negation reverses the order, so the end bound is the smaller number. Lunar 7/15 to 8/15
        // gives -715 and -815, which is why the query tests from endLuchYMD up to startLuchYMD.
        int endLuchMD = -(to_lMonth * 100 + toDate);

        // the month range runs into a leap lunar month
        if (!lunarStartInfo.leapmonth && lunarEndInfo.leapmonth) {
            // When the start is in a normal lunar month and the end is in a leap month, the bounds
            // widen to day 1 of the start month and day 30 of the end month.
            startLuchMD = -(cur_lMonth * 100 + 1);
        }

        if (!lunarStartInfo.leapmonth && lunarEndInfo.leapmonth) {
            endLuchMD = -(to_lMonth * 100 + 30);
        }

        // Gives -(year*10000 + MMDD); lunar year Y, month 7, day 15 becomes -(Y*10000 + 715).
        int startLuchYMD = -cur_lYear * 10000 + startLuchMD;
        int endLuchYMD = -to_lYear * 10000 + endLuchMD;

        List<RecordThing> yearRecords = new ArrayList<RecordThing>();
        List<RecordThing> oldRecords = new ArrayList<RecordThing>();

        List<RecordThing> monthRecordThings = null;
        List<RecordThing> birthRecordThings = null;

         int  mUserId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, context, "userId",0);

        // Ordinary records exclude type 4, and the start date must fall in the full solar, bare
        // MMDD or full lunar range; the query is limited to the user id read from preferences,
        // which is 0 when unset.
        monthRecordThings = dbApi.selectRecordThingByWhere(" and recordType != 4 and synSynStatus <> 2 and comid = 2 and ((rtStartDate >= "
                + startYMD + " and rtStartDate <= " + endYMD + ") or (rtStartDate >= "
                + startMD + " and rtStartDate <=" + endMD + ") or (rtStartDate >= "
                + endLuchYMD + " and rtStartDate <= " + startLuchYMD + "))  and userId = " + mUserId
                + " order by rtModifyDate desc,rtModifyTime desc");


        // %05d keeps the minus sign inside the width, so -715 becomes "-0715"; these bounds are
        // compared as text with '-' joined to the MMDD digits cut from the stored value.
        String birstartMD = String.format("%04d",startMD);
        String birendMD = String.format("%04d", endMD);
        String birstartLuch =  String.format("%05d",startLuchMD);
        String birendtLuch = String.format("%05d", endLuchMD);
        // The year is dropped: substr(rtStartDate,5,8) yields the MMDD of an 8-digit solar value,
        // and substr(rtStartDate,6,9) yields the MMDD of a 9-character negative one, so a record
        // matches in every year.
        String  whereStr = " and synSynStatus <> 2 and comid = 2 and (recordType = 3  or recordType = 4)" +
                "and (((substr(rtStartDate,5,8) >= '" + birstartMD + "' )and (substr(rtStartDate,5,8) <='" + birendMD + "') )" +
                "or (length(rtStartDate) = 9 and (('-'||substr(rtStartDate,6,9)) <= '" + birendtLuch + "' and ('-'||substr(rtStartDate,6,9)) >= '" + birstartLuch + "')))  and userId = " + mUserId
                + " order by rtModifyDate desc,rtModifyTime desc";
        // lunar range spans two lunar months: query both parts
        if(startLuchMD<endLuchMD){

            // The condition holds only when the end MMDD is smaller than the start MMDD, as when
            // the range passes from lunar month 12 into month 1. A single text range would then
            // match nothing, so it is split. For example, -1215 to -0114 becomes "-1215".."-1230"
            // plus "-0101".."-0114".
            String birstartLuch2;
            if(to_lMonth<10){
                birstartLuch2 = "-0"+to_lMonth+"01";
            }else{
                birstartLuch2 = "-"+to_lMonth+"01";
            }

            String birendtLuch2;
            if(cur_lMonth<10){
                birendtLuch2 = "-0" + cur_lMonth + "" + 30;
            }else{
                birendtLuch2 = "-" + cur_lMonth + "" + 30;
            }
            whereStr = " and synSynStatus <> 2 and comid = 2 and (recordType = 3" +
                    "  or recordType = 4)" +
                    "and (((substr(rtStartDate,5,8) >= '"  + birstartMD + "' )" +
                    "and (substr(rtStartDate,5,8) <='" + birendMD + "') )" +
                    "or (length(rtStartDate) = 9 and (('-'||substr(rtStartDate,6,9)) <= '"
                    + birendtLuch2 + "' and ('-'||substr(rtStartDate,6,9)) >= '"+birstartLuch+"'))"+
                    "or(length(rtStartDate) = 9 and (('-'||substr(rtStartDate,6,9)) <= '"
                    + birendtLuch + "' and ('-'||substr(rtStartDate,6,9)) >= '"+birstartLuch2+"'))"+
                    ")  and userId = " + mUserId
                    + " order by rtModifyDate desc,rtModifyTime desc";
        }
        birthRecordThings = dbApi.selectRecordThingByWhere(whereStr);

        // Every day gets its own list in recordThingMap under key i + 1, even when the list is
        // empty, so later lookups by day never return null.
        for (int i = 0; i < MAX_MONTHDAY; i++) {
            int md = (calendar.get(Calendar.MONTH) + 1) * 100 + (i + 1);
            int ymd =  calendar.get(Calendar.YEAR) * 10000 +md;
            lunarStartInfo = CalendarUtil
                    .getLunarInfoFromCalendar(DateUtil.getCalendar(ymd, 0));
            curDate = lunarStartInfo.lunday;
            cur_lMonth = lunarStartInfo.lunmonth;
            cur_lYear = lunarStartInfo.lunyear;
            int   comStartLuchMD = -(cur_lMonth * 100 + curDate);
            int comStartLuchYMD = -cur_lYear * 10000 + comStartLuchMD ;
            List<RecordThing> iMonthRecordThings = new ArrayList<RecordThing>();
            // yearly records (birthdays, anniversaries) falling on this day
            for (RecordThing r : birthRecordThings) {
                // lunar dates are < 0
                if(   ((r.getRtStartDate() > 0 && r.getRtStartDate() <= ymd)
                        || (r.getRtStartDate() < 0 && -r.getRtStartDate() <= -comStartLuchYMD)))   {

                    // Past the outer check, which keeps only records starting on or before this
                    // day, substring(4) of "YYYYMMDD" gives MMDD, which must equal md.
                    // substring(5) skips the '-' and the year of a lunar value, so a stored lunar
                    // 7/15 matches the day whose comStartLuchMD is -715.
                    if((r.getRtStartDate() > 0 && StringUtil.toInt(String.valueOf(r.getRtStartDate()).substring(4)) == md)
                            || (r.getRtStartDate() < 0 && -StringUtil.toInt(String.valueOf(r.getRtStartDate()).substring(5)) == comStartLuchMD)){
                        iMonthRecordThings.add(r);
                    }
                }

            }

            // other records of this day
            for (RecordThing r : monthRecordThings) {
                // Type 3 records come only from the yearly list, and the month query never returns
                // type 4, so no record is added through both loops.
                if(r.getRecordType() != 3) {
                    if (r.getRtStartDate() == md || r.getRtStartDate() == ymd
                            || r.getRtStartDate() == comStartLuchMD || r.getRtStartDate() == comStartLuchYMD) {
                        iMonthRecordThings.add(r);
                    }
                }
            }

            Collections.sort(iMonthRecordThings,new DateComparator());

            recordThingMap.put((i + 1), iMonthRecordThings);

        }

        // Holiday data is loaded before the cell pass when it has never been loaded or when an
        // update is flagged.
        if (ChinaHoliday.chinaHolidayMaps==null||ChinaHoliday.IS_HAS_HOLIDAY_UPDATE){
            ChinaHoliday.getChinaHoliday(context);
        }

        for (int i = 0; i < MAX_MONTHDAY; i++) {
            CalendarDayCell dayCell = new CalendarDayCell();
            // Because calendar started at day 1 and moves forward one day per iteration, its day
            // of month equals i + 1 here.
            dayCell.setDay(calendar.get(Calendar.DAY_OF_MONTH));


            int ymd =  calendar.get(Calendar.YEAR) * 10000+(calendar.get(Calendar.MONTH) + 1) * 100 + (i + 1);


            if (recordThingMap == null || recordThingMap.get((i + 1)) == null
                    || recordThingMap.get((i + 1)).size() == 0) {
                // no records on this day
            } else {
                dayCell.setRingCount(recordThingMap.get((i + 1)).get(0).getRecoarTitle());
            }

            // Leaves the title of the first type 3 record in sorted order, or null when records
            // exist but none is type 3; an empty list leaves the label unset.
            for (RecordThing rt : recordThingMap.get((i + 1))) {
                if (rt.getRecordType() == 3) {
                    dayCell.setHaveBirthday(rt.getRecoarTitle());
                    break;
                } else {
                    dayCell.setHaveBirthday(null);
                }
            }

            // A fresh Calendar gives the current date each time; a cell is today only when its
            // day, month and year all match.
            Calendar l = Calendar.getInstance();
            if (l.get(Calendar.DAY_OF_MONTH) == calendar
                    .get(Calendar.DAY_OF_MONTH)
                    && l.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                    && l.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)) {
                dayCell.setIsToday(true);

            }

            if (calendar.get(Calendar.DAY_OF_MONTH) == currentDay) {
                dayCell.setIsSelected(true);

            }


            // Without loaded holiday data, the flag comes from isChinaHoliday; otherwise it is
            // looked up by YYYYMMDD, with 0 for days missing from the map.
            if(ChinaHoliday.chinaHolidayMaps == null||ChinaHoliday.chinaHolidayMaps.size()==0){
                dayCell.setJbj(ChinaHoliday.isChinaHoliday(calendar));
            }        else {
                dayCell.setJbj(ChinaHoliday.chinaHolidayMaps.get(ymd)==null? 0:
                        ChinaHoliday.chinaHolidayMaps.get(ymd));
            }




            // Sunday or Saturday
            if (calendar.get(Calendar.DAY_OF_WEEK) == 1 || calendar.get(Calendar.DAY_OF_WEEK) == 7) {
                dayCell.setIsWeekend(true);
            } else {
                dayCell.setIsWeekend(false);
            }

            tdayCells.add(dayCell);
            calendar.add(Calendar.DATE, 1);
        }

        monthData.setDayCells(tdayCells);
        monthData.setRecordThingMap(recordThingMap);
        monthData.setMonthDay(MAX_MONTHDAY);
        // Stepping back one day first returns to this month; setting the day while still on the
        // following month would restore the wrong month.
        calendar.add(Calendar.DATE, -1);
        calendar.set(Calendar.DAY_OF_MONTH, currentDay);
        return monthData;
    }

    /**
     * Recomputes each cell's ring count and birthday label from the bean's record map and leaves
     * the other cell fields alone. It returns the same bean, or the input unchanged when the bean
     * or its cells are null.
     */
    public MonthDataBean updateMonthData(MonthDataBean monthData) {

        if (monthData == null || monthData.getDayCells() == null) {
            return monthData;
        }

        for (int i = 0; i < monthData.getDayCells().size(); i++) {


            CalendarDayCell dayCell = monthData.getDayCells().get(i);

            // record map is keyed by day of month, starting at 1
            if (monthData.getRecordThingMap() == null || monthData.getRecordThingMap().get(i + 1) == null
                    || monthData.getRecordThingMap().get(i + 1).size() == 0) {
                dayCell.setRingCount(null);
            } else {
                dayCell.setRingCount(monthData.getRecordThingMap().get(i + 1).get(0).getRecoarTitle());
            }

            // The existing birthday label is cleared first, so it stays empty when the day has no
            // type 3 record.
            dayCell.setHaveBirthday(null);
            for (RecordThing rt : monthData.getRecordThingMap().get(i + 1)) {
                if (rt.getRecordType() == 3) {
                    dayCell.setHaveBirthday(rt.getRecoarTitle());
                    break;
                }
            }
            monthData.getDayCells().set(i, dayCell);
        }

        return monthData;
    }

}
