/*
 * Builds a seven-column week strip as RemoteViews from the week_notification layout, where each
 * column shows a weekday label, the day of the month and a lunar text, and today's column is drawn
 * in todayColor. createWeekRemoteViews reads the stored week-start choice and hands off to one of
 * two private builders. Each builder reads the current date once and puts today in the column for
 * its weekday. It fills earlier columns by stepping one Calendar back a day at a time and later
 * columns by stepping a second Calendar forward. Every lunar text passes through getMyLunarDayStr,
 * and each call returns a newly built RemoteViews for the moment it runs.
 */
package com.nornenix.lifecalendar.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.util.LunarDay;
import com.nornenix.lifecalendar.util.StringUtil;

import java.util.Calendar;

/**
 * 描    述：一周效果状态栏
 */
public class WeekRemoteViewsBuilder {

    /**
     * Colour for both the solar and lunar text of today's column in either mode. It is parsed from
     * the hex string when the instance is created, and the only constructor call is the static
     * field below, so this happens once per class initialisation. Other texts set in this class
     * use Color.WHITE, or, in Monday-first mode, a second fixed colour for weekend day-of-month
     * text.
     */
    private int todayColor = Color.parseColor("#388ad7");

    /**
     * Chinese short weekday names ordered Sunday first, so Calendar.DAY_OF_WEEK minus one indexes
     * today's label: Sunday (1) maps to index 0 and Saturday (7) to index 6. In the Sunday-first
     * builder the offsets in every case cancel out, so column s (1 to 7) is always labelled
     * WEEK_NUMBER[s-1] whatever weekday today is.
     */
    private static final String[] WEEK_NUMBER = {"周日", "周一", "周二",
            "周三", "周四", "周五", "周六",};

    /**
     * Chinese short weekday names ordered Monday first, for the Monday-first builder. That builder
     * never indexes this array by DAY_OF_WEEK; it uses fixed indices, so column s is labelled
     * WEEK_NUMBER_TYPE_2[s-1], from Monday in column 1 to Sunday in column 7, whichever day is
     * today.
     */
    private static final String[] WEEK_NUMBER_TYPE_2 = {"周一", "周二",
            "周三", "周四", "周五", "周六", "周日",};

    /**
     * The one instance, created eagerly when the class is initialised; getInstance hands back this
     * same object. It carries no per-call data, only todayColor, so every caller shares the same
     * colour value.
     */
    public static WeekRemoteViewsBuilder builder = new WeekRemoteViewsBuilder();

    /**
     * Private so that code outside this class cannot create further instances and has to go
     * through builder or getInstance.
     */
    private WeekRemoteViewsBuilder() {

    }

    /**
     * Returns the eagerly created shared instance; no null check or lazy creation is needed
     * because the static field is assigned during class initialisation, before any call can reach
     * here.
     */
    public static WeekRemoteViewsBuilder getInstance() {
        return builder;
    }

    /**
     * 星期视图
     */
    public RemoteViews createWeekRemoteViews(Context mContext){
        // Reads the week-start choice from the app's private "calendar_user" preferences on every
        // call. Nothing is cached, so a changed preference takes effect the next time the strip is
        // built.
        SharedPreferences prefs = mContext.getSharedPreferences("calendar_user",Context.MODE_PRIVATE);
        // A missing key defaults to Calendar.MONDAY (value 2), so Monday-first is used until
        // something stores another value. Only exact equality with MONDAY is tested below:
        // Calendar.SUNDAY (1), or any other stored integer, even one outside 1 to 7, selects the
        // Sunday-first builder.
        int startWeek = prefs.getInt("startWeek",Calendar.MONDAY);
        // The null start value is always replaced by one of the two branches, and both builders
        // return the RemoteViews they construct, so this method does not return null.
        RemoteViews weekRemoteViews =null;
        if (startWeek == Calendar.MONDAY) {
            weekRemoteViews = getMondayFirstRemoteViews(mContext);
        } else {
            weekRemoteViews = getSundayFirstRemoteViews(mContext);
        }
        return weekRemoteViews;
    }

    /**
     * 默认周日是第一天
     */
    private RemoteViews getSundayFirstRemoteViews(Context mContext) {
        // A new RemoteViews for this app's package is built on each call. Every setTextViewText
        // and setTextColor below is a recorded action applied when the host inflates the layout,
        // so any view property not set in the chosen case keeps what the layout itself declares.
        RemoteViews weekRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.week_notification);
        // Three separate Calendars all start at the current instant in the default time zone and
        // locale. currentCal stays on today, yesterDayCal is only moved backward and tomorrowCal
        // only forward, one day per column. The moves add up: after three add(-1) calls,
        // yesterDayCal is three days before today.
        Calendar currentCal = Calendar.getInstance();
        Calendar yesterDayCal = Calendar.getInstance();
        Calendar tomorrowCal = Calendar.getInstance();

