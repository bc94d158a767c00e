package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.util.DisplayMetrics;

import cn.aigestudio.datepicker.cons.DisplayConfig;
import cn.aigestudio.datepicker.cons.WHMode;

import java.util.Calendar;

/**
 * Working replacement for the AigeStudio DatePicker library (cn.aigestudio.datepicker): one month
 * as rows of weeks, inside a DatePicker. Rows are a seventh of the width tall (MATCH_WIDTH, and
 * that height goes to DisplayConfig.MONTHVIEW_ITEM_HEIGHT) or share the height the view is given
 * (FULL_HEIGHT).
 */
public class MonthView extends DayGridView {

    /** Whether a long press asks for the day's pop-up (the settings screens set these). */
    public static boolean isShowPopupDialog = true;
    public static boolean isShowpoint = true;
    public static boolean isShowjieri = true;
    public static boolean isShowjieqi = true;
    public static boolean isShowshengri = true;

    private final DatePicker picker;
    private int year;
    private int month;
    private WHMode mode = WHMode.MATCH_WIDTH;

    MonthView(Context context, DatePicker picker) {
        super(context);
        this.picker = picker;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (DisplayConfig.MONTHVIEW_ITEM_HEIGHT == 0) {
            DisplayConfig.MONTHVIEW_ITEM_HEIGHT = metrics.widthPixels / 7;
        }
        show(selected);
    }

    /** Shows the month of day, with day selected. */
    void show(Calendar day) {
        selected = (Calendar) day.clone();
        year = day.get(Calendar.YEAR);
        month = day.get(Calendar.MONTH);
        days.clear();
        Calendar first = date(year, month, 1);
        int offset = (first.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        for (int i = 0; i < offset; i++) {
            days.add(null);
        }
        int count = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= count; d++) {
            days.add(date(year, month, d));
        }
        requestLayout();
        invalidate();
    }

    int getYear() {
        return year;
    }

    int getMonth() {
        return month;
    }

    int weekCount() {
        return (days.size() + 6) / 7;
    }

    void setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
        show(selected);
    }

    void setMode(WHMode mode) {
        this.mode = mode;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (mode == WHMode.FULL_HEIGHT && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            rowHeight = height / weekCount();
        } else {
            rowHeight = width / 7;
            if (rowHeight > 0) {
                DisplayConfig.MONTHVIEW_ITEM_HEIGHT = rowHeight;
            }
            height = rowHeight * weekCount();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDayPicked(Calendar day, boolean longTouch, boolean doubleTouch) {
        selected = day;
        invalidate();
        picker.dayPicked(day, true, longTouch && isShowPopupDialog, doubleTouch, true);
    }

    @Override
    protected void onSwipe(boolean next) {
        picker.page(next);
    }

    @Override
    protected void onVerticalMove(int dy) {
        picker.moved(dy);
    }

    @Override
    protected void onVerticalMoveEnd() {
        picker.moveEnded();
    }
}
