package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.aigestudio.datepicker.bizs.languages.DPLManager;
import cn.aigestudio.datepicker.cons.WHMode;

import java.util.Calendar;
import java.util.Locale;

/**
 * Working replacement for the AigeStudio DatePicker library (cn.aigestudio.datepicker), in the
 * form the app's calendar screen uses: a MonthView of the shown month. A tap, long press or
 * double tap on a day (of the month view or of the linked WeekView) reports the day as
 * "yyyy-MM-dd"; setDate and a swipe (the next or previous month, when allowed) report the page;
 * vertical drags over the month are handed to the MoveInterface.
 */
public class DatePicker extends FrameLayout {

    public interface DatePickerListener {
        /** The month (from 1) now shown by setDate or after a swipe. */
        void pageChange(int year, int month);
    }

    public interface OnDatePickedListener {
        void onDatePicked(String date, boolean fromClick, boolean longTouch, boolean doubleTouch,
                          boolean fromMonthView);
    }

    public interface ISiseChangeListener {
        /** The shown month has another number of weeks than before. */
        void onSizeChange();
    }

    public interface MoveInterface {
        void moveUpAndDown(int moveSpace);

        void moveEnd();
    }

    private final MonthView monthView;
    private WeekView weekView;
    private DatePickerListener listener;
    private OnDatePickedListener onDatePickedListener;
    private ISiseChangeListener onSizeChangeListener;
    private MoveInterface moveInterface;
    private boolean canNext = true;
    private boolean canPre = true;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        monthView = new MonthView(context, this);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setWeekView(WeekView weekView) {
        this.weekView = weekView;
        weekView.setPicker(this);
        weekView.setFirstDayOfWeek(monthView.firstDayOfWeek);
    }

    public void setListener(DatePickerListener listener) {
        this.listener = listener;
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        this.onDatePickedListener = listener;
    }

    public void setOnSizeChangeListener(ISiseChangeListener listener) {
        this.onSizeChangeListener = listener;
    }

    public void setMoveInterface(MoveInterface moveInterface) {
        this.moveInterface = moveInterface;
    }

    /** Shows the month of the day (month from 1), with it selected, and reports the month shown. */
    public void setDate(int year, int month, int day) {
        showMonth(DayGridView.date(year, month - 1, day));
        if (listener != null) {
            listener.pageChange(monthView.getYear(), monthView.getMonth() + 1);
        }
    }

    /** Shows the month of the day (month from 0), with it selected, and reports the day as picked (not by a click). */
    public void refreshMonthView(int year, int month, int day) {
        showAndReport(DayGridView.date(year, month, day));
    }

    /** Shows the month of the day (month from 1), with it selected, even when it is already shown; reports the day. */
    public void refreshMonthViewAnyWay(int year, int month, int day) {
        showAndReport(DayGridView.date(year, month - 1, day));
    }

    /** Goes to the month of the day (month from 1), selects it and reports it as picked (not by a click). */
    public void moveToTheDay(int year, int month, int day) {
        showAndReport(DayGridView.date(year, month - 1, day));
    }

    private void showAndReport(Calendar day) {
        showMonth(day);
        dayPicked(day, false, false, false, true);
    }

    /** Redraws the month (month from 0) when it is the one shown, for its changed notices. */
    public void updateNotice(int year, int month) {
        if (monthView.getYear() == year && monthView.getMonth() == month) {
            monthView.invalidate();
        }
    }

    /** Selects a day of the shown month. */
    public void setSelectDay(int day) {
        monthView.selected = DayGridView.date(monthView.getYear(), monthView.getMonth(), day);
        monthView.invalidate();
    }

    public int getWeekCount() {
        return monthView.weekCount();
    }

    /** 1: weeks start on Sunday, 2: on Monday. */
    public void setFirstDayDfWeek(int firstDayOfWeek) {
        int weeks = getWeekCount();
        monthView.setFirstDayOfWeek(firstDayOfWeek);
        if (weekView != null) {
            weekView.setFirstDayOfWeek(firstDayOfWeek);
        }
        sizeMayHaveChanged(weeks);
    }

    /** The week day titles starting on Sunday (1) or Monday (2). */
    public String[] getTitleWeekArr(int firstDayOfWeek) {
        String[] sundayFirst = DPLManager.getInstance().titleWeek();
        String[] titles = new String[7];
        for (int i = 0; i < 7; i++) {
            titles[i] = sundayFirst[(i + firstDayOfWeek - 1) % 7];
        }
        return titles;
    }

    public void setCanNext(boolean canNext) {
        this.canNext = canNext;
    }

    public void setCanPre(boolean canPre) {
        this.canPre = canPre;
    }

    public void setMonthViewMHMode(WHMode mode) {
        monthView.setMode(mode);
    }

    /** Redraws in the current colours. */
    public void skinChange() {
        monthView.invalidate();
        if (weekView != null) {
            weekView.invalidate();
        }
    }

    private void showMonth(Calendar day) {
        int weeks = getWeekCount();
        monthView.show(day);
        sizeMayHaveChanged(weeks);
    }

    private void sizeMayHaveChanged(int weeksBefore) {
        if (weeksBefore != getWeekCount() && onSizeChangeListener != null) {
            onSizeChangeListener.onSizeChange();
        }
    }

    void dayPicked(Calendar day, boolean fromClick, boolean longTouch, boolean doubleTouch, boolean fromMonthView) {
        if (onDatePickedListener != null) {
            onDatePickedListener.onDatePicked(String.format(Locale.US, "%04d-%02d-%02d", day.get(Calendar.YEAR),
                    day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)),
                    fromClick, longTouch, doubleTouch, fromMonthView);
        }
    }

    /** Shows the next or the previous month, keeping the day of the month where it can. */
    void page(boolean next) {
        if (next ? !canNext : !canPre) {
            return;
        }
        Calendar day = DayGridView.date(monthView.getYear(), monthView.getMonth() + (next ? 1 : -1),
                monthView.selected.get(Calendar.DAY_OF_MONTH));
        showMonth(day);
        if (listener != null) {
            listener.pageChange(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1);
        }
        dayPicked(day, false, false, false, true);
    }

    void moved(int dy) {
        if (moveInterface != null) {
            moveInterface.moveUpAndDown(dy);
        }
    }

    void moveEnded() {
        if (moveInterface != null) {
            moveInterface.moveEnd();
        }
    }
}