        int week;
        // Today's day of the month (1 to 31), written as plain decimal text into today's column by
        // string concatenation.
        int currentDay = currentCal.get(Calendar.DAY_OF_MONTH);
        // Today's lunar text is computed once, before the switch, and reused in whichever column
        // today lands in.
        String myLunarDay = getMyLunarDayStr(currentCal);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and the case literals 1 to 7 equal
        // Calendar.SUNDAY to Calendar.SATURDAY. In Sunday-first mode this value is also today's
        // column number: Sunday goes in column 1 and Wednesday (4) in column 4.
        week = currentCal.get(Calendar.DAY_OF_WEEK);
        switch (week) {
            // Sunday: today takes column 1 and nothing comes before it, so yesterDayCal is never
            // moved. tomorrowCal steps forward six times to fill columns 2 to 7. The label index
            // week + k used for column k + 1 evaluates to k, which keeps the labels in column
            // order.
            case 1:
                weekRemoteViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER[week -1]);
                weekRemoteViews.setTextColor(R.id.solar_1, todayColor);
                weekRemoteViews.setTextViewText(R.id.solar_1, currentDay+"");
                weekRemoteViews.setTextColor(R.id.lunar_1, todayColor);
                weekRemoteViews.setTextViewText(R.id.lunar_1, myLunarDay);
                // First forward step, so tomorrowCal now holds today + 1, and each later add
                // builds on the previous one. Calendar.add carries into the month and year, so if
                // today is the 31st, the next column shows 1 rather than 32.
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER[week]);
                weekRemoteViews.setTextColor(R.id.solar_2, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_2, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_2, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_2, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER[week + 1]);
                weekRemoteViews.setTextColor(R.id.solar_3, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_3, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_3, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_3, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER[week + 2]);
                weekRemoteViews.setTextColor(R.id.solar_4, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_4, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_4, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_4, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER[week + 3]);
                weekRemoteViews.setTextColor(R.id.solar_5, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_5, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_5, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_5, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER[week+4]);
                weekRemoteViews.setTextColor(R.id.solar_6, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_6, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_6, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_6, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                // Column 7 gets WEEK_NUMBER[6] (week + 5 with week = 1), the last label, and the
                // date six days after today, after the sixth cumulative add on tomorrowCal.
                weekRemoteViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER[week+5]);
                weekRemoteViews.setTextViewText(R.id.solar_7, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_7, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_7, getMyLunarDayStr(tomorrowCal));
                break;
            // Monday: today goes in column 2. One backward step gives Sunday for column 1, and
            // five forward steps fill columns 3 to 7. For example, on Monday the 1st, after a
            // 30-day month, column 1 shows 30 and columns 3 to 7 show 2, 3, 4, 5 and 6.
            case  2:
                weekRemoteViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER[week -1]);
                weekRemoteViews.setTextColor(R.id.solar_2, todayColor);
                weekRemoteViews.setTextViewText(R.id.solar_2, currentDay+"");
                weekRemoteViews.setTextColor(R.id.lunar_2, todayColor);
                weekRemoteViews.setTextViewText(R.id.lunar_2, myLunarDay);
                // The single step back; if today is the 1st, DAY_OF_MONTH now reads the previous
                // month's last day, because add adjusts the month along with the day.
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER[week -2]);
                weekRemoteViews.setTextViewText(R.id.solar_1, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_1, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_1, getMyLunarDayStr(yesterDayCal));
                // The forward run starts from today, not from yesterday, because tomorrowCal was
                // never moved by the backward step. If one Calendar were reused for both
                // directions, these columns would be off by one.
                tomorrowCal.add((Calendar.DATE), 1);
                weekRemoteViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER[week]);
                weekRemoteViews.setTextColor(R.id.solar_3, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_3, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_3, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_3, getMyLunarDayStr(tomorrowCal));

                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER[week + 1]);
                weekRemoteViews.setTextColor(R.id.solar_4, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_4, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_4, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_4, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER[week + 2]);
                weekRemoteViews.setTextColor(R.id.solar_5, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_5, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_5, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_5, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER[week+3]);
                weekRemoteViews.setTextColor(R.id.solar_6, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_6, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_6, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_6, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER[week+4]);
                weekRemoteViews.setTextViewText(R.id.solar_7, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_7, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_7, getMyLunarDayStr(tomorrowCal));
                break;
            // Tuesday: today is column 3. Two backward steps fill column 2 and then column 1,
            // working right to left, and four forward steps fill columns 4 to 7. The order matters
            // because each add(-1) continues from the last: column 2 is today − 1 and column 1 is
            // today − 2.
            case  3:
                weekRemoteViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER[week -1]);
                weekRemoteViews.setTextColor(R.id.solar_3, todayColor);
                weekRemoteViews.setTextViewText(R.id.solar_3, currentDay+"");
                weekRemoteViews.setTextColor(R.id.lunar_3, todayColor);
                weekRemoteViews.setTextViewText(R.id.lunar_3, myLunarDay);
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER[week -2]);
                weekRemoteViews.setTextColor(R.id.solar_2, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_2, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_2, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_2, getMyLunarDayStr(yesterDayCal));
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER[week -3]);
                weekRemoteViews.setTextViewText(R.id.solar_1, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_1, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_1, getMyLunarDayStr(yesterDayCal));

                tomorrowCal.add(Calendar.DATE, 1);
                // The index week + 0 equals today's DAY_OF_WEEK. Because the array starts at index
                // 0, that index is the next weekday's label: for Tuesday (3), WEEK_NUMBER[3] is
                // the Wednesday entry, placed in column 4.
                weekRemoteViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER[week + 0]);
                weekRemoteViews.setTextColor(R.id.solar_4, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_4, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_4, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_4, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER[week + 1]);
                weekRemoteViews.setTextColor(R.id.solar_5, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_5, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_5, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_5, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER[week + 2]);
                weekRemoteViews.setTextColor(R.id.solar_6, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_6, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_6, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_6, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER[week + 3]);
                weekRemoteViews.setTextViewText(R.id.solar_7, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_7, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_7, getMyLunarDayStr(tomorrowCal));
                break;
            // Wednesday: column 4 is today, with three columns on each side. For example, on
            // Wednesday the 2nd after a 31-day month, the backward steps put 1, 31 and 30 in
            // columns 3, 2 and 1, and the forward steps put 3, 4 and 5 in columns 5, 6 and 7.
            case  4:
                weekRemoteViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER[week -1]);
                weekRemoteViews.setTextColor(R.id.solar_4, todayColor);
                weekRemoteViews.setTextViewText(R.id.solar_4, currentDay+"");
                weekRemoteViews.setTextColor(R.id.lunar_4, todayColor);
                weekRemoteViews.setTextViewText(R.id.lunar_4, myLunarDay);
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER[week -2]);
                weekRemoteViews.setTextColor(R.id.solar_3, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_3, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_3, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_3, getMyLunarDayStr(yesterDayCal));
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER[week -3]);
                weekRemoteViews.setTextColor(R.id.solar_2, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_2, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_2, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_2, getMyLunarDayStr(yesterDayCal));
                // Third backward step, so yesterDayCal is now today − 3, the Sunday of this week.
                // Its label index week − 4 evaluates to 0, the first entry.
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER[week -4]);
                weekRemoteViews.setTextViewText(R.id.solar_1, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_1, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_1, getMyLunarDayStr(yesterDayCal));

                // Forward steps begin again from today on the untouched tomorrowCal, giving today
                // + 1, + 2 and + 3 for columns 5 to 7.
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER[week + 0]);
                weekRemoteViews.setTextColor(R.id.solar_5, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_5, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_5, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_5, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER[week + 1]);
                weekRemoteViews.setTextColor(R.id.solar_6, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_6, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_6, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_6, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER[week + 2]);
                weekRemoteViews.setTextViewText(R.id.solar_7, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_7, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_7, getMyLunarDayStr(tomorrowCal));
                break;
            // Thursday: today is column 5. Four backward steps fill columns 4 down to 1, and two
            // forward steps fill columns 6 and 7. The backward run is longer than the forward one,
            // mirroring how many weekdays lie on each side of Thursday in a Sunday-first week.
            case  5:
                weekRemoteViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER[week -1]);
                weekRemoteViews.setTextColor(R.id.solar_5, todayColor);
                weekRemoteViews.setTextViewText(R.id.solar_5, currentDay+"");
                weekRemoteViews.setTextColor(R.id.lunar_5, todayColor);
                weekRemoteViews.setTextViewText(R.id.lunar_5, myLunarDay);
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER[week -2]);
                weekRemoteViews.setTextColor(R.id.solar_4, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_4, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_4, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_4, getMyLunarDayStr(yesterDayCal));
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER[week -3]);
                weekRemoteViews.setTextColor(R.id.solar_3, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_3, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_3, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_3, getMyLunarDayStr(yesterDayCal));
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER[week -4]);
                weekRemoteViews.setTextColor(R.id.solar_2, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_2, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_2, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_2, getMyLunarDayStr(yesterDayCal));
                yesterDayCal.add((Calendar.DATE), -1);
                // With week = 5, week − 5 is 0, so column 1 again gets the Sunday label, now
                // reached after four cumulative backward steps.
                weekRemoteViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER[week -5]);
                weekRemoteViews.setTextViewText(R.id.solar_1, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_1, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_1, getMyLunarDayStr(yesterDayCal));

                // Only two forward steps remain for Thursday: column 6 is today + 1 (Friday) and
                // column 7 is today + 2 (Saturday).
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER[week + 0]);
                weekRemoteViews.setTextColor(R.id.solar_6, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_6, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_6, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_6, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER[week + 1]);
                weekRemoteViews.setTextViewText(R.id.solar_7, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_7, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_7, getMyLunarDayStr(tomorrowCal));
                break;
            // Friday: today is column 6. Five backward steps reach Sunday in column 1, and a
            // single forward step puts Saturday in column 7.
            case  6:
                weekRemoteViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER[week -1]);
                weekRemoteViews.setTextColor(R.id.solar_6, todayColor);
                weekRemoteViews.setTextViewText(R.id.solar_6, currentDay+"");
                weekRemoteViews.setTextColor(R.id.lunar_6, todayColor);
                weekRemoteViews.setTextViewText(R.id.lunar_6, myLunarDay);
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER[week -2]);
                weekRemoteViews.setTextColor(R.id.solar_5, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_5, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_5, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_5, getMyLunarDayStr(yesterDayCal));
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER[week -3]);
                weekRemoteViews.setTextColor(R.id.solar_4, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_4, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_4, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_4, getMyLunarDayStr(yesterDayCal));
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER[week -4]);
                weekRemoteViews.setTextColor(R.id.solar_3, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_3, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_3, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_3, getMyLunarDayStr(yesterDayCal));
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER[week -5]);
                weekRemoteViews.setTextColor(R.id.solar_2, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_2, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_2, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_2, getMyLunarDayStr(yesterDayCal));
                // The fifth backward step lands on Sunday, five days before Friday; index week − 6
                // is 0.
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER[week -6]);
                weekRemoteViews.setTextViewText(R.id.solar_1, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_1, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_1, getMyLunarDayStr(yesterDayCal));

                // tomorrowCal is moved only once in this case, so column 7 shows tomorrow's date
                // and lunar text.
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER[week + 0]);
                weekRemoteViews.setTextViewText(R.id.solar_7, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_7, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_7, getMyLunarDayStr(tomorrowCal));
                break;
            // Saturday: today is the last column, so tomorrowCal is never moved. Six backward
            // steps reach the previous Sunday for column 1, whose index week − 7 evaluates to 0
            // and stays in range.
            case  7:
                weekRemoteViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER[week -1]);
                weekRemoteViews.setTextColor(R.id.solar_7, todayColor);
                weekRemoteViews.setTextViewText(R.id.solar_7, currentDay+"");
                weekRemoteViews.setTextColor(R.id.lunar_7, todayColor);
                weekRemoteViews.setTextViewText(R.id.lunar_7, myLunarDay);
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER[week -2]);
                weekRemoteViews.setTextColor(R.id.solar_6, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_6, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_6, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_6, getMyLunarDayStr(yesterDayCal));
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER[week -3]);
                weekRemoteViews.setTextColor(R.id.solar_5, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_5, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_5, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_5, getMyLunarDayStr(yesterDayCal));
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER[week -4]);
                weekRemoteViews.setTextColor(R.id.solar_4, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_4, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_4, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_4, getMyLunarDayStr(yesterDayCal));
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER[week -5]);
                weekRemoteViews.setTextColor(R.id.solar_3, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_3, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_3, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_3, getMyLunarDayStr(yesterDayCal));
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER[week -6]);
                weekRemoteViews.setTextColor(R.id.solar_2, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_2, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_2, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_2, getMyLunarDayStr(yesterDayCal));
                // Sixth and last backward step, so yesterDayCal is now today − 6. If the week
                // straddles a month end, say Saturday the 3rd, this column shows the 28th of the
                // previous month when that month has 31 days.
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER[week -7]);
                weekRemoteViews.setTextViewText(R.id.solar_1, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_1, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_1, getMyLunarDayStr(yesterDayCal));
                break;
            // Calendar's DAY_OF_WEEK only takes values 1 to 7, so this branch is not reached in
            // practice. If it were, the views returned would carry only the layout's own content.
            default:
                break;
        }
        // Returns the views with all seven columns filled by one case of the switch.
        return weekRemoteViews;
    }

    /**
     * 周一是第一天
     */
    private RemoteViews getMondayFirstRemoteViews(Context mContext) {
        // Uses the same layout and the same three-Calendar stepping as the Sunday-first builder.
        // Only the weekday-to-column mapping, the fixed label indices and the weekend day-of-month
        // colour differ.
        RemoteViews weekRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.week_notification);
        Calendar currentCal = Calendar.getInstance();
        Calendar yesterDayCal = Calendar.getInstance();
        Calendar tomorrowCal = Calendar.getInstance();

        int week;
        // Today's day of the month as an int, written into whichever column today occupies in this
        // mode.
        int currentDay = currentCal.get(Calendar.DAY_OF_MONTH);
        String myLunarDay = getMyLunarDayStr(currentCal);

        // Here DAY_OF_WEEK maps to a column as (week + 5) % 7 + 1: Monday (2) → 1, Tuesday (3) →
        // 2, Saturday (7) → 6 and Sunday (1) → 7. The switch writes this mapping out case by case
        // rather than computing it.
        week = currentCal.get(Calendar.DAY_OF_WEEK);
        switch (week) {
            // Sunday: today is column 7, the end of a Monday-first week, so the other six columns
            // all come from stepping back: Saturday of the same week in column 6, down to Monday
            // in column 1. tomorrowCal is left at today and not used.
            case 1:
                weekRemoteViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER_TYPE_2[6]);
                weekRemoteViews.setTextColor(R.id.solar_7, todayColor);
                weekRemoteViews.setTextViewText(R.id.solar_7, currentDay+"");
                weekRemoteViews.setTextColor(R.id.lunar_7, todayColor);
                weekRemoteViews.setTextViewText(R.id.lunar_7, myLunarDay);
                yesterDayCal.add(Calendar.DATE, -1);
                weekRemoteViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER_TYPE_2[5]);
                // The day-of-month text in columns 6 and 7, the Saturday and Sunday columns in
                // this mode, gets this fixed colour in every case where that column is not today;
                // today's column uses todayColor instead. Color.parseColor is called again at each
                // use rather than once.
                weekRemoteViews.setTextColor(R.id.solar_6, Color.parseColor("#E46113"));
                weekRemoteViews.setTextViewText(R.id.solar_6, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_6, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_6, getMyLunarDayStr(yesterDayCal));
                yesterDayCal.add(Calendar.DATE, -1);
                weekRemoteViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER_TYPE_2[4]);
                weekRemoteViews.setTextColor(R.id.solar_5, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_5, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_5, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_5, getMyLunarDayStr(yesterDayCal));
                yesterDayCal.add(Calendar.DATE, -1);
                weekRemoteViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER_TYPE_2[3]);
                weekRemoteViews.setTextColor(R.id.solar_4, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_4, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_4, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_4, getMyLunarDayStr(yesterDayCal));
                yesterDayCal.add(Calendar.DATE, -1);
                weekRemoteViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER_TYPE_2[2]);
                weekRemoteViews.setTextColor(R.id.solar_3, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_3, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_3, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_3, getMyLunarDayStr(yesterDayCal));
                yesterDayCal.add(Calendar.DATE, -1);
                weekRemoteViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER_TYPE_2[1]);
                weekRemoteViews.setTextColor(R.id.solar_2, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_2, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_2, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_2, getMyLunarDayStr(yesterDayCal));
                // Sixth backward step: yesterDayCal is today − 6, the Monday that begins this
                // week, shown in column 1.
                yesterDayCal.add(Calendar.DATE, -1);
                weekRemoteViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER_TYPE_2[0]);
                weekRemoteViews.setTextColor(R.id.solar_1, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_1, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_1, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_1, getMyLunarDayStr(yesterDayCal));
                break;
            // Monday: today is column 1 and nothing comes before it, so yesterDayCal is never
            // moved. Six forward steps fill columns 2 to 7, ending on Sunday, six days later.
            case  2:
                weekRemoteViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER_TYPE_2[0]);
                weekRemoteViews.setTextColor(R.id.solar_1, todayColor);
                weekRemoteViews.setTextViewText(R.id.solar_1, currentDay+"");
                weekRemoteViews.setTextColor(R.id.lunar_1, todayColor);
                weekRemoteViews.setTextViewText(R.id.lunar_1, myLunarDay);

                // First forward step from today; each later add on tomorrowCal builds on this one,
                // so column n shows today + (n − 1).
                tomorrowCal.add((Calendar.DATE), 1);
                weekRemoteViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER_TYPE_2[1]);
                weekRemoteViews.setTextColor(R.id.solar_2, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_2, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_2, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_2, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER_TYPE_2[2]);
                weekRemoteViews.setTextColor(R.id.solar_3, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_3, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_3, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_3, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER_TYPE_2[3]);
                weekRemoteViews.setTextColor(R.id.solar_4, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_4, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_4, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_4, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER_TYPE_2[4]);
                weekRemoteViews.setTextColor(R.id.solar_5, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_5, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_5, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_5, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER_TYPE_2[5]);
                // The fifth forward step reaches Saturday, so this day-of-month text takes the
                // weekend colour instead of white.
                weekRemoteViews.setTextColor(R.id.solar_6, Color.parseColor("#E46113"));
                weekRemoteViews.setTextViewText(R.id.solar_6, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_6, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_6, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER_TYPE_2[6]);
                weekRemoteViews.setTextColor(R.id.solar_7, Color.parseColor("#E46113"));
                weekRemoteViews.setTextViewText(R.id.solar_7, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_7, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_7, getMyLunarDayStr(tomorrowCal));
                break;
            // Tuesday: today is column 2. One backward step gives Monday for column 1, and five
            // forward steps fill columns 3 to 7, with Saturday and Sunday in the weekend colour.
            case  3:
                weekRemoteViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER_TYPE_2[1]);
                weekRemoteViews.setTextColor(R.id.solar_2, todayColor);
                weekRemoteViews.setTextViewText(R.id.solar_2, currentDay+"");
                weekRemoteViews.setTextColor(R.id.lunar_2, todayColor);
                weekRemoteViews.setTextViewText(R.id.lunar_2, myLunarDay);
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER_TYPE_2[0]);
                weekRemoteViews.setTextColor(R.id.solar_1, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_1, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_1, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_1, getMyLunarDayStr(yesterDayCal));

                // tomorrowCal was not touched by the backward step above, so this first add gives
                // today + 1 (Wednesday) for column 3.
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER_TYPE_2[2]);
                weekRemoteViews.setTextColor(R.id.solar_3, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_3, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_3, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_3, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER_TYPE_2[3]);
                weekRemoteViews.setTextColor(R.id.solar_4, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_4, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_4, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_4, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER_TYPE_2[4]);
                weekRemoteViews.setTextColor(R.id.solar_5, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_5, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_5, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_5, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER_TYPE_2[5]);
                weekRemoteViews.setTextColor(R.id.solar_6, Color.parseColor("#E46113"));
                weekRemoteViews.setTextViewText(R.id.solar_6, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_6, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_6, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER_TYPE_2[6]);
                weekRemoteViews.setTextColor(R.id.solar_7, Color.parseColor("#E46113"));
                weekRemoteViews.setTextViewText(R.id.solar_7, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_7, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_7, getMyLunarDayStr(tomorrowCal));
                break;
            // Wednesday: today is column 3. Two backward steps fill column 2 (Tuesday) and then
            // column 1 (Monday), and four forward steps fill columns 4 to 7.
            case  4:
                weekRemoteViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER_TYPE_2[2]);
                weekRemoteViews.setTextColor(R.id.solar_3, todayColor);
                weekRemoteViews.setTextViewText(R.id.solar_3, currentDay+"");
                weekRemoteViews.setTextColor(R.id.lunar_3, todayColor);
                weekRemoteViews.setTextViewText(R.id.lunar_3, myLunarDay);
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER_TYPE_2[1]);
                weekRemoteViews.setTextColor(R.id.solar_2, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_2, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_2, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_2, getMyLunarDayStr(yesterDayCal));
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER_TYPE_2[0]);
                weekRemoteViews.setTextColor(R.id.solar_1, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_1, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_1, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_1, getMyLunarDayStr(yesterDayCal));
                // The forward run restarts from today, because only yesterDayCal moved in the
                // backward steps. Column 4 is today + 1, up to column 7 at today + 4.
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER_TYPE_2[3]);
                weekRemoteViews.setTextColor(R.id.solar_4, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_4, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_4, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_4, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER_TYPE_2[4]);
                weekRemoteViews.setTextColor(R.id.solar_5, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_5, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_5, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_5, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER_TYPE_2[5]);
                weekRemoteViews.setTextColor(R.id.solar_6, Color.parseColor("#E46113"));
                weekRemoteViews.setTextViewText(R.id.solar_6, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_6, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_6, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER_TYPE_2[6]);
                weekRemoteViews.setTextColor(R.id.solar_7, Color.parseColor("#E46113"));
                weekRemoteViews.setTextViewText(R.id.solar_7, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_7, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_7, getMyLunarDayStr(tomorrowCal));
                break;
            // Thursday: today is column 4. Three backward steps fill columns 3 to 1 and three
            // forward steps fill columns 5 to 7. For example, on Thursday the 30th of a 30-day
            // month, columns 5 to 7 show 1, 2 and 3.
            case  5:
                weekRemoteViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER_TYPE_2[3]);
                weekRemoteViews.setTextColor(R.id.solar_4, todayColor);
                weekRemoteViews.setTextViewText(R.id.solar_4, currentDay+"");
                weekRemoteViews.setTextColor(R.id.lunar_4, todayColor);
                weekRemoteViews.setTextViewText(R.id.lunar_4, myLunarDay);
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER_TYPE_2[2]);
                weekRemoteViews.setTextColor(R.id.solar_3, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_3, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_3, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_3, getMyLunarDayStr(yesterDayCal));
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER_TYPE_2[1]);
                weekRemoteViews.setTextColor(R.id.solar_2, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_2, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_2, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_2, getMyLunarDayStr(yesterDayCal));
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER_TYPE_2[0]);
                weekRemoteViews.setTextColor(R.id.solar_1, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_1, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_1, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_1, getMyLunarDayStr(yesterDayCal));

                // Forward from today: column 5 is Friday (today + 1), then the weekend columns 6
                // and 7 at today + 2 and today + 3.
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER_TYPE_2[4]);
                weekRemoteViews.setTextColor(R.id.solar_5, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_5, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_5, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_5, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER_TYPE_2[5]);
                weekRemoteViews.setTextColor(R.id.solar_6, Color.parseColor("#E46113"));
                weekRemoteViews.setTextViewText(R.id.solar_6, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_6, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_6, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER_TYPE_2[6]);
                weekRemoteViews.setTextColor(R.id.solar_7, Color.parseColor("#E46113"));
                weekRemoteViews.setTextViewText(R.id.solar_7, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_7, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_7, getMyLunarDayStr(tomorrowCal));
                break;
            // Friday: today is column 5. Four backward steps reach Monday in column 1, and two
            // forward steps fill the weekend columns 6 and 7, both in the weekend colour.
            case  6:
                weekRemoteViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER_TYPE_2[4]);
                weekRemoteViews.setTextColor(R.id.solar_5, todayColor);
                weekRemoteViews.setTextViewText(R.id.solar_5, currentDay+"");
                weekRemoteViews.setTextColor(R.id.lunar_5, todayColor);
                weekRemoteViews.setTextViewText(R.id.lunar_5, myLunarDay);
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER_TYPE_2[3]);
                weekRemoteViews.setTextColor(R.id.solar_4, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_4, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_4, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_4, getMyLunarDayStr(yesterDayCal));
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER_TYPE_2[2]);
                weekRemoteViews.setTextColor(R.id.solar_3, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_3, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_3, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_3, getMyLunarDayStr(yesterDayCal));
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER_TYPE_2[1]);
                weekRemoteViews.setTextColor(R.id.solar_2, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_2, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_2, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_2, getMyLunarDayStr(yesterDayCal));
                // Fourth backward step, so yesterDayCal is today − 4, the Monday shown in column
                // 1.
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER_TYPE_2[0]);
                weekRemoteViews.setTextColor(R.id.solar_1, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_1, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_1, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_1, getMyLunarDayStr(yesterDayCal));

                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER_TYPE_2[5]);
                weekRemoteViews.setTextColor(R.id.solar_6, Color.parseColor("#E46113"));
                weekRemoteViews.setTextViewText(R.id.solar_6, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_6, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_6, getMyLunarDayStr(tomorrowCal));
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER_TYPE_2[6]);
                weekRemoteViews.setTextColor(R.id.solar_7, Color.parseColor("#E46113"));
                weekRemoteViews.setTextViewText(R.id.solar_7, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_7, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_7, getMyLunarDayStr(tomorrowCal));
                break;
            // Saturday: today is column 6, whose day-of-month text gets todayColor here, not the
            // weekend colour it has in other cases. Five backward steps fill columns 5 to 1, and
            // one forward step puts Sunday in column 7.
            case  7:
                weekRemoteViews.setTextViewText(R.id.week_name_6, WEEK_NUMBER_TYPE_2[5]);
                weekRemoteViews.setTextColor(R.id.solar_6, todayColor);
                weekRemoteViews.setTextViewText(R.id.solar_6, currentDay+"");
                weekRemoteViews.setTextColor(R.id.lunar_6, todayColor);
                weekRemoteViews.setTextViewText(R.id.lunar_6, myLunarDay);
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_5, WEEK_NUMBER_TYPE_2[4]);
                weekRemoteViews.setTextColor(R.id.solar_5, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_5, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_5, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_5, getMyLunarDayStr(yesterDayCal));
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_4, WEEK_NUMBER_TYPE_2[3]);
                weekRemoteViews.setTextColor(R.id.solar_4, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_4, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_4, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_4, getMyLunarDayStr(yesterDayCal));
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_3, WEEK_NUMBER_TYPE_2[2]);
                weekRemoteViews.setTextColor(R.id.solar_3, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_3, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_3, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_3, getMyLunarDayStr(yesterDayCal));
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_2, WEEK_NUMBER_TYPE_2[1]);
                weekRemoteViews.setTextColor(R.id.solar_2, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_2, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_2, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_2, getMyLunarDayStr(yesterDayCal));
                yesterDayCal.add((Calendar.DATE), -1);
                weekRemoteViews.setTextViewText(R.id.week_name_1, WEEK_NUMBER_TYPE_2[0]);
                weekRemoteViews.setTextColor(R.id.solar_1, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.solar_1, String.valueOf(yesterDayCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_1, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_1, getMyLunarDayStr(yesterDayCal));

                // The only forward step for Saturday; column 7 shows tomorrow, Sunday, with its
                // day-of-month text in the weekend colour.
                tomorrowCal.add(Calendar.DATE, 1);
                weekRemoteViews.setTextViewText(R.id.week_name_7, WEEK_NUMBER_TYPE_2[6]);
                weekRemoteViews.setTextColor(R.id.solar_7, Color.parseColor("#E46113"));
                weekRemoteViews.setTextViewText(R.id.solar_7, String.valueOf(tomorrowCal.get(Calendar.DAY_OF_MONTH)));
                weekRemoteViews.setTextColor(R.id.lunar_7, Color.WHITE);
                weekRemoteViews.setTextViewText(R.id.lunar_7, getMyLunarDayStr(tomorrowCal));
                break;
            // As in the other builder, DAY_OF_WEEK stays within 1 to 7, so this branch is not
            // reached; it would leave every column as the layout defines it.
            default:
                break;
        }
        // Returns the views with today's column highlighted and the other six columns filled from
        // the backward and forward runs.
        return weekRemoteViews;
    }


    /**
     * Builds the lunar text through LunarDay for the date held in tmpCalendar. The calendar
     * is only read here, so callers can keep stepping it afterwards.
     */
    private String getMyLunarDayStr(Calendar tmpCalendar){
        // The lunar text comes entirely from LunarDay built on the calendar's current date; this
        // method only post-processes the string that LunarDay's toString returns.
        LunarDay lunarDay = new LunarDay(tmpCalendar);
        String lunarText = lunarDay.toString();
        // Null or empty text skips the check and is returned exactly as LunarDay produced it. When
        // the text ends in "1", replaceAll removes every "1" in it, not just the last one: "a1b1"
        // becomes "ab". Text that does not end in "1" keeps any "1" it holds, so "1a" stays "1a".
        // The pattern "1" has no regex metacharacters, so it matches the literal digit.
        if(!StringUtil.isNullOrEmpty(lunarText)&&lunarText.endsWith("1")){
            lunarText = lunarText.replaceAll("1","");
        }
        // Returns LunarDay's text unchanged, or with its "1" characters removed when the
        // end-of-text check above matched.
        return lunarText;
    }

}
