package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aigestudio.datepicker.bizs.languages.DPLManager;
import cn.aigestudio.datepicker.cons.WHMode;
import cn.aigestudio.datepicker.utils.MeasureUtil;

import com.nornenix.lifecalendar.activity.syssetting.SkinManage;

import java.util.Calendar;
import java.util.Locale;

/**
 * Working replacement for the AigeStudio DatePicker library (cn.aigestudio.datepicker), in the
 * form the app's calendar screen uses: a MonthView of the shown month under a 60dp row of weekday
 * titles (built as WeekDisplayView builds its own), so the picker is the month's rows plus 60dp. A
 * tap, long press or double tap on a day (of the month view or of the linked WeekView) reports the day as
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
    private final LinearLayout titleRow;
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
        int titleHeight = MeasureUtil.dp2px(context, 60);
        LayoutParams monthParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        monthParams.topMargin = titleHeight;
        addView(monthView, monthParams);

        titleRow = new LinearLayout(context);
        titleRow.setBackgroundColor(Color.WHITE);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        int titlePadding = MeasureUtil.dp2px(context, 5);
        titleRow.setPadding(0, titlePadding, 0, titlePadding);
        LinearLayout.LayoutParams lpWeek = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lpWeek.weight = 1;
        for (int i = 0; i < 7; i++) {
            TextView tvWeek = new TextView(context);
            tvWeek.setGravity(Gravity.CENTER);
            tvWeek.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            titleRow.addView(tvWeek, lpWeek);
        }
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, titleHeight));
        showTitles();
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
        showTitles();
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
        showTitles();
        monthView.invalidate();
        if (weekView != null) {
            weekView.invalidate();
        }
    }

    /** The weekday titles from the first day of the week shown, 六 and 日 in the skin's select colour. */
    private void showTitles() {
        String[] titles = getTitleWeekArr(monthView.firstDayOfWeek);
        for (int i = 0; i < titles.length; i++) {
            TextView tvWeek = (TextView) titleRow.getChildAt(i);
            tvWeek.setText(titles[i]);
            if (titles[i].contains("六") || titles[i].contains("日"))
                tvWeek.setTextColor(getResources().getColor(
                        SkinManage.getInstance().getSelectColor(getContext())));
            else
                tvWeek.setTextColor(Color.parseColor("#444444"));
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
