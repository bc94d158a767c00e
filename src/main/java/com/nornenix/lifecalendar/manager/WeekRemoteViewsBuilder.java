/*
 * Fills a RemoteViews for the week_notification layout with the current week: seven slots, each
 * holding a weekday label, a day-of-month number and a text from CalendarUtil.getLunarJieRQOrDay,
 * plus a week number. createWeekRemoteViews loads a text color and a first-day-of-week setting
 * into fields of the one shared instance, then hands off to the Sunday-first or Monday-first
 * builder. Each builder calls initWeekNum to compute and color the week number, then switches on
 * today's weekday. It places today in its slot and steps one Calendar back and another forward to
 * fill the rest. The private methods depend on fields that createWeekRemoteViews sets first.
 */
package com.nornenix.lifecalendar.manager;

import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.SPUtil;

import java.util.Calendar;

/**
 * Has one instance, created by the static field below, so every caller of getInstance shares its
 * color and first-day fields; each createWeekRemoteViews call sets those fields afresh before
 * filling any view.
 */
public class WeekRemoteViewsBuilder {

    /**
     * Weekday labels in Calendar.DAY_OF_WEEK order, read at DAY_OF_WEEK - 1: SUNDAY (1) gives
     * index 0 and SATURDAY (7) gives index 6. The Sunday-first builder reaches slot k's label
     * through dayOfWeek plus an offset that works out to k - 1; on a Tuesday (3), for example,
     * slot 1 uses 3 - 3 = 0.
     */
    private static final String[] WEEK_NUMBER = { "周日", "周一", "周二", "周三", "周四",
            "周五", "周六" };
    /**
     * The same seven labels in Monday-first order, so index 6 is the Sunday label. The
     * Monday-first builder indexes it with constants, slot k taking index k - 1 whatever today is.
     */
    private static final String[] WEEK_NUMBER_TYPE_2 = { "周一", "周二", "周三", "周四",
            "周五", "周六", "周日" };
    /**
     * Created when the class loads. The field is public and not final, and getInstance returns
     * whatever it holds at the time of the call.
     */
    public static WeekRemoteViewsBuilder builder = new WeekRemoteViewsBuilder();
    
    /**
     * Color for today's day number and text in whichever slot today occupies; parsed once when the
     * instance is built and not reassigned anywhere in this class.
     */
    private int todayColor = Color.parseColor("#388ad7");
    /**
     * Color for the week number, its two caption views, every weekday label, and the day texts of
     * all slots other than today, except the weekend day numbers. It stays 0 until
     * createWeekRemoteViews replaces it from preferences, and that happens before any method that
     * reads it runs.
     */
    private int anotherColor = 0;
    /**
     * Start of the displayed week as a Calendar day constant. createWeekRemoteViews replaces the
     * initial SUNDAY (1) on every call with the stored "startWeek" value, whose default is 2, the
     * value of Calendar.MONDAY; initWeekNum reads it to choose its week-numbering rules.
     */
    private int mFirstDayOfWeek = Calendar.SUNDAY;

    /**
     * Private, so the static field is the only place an instance is made.
     */
    private WeekRemoteViewsBuilder() {
        
    }
    
    /**
     * Returns the shared builder; callers do not get separate copies of its fields.
     */
    public static WeekRemoteViewsBuilder getInstance() {
        return builder;
    }

