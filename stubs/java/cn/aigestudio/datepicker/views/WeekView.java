package cn.aigestudio.datepicker.views;

import android.content.Context;

import cn.aigestudio.datepicker.cons.DPMode;

import java.util.Calendar;

/**
 * Working replacement for the AigeStudio DatePicker library (cn.aigestudio.datepicker): the week
 * of the selected day as one row; a tap picks a day and a swipe moves a week, reported through
 * the DatePicker given setWeekView.
 */
public class WeekView extends DayGridView {

    private DatePicker picker;

    public WeekView(Context context) {
        super(context);
        show(selected);
    }

    void setPicker(DatePicker picker) {
        this.picker = picker;
    }

    void setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
        show(selected);
    }

    /** Only SINGLE is known: one day is picked at a time. */
    public void setDPMode(DPMode mode) {
    }

    /** Whether festivals are named under the day numbers. */
    public void setFestivalDisplay(boolean display) {
        festivalDisplay = display;
        invalidate();
    }

    public void setTodayDisplay(boolean display) {
        todayDisplay = display;
        invalidate();
    }

    /** Shows the week of the day (month from 0), with it selected. */
    public void refresh(int year, int month, int day) {
        show(date(year, month, day));
    }

    /** Shows the week of the day (month from 1), with it selected. */
    public void refreshAnyWay(int year, int month, int day) {
        show(date(year, month - 1, day));
    }

    /** Selects the day of the shown week that falls on that day of the month. */
    public void selectDay(int day) {
        for (Calendar c : days) {
            if (c.get(Calendar.DAY_OF_MONTH) == day) {
                selected = c;
                invalidate();
                return;
            }
        }
    }

    private void show(Calendar day) {
        selected = (Calendar) day.clone();
        days.clear();
        Calendar c = weekStart(day);
        for (int i = 0; i < 7; i++) {
            days.add((Calendar) c.clone());
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        rowHeight = width / 7;
        setMeasuredDimension(width, rowHeight);
    }

    @Override
    protected void onDayPicked(Calendar day, boolean longTouch, boolean doubleTouch) {
        selected = day;
        invalidate();
        if (picker != null) {
            picker.dayPicked(day, true, longTouch, doubleTouch, false);
        }
    }

    @Override
    protected void onSwipe(boolean next) {
        Calendar day = (Calendar) selected.clone();
        day.add(Calendar.DAY_OF_MONTH, next ? 7 : -7);
        show(day);
        if (picker != null) {
            picker.dayPicked(day, false, false, false, false);
        }
    }
}