    /**
     * Entry point. It refreshes the two preference-driven fields, then builds a new RemoteViews
     * for the current day in the chosen week layout. Each call creates its own RemoteViews, and
     * the builder keeps no reference to it, so later calls do not change a result already
     * returned.
     */
    public RemoteViews createWeekRemoteViews(Context context) {
        // The color comes from the default preference file as a string such as the "#888888"
        // default. Color.parseColor throws IllegalArgumentException on text it cannot parse, and
        // that exception leaves this method before any RemoteViews is created.
        String colorId = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, context, "notificationTextColorId", "#888888");
        anotherColor = Color.parseColor(colorId);
        // Read before either builder runs because initWeekNum, which both builders call, branches
        // on this field.
        mFirstDayOfWeek = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, context, "startWeek", 2);
        
        RemoteViews weekViews;
        // Only a stored 2 (Calendar.MONDAY) gives the Monday-first grid; 1 and any other number
        // give the Sunday-first grid. initWeekNum tests the same field against Calendar.SUNDAY
        // instead, so the two tests pick matching rules for the stored values 1 and 2.
        if(mFirstDayOfWeek == 2){
            weekViews = getMondayFirstRemoteViews(context);
        }else{
            weekViews = getSundayFirstRemoteViews(context);
        }
        // The returned views already carry the week number and all seven slots, or only the week
        // number in the unreachable default branch.
        return weekViews;
    }

    /**
     * Works out which week number to show, counted from a configurable start date, and writes it
     * into num_week_notification. It also applies anotherColor to the number, its caption views
     * and all seven weekday labels. Both grid builders call it first, after createWeekRemoteViews
     * has set anotherColor and mFirstDayOfWeek.
     */
    private void initWeekNum(RemoteViews weekViews) {
        // beginCalendar is the reference date that week counting starts from. c is today, and the loop below
        // advances it.
        Calendar beginCalendar = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        // The start date is read through AppContext.getInstance() rather than a passed Context.
        // Both keys default to -1, meaning no start date has been stored.
        int def_begin_month = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, AppContext.getInstance(),
                "begin_week_month", -1);
        int def_begin_day = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, AppContext.getInstance(),
                "begin_week_day", -1);
        // Only the month is checked; a stored month is expected to come with a stored day.
        if (def_begin_month == -1) {
            // beginCalendar becomes the same object as c, not a copy. The loop below moves c forward, which
            // also moves beginCalendar, but beginCalendar is not read after getCurrentWeekOfYear.
            beginCalendar = c;
        } else {
            // The stored month is 1-based while Calendar.MONTH is 0-based, hence the - 1: a stored
            // 9 with day 1 becomes MONTH 8, the first of September. The year is always this year,
            // and the time of day stays the one from getInstance.
            beginCalendar.set(beginCalendar.get(Calendar.YEAR), def_begin_month - 1, def_begin_day);
        }
        // c is today. The last argument is 1 for a Sunday-first week and 2 otherwise, the same
        // numbers as Calendar.SUNDAY and Calendar.MONDAY.
        int weekNum = DateUtil.getCurrentWeekOfYear(c, beginCalendar, mFirstDayOfWeek == Calendar.SUNDAY ? 1 : 2);
        // In the Monday-first grid a Sunday sits in the seventh slot, after that week's Monday to
        // Saturday. On such a day the number from getCurrentWeekOfYear is lowered by one unless it
        // is 1, so it cannot drop to 0.
        if(mFirstDayOfWeek == 2 && c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && weekNum != 1){
            weekNum -= 1;
        }
        // 本周剩余的天数
        int todayNum = 0;
        // todayNum counts the days after today that are still shown in the grid. Sunday-first uses
        // 7 - DAY_OF_WEEK, so a Sunday (1) gives 6 and a Saturday (7) gives 0.
        if (mFirstDayOfWeek == Calendar.SUNDAY ) {
            todayNum = 7 - c.get(Calendar.DAY_OF_WEEK);
        } else {
            // Monday-first uses 8 - DAY_OF_WEEK, so a Monday (2) gives 6 and a Saturday (7) gives
            // 1.
            todayNum = 8 - c.get(Calendar.DAY_OF_WEEK);
            // A Sunday gives 8 - 1 = 7, but Sunday is the last slot of a Monday-first week, so no
            // days remain after it.
            if (todayNum == 7) {
                todayNum = 0;
            }
        }

        //本周剩余日期中若包含起始周日期，则周数为1
        int mVSpringMonth = 0;
        int mVSpringDay = 1;
        // Start date as a Calendar month (0-based) and day for the loop below. Without a stored
        // date it is January 1, month 0 and day 1, the same values the declarations above already
        // hold.
        if (def_begin_month == -1) {
            mVSpringMonth = 0;
            mVSpringDay = 1;
        } else {
            // Same 1-based to 0-based month conversion as for beginCalendar above.
            mVSpringMonth = def_begin_month -1;
            mVSpringDay = def_begin_day;
        }
        // Looks at each remaining day of the displayed week, not today itself. If one of them is
        // the start date, the whole week is shown as week 1 before that date arrives. Example with
        // no stored date, Sunday-first, and today a Tuesday (3) on December 29: todayNum = 4, c
        // moves to Dec 30, Dec 31, then Jan 1, which matches, so weekNum becomes 1. When todayNum
        // is 0 the loop does nothing.
        for (int i = 0; i < todayNum; i++) {
           // Calendar.add rolls over month and year ends, and the test compares only MONTH and
           // DATE, so the year and time of day of c do not matter. This moves c, so c no longer
           // holds today after the loop.
           c.add(Calendar.DATE, 1);
           if(c.get(Calendar.MONTH) == mVSpringMonth && c.get(Calendar.DATE) == mVSpringDay)
           {
               // Stopping at the first match is enough because the result no longer changes once
               // any remaining day matches.
               weekNum=1;
               break;
           }
       }
        // Colors are set here, after the number is known. The weekday label texts are set later by
        // the caller's switch, which does not touch their color, so every label, including
        // today's, keeps anotherColor.
        setUIColor(weekViews, R.id.num_week_notification);
        setUIColor(weekViews, R.id.num_week_str1);
        setUIColor(weekViews, R.id.num_week_str2);
        setUIColor(weekViews, R.id.week_name_1);
        setUIColor(weekViews, R.id.week_name_2);
        setUIColor(weekViews, R.id.week_name_3);
        setUIColor(weekViews, R.id.week_name_4);
        setUIColor(weekViews, R.id.week_name_5);
        setUIColor(weekViews, R.id.week_name_6);
        setUIColor(weekViews, R.id.week_name_7);
        // Apart from colors, this text is the only value the method writes into the views.
        weekViews.setTextViewText(R.id.num_week_notification, weekNum+"");
    }
    
    /**
     * Applies anotherColor to one view id; RemoteViews only records the call, which is applied
     * when the layout is inflated.
     */
    private void setUIColor(RemoteViews weekViews, int id){
        weekViews.setTextColor(id, anotherColor);
    }

    /**
     * Builds the grid with Sunday in slot 1 and Saturday in slot 7, so today's slot number equals
     * its DAY_OF_WEEK. Slots before today are filled by stepping preCalendar back one day at a
     * time, and slots after today by stepping afterCalendar forward.
     */
    private RemoteViews getSundayFirstRemoteViews(Context context) {
        // A new RemoteViews for the week_notification layout, addressed by this app's package
        // name.
        RemoteViews weekViews = new RemoteViews(context.getPackageName(), R.layout.week_notification);
        // All three start as the current moment. currentCalendar stays on today, while the other
        // two are moved with cumulative add calls, so the n-th add gives the day n days away.
        Calendar currentCalendar = Calendar.getInstance();
        Calendar preCalendar = Calendar.getInstance();
        Calendar afterCalendar = Calendar.getInstance();
        // Day of month for today's slot. The other slots read DAY_OF_MONTH from the moved
        // calendars, so Calendar's rollover handles month ends.
        int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
        // Preference "enable_ticket", default true, passed unchanged to every CalendarUtil call so
        // all seven slots use the same setting.
        boolean isShowTicket = SPUtil.getBoolean(context, "enable_ticket", true);
        
        // Today's text is computed once here and placed in whichever slot today lands in.
        String lunarDay = CalendarUtil.getLunarJieRQOrDay(currentCalendar, isShowTicket);
        
        int dayOfWeek = currentCalendar.get(Calendar.DAY_OF_WEEK);
        
        // Must run after createWeekRemoteViews has set anotherColor and mFirstDayOfWeek, since it
        // colors views with the first and numbers the week by the second.
        initWeekNum(weekViews);
        
        // One case per weekday. In each, today's slot gets todayColor for its number and text,
        // earlier slots are filled from the nearest day backwards, later slots forwards, and slot
        // k's label is WEEK_NUMBER[k - 1]. Day numbers of Sunday (slot 1) and Saturday (slot 7)
        // use the fixed color "#E46113" unless that slot is today.
        switch (dayOfWeek) {
        // Today is in slot 1, so only afterCalendar moves, six steps forward. Example: Sunday the
        // 30th of a 30-day month gives 30, 1, 2, 3, 4, 5, 6 in slots 1 to 7.
        case Calendar.SUNDAY: // 周日
            weekViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER[dayOfWeek - 1]);
            // Today's number and text both take todayColor; its weekday label keeps anotherColor
            // from initWeekNum.
            weekViews.setTextColor(R.id.solar_1, todayColor);
            weekViews.setTextViewText(R.id.solar_1, currentDay+"");
            weekViews.setTextColor(R.id.lunar_1, todayColor);
            weekViews.setTextViewText(R.id.lunar_1, lunarDay);
            
            // First forward step: afterCalendar becomes tomorrow, the Monday, and each later add
            // moves it one more day.
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            // WEEK_NUMBER[dayOfWeek + 0] is index 1, the Monday label; the offsets below rise by
            // one per slot up to index 6.
            weekViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER[dayOfWeek + 0]);
            weekViews.setTextColor(R.id.solar_2, anotherColor);
            weekViews.setTextViewText(R.id.solar_2, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_2, anotherColor);
            weekViews.setTextViewText(R.id.lunar_2, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER[dayOfWeek + 1]);
            weekViews.setTextColor(R.id.solar_3, anotherColor);
            weekViews.setTextViewText(R.id.solar_3, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_3, anotherColor);
            weekViews.setTextViewText(R.id.lunar_3, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER[dayOfWeek + 2]);
            weekViews.setTextColor(R.id.solar_4, anotherColor);
            weekViews.setTextViewText(R.id.solar_4, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_4, anotherColor);
            weekViews.setTextViewText(R.id.lunar_4, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER[dayOfWeek + 3]);
            weekViews.setTextColor(R.id.solar_5, anotherColor);
            weekViews.setTextViewText(R.id.solar_5, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_5, anotherColor);
            weekViews.setTextViewText(R.id.lunar_5, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER[dayOfWeek + 4]);
            weekViews.setTextColor(R.id.solar_6, anotherColor);
            weekViews.setTextViewText(R.id.solar_6, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_6, anotherColor);
            weekViews.setTextViewText(R.id.lunar_6, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER[dayOfWeek + 5]);
            // Saturday's day number uses the fixed weekend color, while its text keeps
            // anotherColor.
            weekViews.setTextColor(R.id.solar_7, Color.parseColor("#E46113"));
            weekViews.setTextViewText(R.id.solar_7, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_7, anotherColor);
            weekViews.setTextViewText(R.id.lunar_7, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            break;
        // Today is in slot 2: one step back fills Sunday in slot 1, and five steps forward fill
        // slots 3 to 7.
        case Calendar.MONDAY: // 周一
            weekViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER[dayOfWeek - 1]);
            weekViews.setTextColor(R.id.solar_2, todayColor);
            weekViews.setTextViewText(R.id.solar_2, currentDay+"");
            weekViews.setTextColor(R.id.lunar_2, todayColor);
            weekViews.setTextViewText(R.id.lunar_2, lunarDay);
            
            // preCalendar moves to yesterday, rolling back across a month start when needed, e.g.
            // from the 1st of March to the last day of February.
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER[dayOfWeek - 2]);
            // Sunday's number takes the weekend color because today is not in slot 1.
            weekViews.setTextColor(R.id.solar_1, Color.parseColor("#E46113"));
            weekViews.setTextViewText(R.id.solar_1, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_1, anotherColor);
            weekViews.setTextViewText(R.id.lunar_1, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            // Index dayOfWeek, which is 2 on a Monday, gives slot 3's label.
            weekViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER[dayOfWeek]);
            weekViews.setTextColor(R.id.solar_3, anotherColor);
            weekViews.setTextViewText(R.id.solar_3, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_3, anotherColor);
            weekViews.setTextViewText(R.id.lunar_3, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER[dayOfWeek + 1]);
            weekViews.setTextColor(R.id.solar_4, anotherColor);
            weekViews.setTextViewText(R.id.solar_4, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_4, anotherColor);
            weekViews.setTextViewText(R.id.lunar_4, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER[dayOfWeek + 2]);
            weekViews.setTextColor(R.id.solar_5, anotherColor);
            weekViews.setTextViewText(R.id.solar_5, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_5, anotherColor);
            weekViews.setTextViewText(R.id.lunar_5, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER[dayOfWeek + 3]);
            weekViews.setTextColor(R.id.solar_6, anotherColor);
            weekViews.setTextViewText(R.id.solar_6, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_6, anotherColor);
            weekViews.setTextViewText(R.id.lunar_6, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER[dayOfWeek + 4]);
            weekViews.setTextColor(R.id.solar_7, Color.parseColor("#E46113"));
            weekViews.setTextViewText(R.id.solar_7, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_7, anotherColor);
            weekViews.setTextViewText(R.id.lunar_7, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            break;
        // Today is in slot 3: two steps back fill slots 2 and 1, and four steps forward fill slots
        // 4 to 7.
        case Calendar.TUESDAY: // 周二
            weekViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER[dayOfWeek - 1]);
            weekViews.setTextColor(R.id.solar_3, todayColor);
            weekViews.setTextViewText(R.id.solar_3, currentDay+"");
            weekViews.setTextColor(R.id.lunar_3, todayColor);
            weekViews.setTextViewText(R.id.lunar_3, lunarDay);
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER[dayOfWeek - 2]);
            weekViews.setTextColor(R.id.solar_2, anotherColor);
            weekViews.setTextViewText(R.id.solar_2, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_2, anotherColor);
            weekViews.setTextViewText(R.id.lunar_2, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            // Second step back, so preCalendar is now two days before today, the Sunday of this
            // week.
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER[dayOfWeek - 3]);
            weekViews.setTextColor(R.id.solar_1, Color.parseColor("#E46113"));
            weekViews.setTextViewText(R.id.solar_1, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_1, anotherColor);
            weekViews.setTextViewText(R.id.lunar_1, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER[dayOfWeek]);
            weekViews.setTextColor(R.id.solar_4, anotherColor);
            weekViews.setTextViewText(R.id.solar_4, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_4, anotherColor);
            weekViews.setTextViewText(R.id.lunar_4, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER[dayOfWeek + 1]);
            weekViews.setTextColor(R.id.solar_5, anotherColor);
            weekViews.setTextViewText(R.id.solar_5, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_5, anotherColor);
            weekViews.setTextViewText(R.id.lunar_5, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER[dayOfWeek + 2]);
            weekViews.setTextColor(R.id.solar_6, anotherColor);
            weekViews.setTextViewText(R.id.solar_6, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_6, anotherColor);
            weekViews.setTextViewText(R.id.lunar_6, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER[dayOfWeek + 3]);
            weekViews.setTextColor(R.id.solar_7, Color.parseColor("#E46113"));
            weekViews.setTextViewText(R.id.solar_7, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_7, anotherColor);
            weekViews.setTextViewText(R.id.lunar_7, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            break;
        // Today is in slot 4. Example: Wednesday the 2nd, following a 31-day month, gives 30, 31,
        // 1, 2, 3, 4, 5 in slots 1 to 7.
        case Calendar.WEDNESDAY: // 周三
            weekViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER[dayOfWeek - 1]);
            weekViews.setTextColor(R.id.solar_4, todayColor);
            weekViews.setTextViewText(R.id.solar_4, currentDay+"");
            weekViews.setTextColor(R.id.lunar_4, todayColor);
            weekViews.setTextViewText(R.id.lunar_4, lunarDay);
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER[dayOfWeek - 2]);
            weekViews.setTextColor(R.id.solar_3, anotherColor);
            weekViews.setTextViewText(R.id.solar_3, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_3, anotherColor);
            weekViews.setTextViewText(R.id.lunar_3, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER[dayOfWeek - 3]);
            weekViews.setTextColor(R.id.solar_2, anotherColor);
            weekViews.setTextViewText(R.id.solar_2, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_2, anotherColor);
            weekViews.setTextViewText(R.id.lunar_2, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            // dayOfWeek - 4 is 0 on a Wednesday (4), giving the Sunday label.
            weekViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER[dayOfWeek - 4]);
            weekViews.setTextColor(R.id.solar_1, Color.parseColor("#E46113"));
            weekViews.setTextViewText(R.id.solar_1, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_1, anotherColor);
            weekViews.setTextViewText(R.id.lunar_1, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER[dayOfWeek]);
            weekViews.setTextColor(R.id.solar_5, anotherColor);
            weekViews.setTextViewText(R.id.solar_5, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_5, anotherColor);
            weekViews.setTextViewText(R.id.lunar_5, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER[dayOfWeek + 1]);
            weekViews.setTextColor(R.id.solar_6, anotherColor);
            weekViews.setTextViewText(R.id.solar_6, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_6, anotherColor);
            weekViews.setTextViewText(R.id.lunar_6, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER[dayOfWeek + 2]);
            weekViews.setTextColor(R.id.solar_7, Color.parseColor("#E46113"));
            weekViews.setTextViewText(R.id.solar_7, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_7, anotherColor);
            weekViews.setTextViewText(R.id.lunar_7, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            break;
        // Today is in slot 5: four steps back fill slots 4 to 1, and two steps forward fill slots
        // 6 and 7.
        case Calendar.THURSDAY: // 周四
            weekViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER[dayOfWeek - 1]);
            weekViews.setTextColor(R.id.solar_5, todayColor);
            weekViews.setTextViewText(R.id.solar_5, currentDay+"");
            weekViews.setTextColor(R.id.lunar_5, todayColor);
            weekViews.setTextViewText(R.id.lunar_5, lunarDay);
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER[dayOfWeek - 2]);
            weekViews.setTextColor(R.id.solar_4, anotherColor);
            weekViews.setTextViewText(R.id.solar_4, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_4, anotherColor);
            weekViews.setTextViewText(R.id.lunar_4, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER[dayOfWeek - 3]);
            weekViews.setTextColor(R.id.solar_3, anotherColor);
            weekViews.setTextViewText(R.id.solar_3, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_3, anotherColor);
            weekViews.setTextViewText(R.id.lunar_3, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER[dayOfWeek - 4]);
            weekViews.setTextColor(R.id.solar_2, anotherColor);
            weekViews.setTextViewText(R.id.solar_2, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_2, anotherColor);
            weekViews.setTextViewText(R.id.lunar_2, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER[dayOfWeek - 5]);
            weekViews.setTextColor(R.id.solar_1, Color.parseColor("#E46113"));
            weekViews.setTextViewText(R.id.solar_1, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_1, anotherColor);
            weekViews.setTextViewText(R.id.lunar_1, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER[dayOfWeek]);
            weekViews.setTextColor(R.id.solar_6, anotherColor);
            weekViews.setTextViewText(R.id.solar_6, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_6, anotherColor);
            weekViews.setTextViewText(R.id.lunar_6, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER[dayOfWeek + 1]);
            weekViews.setTextColor(R.id.solar_7, Color.parseColor("#E46113"));
            weekViews.setTextViewText(R.id.solar_7, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_7, anotherColor);
            weekViews.setTextViewText(R.id.lunar_7, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            break;
        // Today is in slot 6: five steps back fill slots 5 to 1, and a single step forward fills
        // Saturday in slot 7.
        case Calendar.FRIDAY: // 周五
            weekViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER[dayOfWeek - 1]);
            weekViews.setTextColor(R.id.solar_6, todayColor);
            weekViews.setTextViewText(R.id.solar_6, currentDay+"");
            weekViews.setTextColor(R.id.lunar_6, todayColor);
            weekViews.setTextViewText(R.id.lunar_6, lunarDay);
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER[dayOfWeek - 2]);
            weekViews.setTextColor(R.id.solar_5, anotherColor);
            weekViews.setTextViewText(R.id.solar_5, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_5, anotherColor);
            weekViews.setTextViewText(R.id.lunar_5, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER[dayOfWeek - 3]);
            weekViews.setTextColor(R.id.solar_4, anotherColor);
            weekViews.setTextViewText(R.id.solar_4, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_4, anotherColor);
            weekViews.setTextViewText(R.id.lunar_4, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER[dayOfWeek - 4]);
            weekViews.setTextColor(R.id.solar_3, anotherColor);
            weekViews.setTextViewText(R.id.solar_3, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_3, anotherColor);
            weekViews.setTextViewText(R.id.lunar_3, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER[dayOfWeek - 5]);
            weekViews.setTextColor(R.id.solar_2, anotherColor);
            weekViews.setTextViewText(R.id.solar_2, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_2, anotherColor);
            weekViews.setTextViewText(R.id.lunar_2, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER[dayOfWeek - 6]);
            weekViews.setTextColor(R.id.solar_1, Color.parseColor("#E46113"));
            weekViews.setTextViewText(R.id.solar_1, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_1, anotherColor);
            weekViews.setTextViewText(R.id.lunar_1, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            // afterCalendar moves only once in this case, to tomorrow, the Saturday.
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER[dayOfWeek]);
            weekViews.setTextColor(R.id.solar_7, Color.parseColor("#E46113"));
            weekViews.setTextViewText(R.id.solar_7, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_7, anotherColor);
            weekViews.setTextViewText(R.id.lunar_7, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            break;
        // Today is in slot 7, so all six earlier slots come from preCalendar and afterCalendar is
        // not used. Today's todayColor takes the place of the weekend color on slot 7.
        case Calendar.SATURDAY: // 周六
            weekViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER[dayOfWeek - 1]);
            weekViews.setTextColor(R.id.solar_7, todayColor);
            weekViews.setTextViewText(R.id.solar_7, currentDay+"");
            weekViews.setTextColor(R.id.lunar_7, todayColor);
            weekViews.setTextViewText(R.id.lunar_7, lunarDay);
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER[dayOfWeek - 2]);
            weekViews.setTextColor(R.id.solar_6, anotherColor);
            weekViews.setTextViewText(R.id.solar_6, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_6, anotherColor);
            weekViews.setTextViewText(R.id.lunar_6, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER[dayOfWeek - 3]);
            weekViews.setTextColor(R.id.solar_5, anotherColor);
            weekViews.setTextViewText(R.id.solar_5, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_5, anotherColor);
            weekViews.setTextViewText(R.id.lunar_5, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER[dayOfWeek - 4]);
            weekViews.setTextColor(R.id.solar_4, anotherColor);
            weekViews.setTextViewText(R.id.solar_4, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_4, anotherColor);
            weekViews.setTextViewText(R.id.lunar_4, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER[dayOfWeek - 5]);
            weekViews.setTextColor(R.id.solar_3, anotherColor);
            weekViews.setTextViewText(R.id.solar_3, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_3, anotherColor);
            weekViews.setTextViewText(R.id.lunar_3, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER[dayOfWeek - 6]);
            weekViews.setTextColor(R.id.solar_2, anotherColor);
            weekViews.setTextViewText(R.id.solar_2, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_2, anotherColor);
            weekViews.setTextViewText(R.id.lunar_2, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            // dayOfWeek - 7 is 0 on a Saturday (7), giving the Sunday label.
            weekViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER[dayOfWeek - 7]);
            weekViews.setTextColor(R.id.solar_1, Color.parseColor("#E46113"));
            weekViews.setTextViewText(R.id.solar_1, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_1, anotherColor);
            weekViews.setTextViewText(R.id.lunar_1, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            break;

        // DAY_OF_WEEK is always between 1 and 7, so every value has a case above; this branch
        // would return views holding only what initWeekNum set.
        default:
            break;
        }
        
        // Returned with the week number from initWeekNum and all seven slots filled.
        return weekViews;
    }
    /**
     * Builds the grid with Monday in slot 1 and Sunday in slot 7, so today's slot is DAY_OF_WEEK -
     * 1 for Monday to Saturday and 7 for Sunday. The setup matches getSundayFirstRemoteViews; only
     * the slot positions, the label array and the slots that get the weekend color differ.
     */
    private RemoteViews getMondayFirstRemoteViews(Context context){
        RemoteViews weekViews = new RemoteViews(context.getPackageName(), R.layout.week_notification);
        Calendar currentCalendar = Calendar.getInstance();
        Calendar preCalendar = Calendar.getInstance();
        Calendar afterCalendar = Calendar.getInstance();
        int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
        boolean isShowTicket = SPUtil.getBoolean(context, "enable_ticket", true);
        
        String lunarDay = CalendarUtil.getLunarJieRQOrDay(currentCalendar, isShowTicket);
        
        int dayOfWeek = currentCalendar.get(Calendar.DAY_OF_WEEK);
        
        // Called before the switch, as in the Sunday-first builder. Here mFirstDayOfWeek is 2, so
        // it uses the Monday-first week numbering and remaining-day count.
        initWeekNum(weekViews);
        // Labels come from WEEK_NUMBER_TYPE_2 at fixed indices, slot k showing index k - 1. Day
        // numbers of Saturday (slot 6) and Sunday (slot 7) use "#E46113" unless that slot is
        // today; Monday in slot 1 uses anotherColor.
        switch (dayOfWeek) {
        // Sunday is the last slot here, so today goes to slot 7 and preCalendar steps back six
        // days to fill slots 6 to 1; afterCalendar is not used.
        case Calendar.SUNDAY: // 周日
            weekViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER_TYPE_2[6]);
            weekViews.setTextColor(R.id.solar_7, todayColor);
            weekViews.setTextViewText(R.id.solar_7, currentDay+"");
            weekViews.setTextColor(R.id.lunar_7, todayColor);
            weekViews.setTextViewText(R.id.lunar_7, lunarDay);
            
            // First step back makes preCalendar yesterday, the Saturday; five more steps reach
            // this week's Monday.
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER_TYPE_2[5]);
            // Yesterday, the Saturday, takes the weekend color.
            weekViews.setTextColor(R.id.solar_6, Color.parseColor("#E46113"));
            weekViews.setTextViewText(R.id.solar_6, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_6, anotherColor);
            weekViews.setTextViewText(R.id.lunar_6, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER_TYPE_2[4]);
            weekViews.setTextColor(R.id.solar_5, anotherColor);
            weekViews.setTextViewText(R.id.solar_5, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_5, anotherColor);
            weekViews.setTextViewText(R.id.lunar_5, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER_TYPE_2[3]);
            weekViews.setTextColor(R.id.solar_4, anotherColor);
            weekViews.setTextViewText(R.id.solar_4, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_4, anotherColor);
            weekViews.setTextViewText(R.id.lunar_4, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER_TYPE_2[2]);
            weekViews.setTextColor(R.id.solar_3, anotherColor);
            weekViews.setTextViewText(R.id.solar_3, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_3, anotherColor);
            weekViews.setTextViewText(R.id.lunar_3, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER_TYPE_2[1]);
            weekViews.setTextColor(R.id.solar_2, anotherColor);
            weekViews.setTextViewText(R.id.solar_2, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_2, anotherColor);
            weekViews.setTextViewText(R.id.lunar_2, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER_TYPE_2[0]);
            // Monday's number in slot 1 uses the ordinary color, unlike slot 1 in the Sunday-first
            // grid.
            weekViews.setTextColor(R.id.solar_1, anotherColor);
            weekViews.setTextViewText(R.id.solar_1, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_1, anotherColor);
            weekViews.setTextViewText(R.id.lunar_1, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            break;
        // Today is in slot 1, and six steps forward fill Tuesday to Sunday. Example: Monday the
        // 28th of a 30-day month gives 28, 29, 30, 1, 2, 3, 4.
        case Calendar.MONDAY: // 周一
            weekViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER_TYPE_2[0]);
            weekViews.setTextColor(R.id.solar_1, todayColor);
            weekViews.setTextViewText(R.id.solar_1, currentDay+"");
            weekViews.setTextColor(R.id.lunar_1, todayColor);
            weekViews.setTextViewText(R.id.lunar_1, lunarDay);
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER_TYPE_2[1]);
            weekViews.setTextColor(R.id.solar_2, anotherColor);
            weekViews.setTextViewText(R.id.solar_2, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_2, anotherColor);
            weekViews.setTextViewText(R.id.lunar_2, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER_TYPE_2[2]);
            weekViews.setTextColor(R.id.solar_3, anotherColor);
            weekViews.setTextViewText(R.id.solar_3, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_3, anotherColor);
            weekViews.setTextViewText(R.id.lunar_3, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER_TYPE_2[3]);
            weekViews.setTextColor(R.id.solar_4, anotherColor);
            weekViews.setTextViewText(R.id.solar_4, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_4, anotherColor);
            weekViews.setTextViewText(R.id.lunar_4, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER_TYPE_2[4]);
            weekViews.setTextColor(R.id.solar_5, anotherColor);
            weekViews.setTextViewText(R.id.solar_5, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_5, anotherColor);
            weekViews.setTextViewText(R.id.lunar_5, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER_TYPE_2[5]);
            // Saturday and Sunday both come after a Monday, so slots 6 and 7 each take the weekend
            // color.
            weekViews.setTextColor(R.id.solar_6, Color.parseColor("#E46113"));
            weekViews.setTextViewText(R.id.solar_6, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_6, anotherColor);
            weekViews.setTextViewText(R.id.lunar_6, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER_TYPE_2[6]);
            weekViews.setTextColor(R.id.solar_7, Color.parseColor("#E46113"));
            weekViews.setTextViewText(R.id.solar_7, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_7, anotherColor);
            weekViews.setTextViewText(R.id.lunar_7, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            break;
        // Today is in slot 2: one step back fills Monday, and five steps forward fill slots 3 to
        // 7.
        case Calendar.TUESDAY: // 周二
            weekViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER_TYPE_2[1]);
            weekViews.setTextColor(R.id.solar_2, todayColor);
            weekViews.setTextViewText(R.id.solar_2, currentDay+"");
            weekViews.setTextColor(R.id.lunar_2, todayColor);
            weekViews.setTextViewText(R.id.lunar_2, lunarDay);
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER_TYPE_2[0]);
            weekViews.setTextColor(R.id.solar_1, anotherColor);
            weekViews.setTextViewText(R.id.solar_1, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_1, anotherColor);
            weekViews.setTextViewText(R.id.lunar_1, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER_TYPE_2[2]);
            weekViews.setTextColor(R.id.solar_3, anotherColor);
            weekViews.setTextViewText(R.id.solar_3, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_3, anotherColor);
            weekViews.setTextViewText(R.id.lunar_3, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER_TYPE_2[3]);
            weekViews.setTextColor(R.id.solar_4, anotherColor);
            weekViews.setTextViewText(R.id.solar_4, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_4, anotherColor);
            weekViews.setTextViewText(R.id.lunar_4, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER_TYPE_2[4]);
            weekViews.setTextColor(R.id.solar_5, anotherColor);
            weekViews.setTextViewText(R.id.solar_5, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_5, anotherColor);
            weekViews.setTextViewText(R.id.lunar_5, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER_TYPE_2[5]);
            weekViews.setTextColor(R.id.solar_6, Color.parseColor("#E46113"));
            weekViews.setTextViewText(R.id.solar_6, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_6, anotherColor);
            weekViews.setTextViewText(R.id.lunar_6, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER_TYPE_2[6]);
            weekViews.setTextColor(R.id.solar_7, Color.parseColor("#E46113"));
            weekViews.setTextViewText(R.id.solar_7, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_7, anotherColor);
            weekViews.setTextViewText(R.id.lunar_7, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            break;
        // Today is in slot 3: two steps back fill slots 2 and 1, and four steps forward fill slots
        // 4 to 7.
        case Calendar.WEDNESDAY: // 周三
            weekViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER_TYPE_2[2]);
            weekViews.setTextColor(R.id.solar_3, todayColor);
            weekViews.setTextViewText(R.id.solar_3, currentDay+"");
            weekViews.setTextColor(R.id.lunar_3, todayColor);
            weekViews.setTextViewText(R.id.lunar_3, lunarDay);
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER_TYPE_2[1]);
            weekViews.setTextColor(R.id.solar_2, anotherColor);
            weekViews.setTextViewText(R.id.solar_2, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_2, anotherColor);
            weekViews.setTextViewText(R.id.lunar_2, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER_TYPE_2[0]);
            weekViews.setTextColor(R.id.solar_1, anotherColor);
            weekViews.setTextViewText(R.id.solar_1, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_1, anotherColor);
            weekViews.setTextViewText(R.id.lunar_1, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER_TYPE_2[3]);
            weekViews.setTextColor(R.id.solar_4, anotherColor);
            weekViews.setTextViewText(R.id.solar_4, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_4, anotherColor);
            weekViews.setTextViewText(R.id.lunar_4, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER_TYPE_2[4]);
            weekViews.setTextColor(R.id.solar_5, anotherColor);
            weekViews.setTextViewText(R.id.solar_5, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_5, anotherColor);
            weekViews.setTextViewText(R.id.lunar_5, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER_TYPE_2[5]);
            weekViews.setTextColor(R.id.solar_6, Color.parseColor("#E46113"));
            weekViews.setTextViewText(R.id.solar_6, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_6, anotherColor);
            weekViews.setTextViewText(R.id.lunar_6, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER_TYPE_2[6]);
            weekViews.setTextColor(R.id.solar_7, Color.parseColor("#E46113"));
            weekViews.setTextViewText(R.id.solar_7, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_7, anotherColor);
            weekViews.setTextViewText(R.id.lunar_7, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            break;
        // Today is in slot 4: three steps back fill slots 3 to 1, and three steps forward fill
        // slots 5 to 7.
        case Calendar.THURSDAY: // 周四
            weekViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER_TYPE_2[3]);
            weekViews.setTextColor(R.id.solar_4, todayColor);
            weekViews.setTextViewText(R.id.solar_4, currentDay+"");
            weekViews.setTextColor(R.id.lunar_4, todayColor);
            weekViews.setTextViewText(R.id.lunar_4, lunarDay);
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER_TYPE_2[2]);
            weekViews.setTextColor(R.id.solar_3, anotherColor);
            weekViews.setTextViewText(R.id.solar_3, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_3, anotherColor);
            weekViews.setTextViewText(R.id.lunar_3, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER_TYPE_2[1]);
            weekViews.setTextColor(R.id.solar_2, anotherColor);
            weekViews.setTextViewText(R.id.solar_2, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_2, anotherColor);
            weekViews.setTextViewText(R.id.lunar_2, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER_TYPE_2[0]);
            weekViews.setTextColor(R.id.solar_1, anotherColor);
            weekViews.setTextViewText(R.id.solar_1, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_1, anotherColor);
            weekViews.setTextViewText(R.id.lunar_1, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER_TYPE_2[4]);
            weekViews.setTextColor(R.id.solar_5, anotherColor);
            weekViews.setTextViewText(R.id.solar_5, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_5, anotherColor);
            weekViews.setTextViewText(R.id.lunar_5, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER_TYPE_2[5]);
            weekViews.setTextColor(R.id.solar_6, Color.parseColor("#E46113"));
            weekViews.setTextViewText(R.id.solar_6, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_6, anotherColor);
            weekViews.setTextViewText(R.id.lunar_6, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER_TYPE_2[6]);
            weekViews.setTextColor(R.id.solar_7, Color.parseColor("#E46113"));
            weekViews.setTextViewText(R.id.solar_7, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_7, anotherColor);
            weekViews.setTextViewText(R.id.lunar_7, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            break;
        // Today is in slot 5: four steps back fill slots 4 to 1, and two steps forward fill the
        // weekend slots 6 and 7.
        case Calendar.FRIDAY: // 周五
            weekViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER_TYPE_2[4]);
            weekViews.setTextColor(R.id.solar_5, todayColor);
            weekViews.setTextViewText(R.id.solar_5, currentDay+"");
            weekViews.setTextColor(R.id.lunar_5, todayColor);
            weekViews.setTextViewText(R.id.lunar_5, lunarDay);
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER_TYPE_2[3]);
            weekViews.setTextColor(R.id.solar_4, anotherColor);
            weekViews.setTextViewText(R.id.solar_4, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_4, anotherColor);
            weekViews.setTextViewText(R.id.lunar_4, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER_TYPE_2[2]);
            weekViews.setTextColor(R.id.solar_3, anotherColor);
            weekViews.setTextViewText(R.id.solar_3, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_3, anotherColor);
            weekViews.setTextViewText(R.id.lunar_3, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER_TYPE_2[1]);
            weekViews.setTextColor(R.id.solar_2, anotherColor);
            weekViews.setTextViewText(R.id.solar_2, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_2, anotherColor);
            weekViews.setTextViewText(R.id.lunar_2, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER_TYPE_2[0]);
            weekViews.setTextColor(R.id.solar_1, anotherColor);
            weekViews.setTextViewText(R.id.solar_1, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_1, anotherColor);
            weekViews.setTextViewText(R.id.lunar_1, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER_TYPE_2[5]);
            weekViews.setTextColor(R.id.solar_6, Color.parseColor("#E46113"));
            weekViews.setTextViewText(R.id.solar_6, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_6, anotherColor);
            weekViews.setTextViewText(R.id.lunar_6, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER_TYPE_2[6]);
            weekViews.setTextColor(R.id.solar_7, Color.parseColor("#E46113"));
            weekViews.setTextViewText(R.id.solar_7, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_7, anotherColor);
            weekViews.setTextViewText(R.id.lunar_7, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            break;
        // Today is in slot 6: five steps back fill slots 5 to 1, and one step forward fills
        // Sunday. Today's todayColor replaces the weekend color on slot 6, while Sunday in slot 7
        // keeps it.
        case Calendar.SATURDAY: // 周六
            weekViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER_TYPE_2[5]);
            weekViews.setTextColor(R.id.solar_6, todayColor);
            weekViews.setTextViewText(R.id.solar_6, currentDay+"");
            weekViews.setTextColor(R.id.lunar_6, todayColor);
            weekViews.setTextViewText(R.id.lunar_6, lunarDay);
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER_TYPE_2[4]);
            weekViews.setTextColor(R.id.solar_5, anotherColor);
            weekViews.setTextViewText(R.id.solar_5, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_5, anotherColor);
            weekViews.setTextViewText(R.id.lunar_5, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER_TYPE_2[3]);
            weekViews.setTextColor(R.id.solar_4, anotherColor);
            weekViews.setTextViewText(R.id.solar_4, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_4, anotherColor);
            weekViews.setTextViewText(R.id.lunar_4, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER_TYPE_2[2]);
            weekViews.setTextColor(R.id.solar_3, anotherColor);
            weekViews.setTextViewText(R.id.solar_3, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_3, anotherColor);
            weekViews.setTextViewText(R.id.lunar_3, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER_TYPE_2[1]);
            weekViews.setTextColor(R.id.solar_2, anotherColor);
            weekViews.setTextViewText(R.id.solar_2, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_2, anotherColor);
            weekViews.setTextViewText(R.id.lunar_2, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            preCalendar.add(Calendar.DAY_OF_MONTH, -1);
            weekViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER_TYPE_2[0]);
            weekViews.setTextColor(R.id.solar_1, anotherColor);
            weekViews.setTextViewText(R.id.solar_1, preCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_1, anotherColor);
            weekViews.setTextViewText(R.id.lunar_1, CalendarUtil.getLunarJieRQOrDay(preCalendar, isShowTicket));
            
            afterCalendar.add(Calendar.DAY_OF_MONTH, 1);
            weekViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER_TYPE_2[6]);
            weekViews.setTextColor(R.id.solar_7, Color.parseColor("#E46113"));
            weekViews.setTextViewText(R.id.solar_7, afterCalendar.get(Calendar.DAY_OF_MONTH)+"");
            weekViews.setTextColor(R.id.lunar_7, anotherColor);
            weekViews.setTextViewText(R.id.lunar_7, CalendarUtil.getLunarJieRQOrDay(afterCalendar, isShowTicket));
            break;

        // Not reached for the same reason as in the Sunday-first builder: DAY_OF_WEEK has seven
        // possible values, each with a case.
        default:
            break;
        }
        
        // Same result shape as the Sunday-first builder, differing only in slot order and in which
        // slots get the weekend color.
        return weekViews;
    }
}
