package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.aigestudio.datepicker.cons.DisplayConfig;

import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.jni.calendar.LunarInfo;
import com.nornenix.lifecalendar.util.ChinaHoliday;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Working replacement for the AigeStudio DatePicker library (cn.aigestudio.datepicker): the
 * common part of MonthView and WeekView, a grid of days, seven to a row, each with the day of the
 * month over its festival, solar term or lunar day (from the app's lunar calendar, as the
 * DisplayConfig switches allow) and its holiday mark ("休" a day off, "班" a moved working day, from
 * the app's ChinaHoliday data); today and the selected day are marked. Taps, long presses,
 * double taps and swipes become calls of its subclass.
 */
abstract class DayGridView extends View {

    static final int ACCENT = Color.parseColor("#E94B35");
    private static final int TEXT = Color.parseColor("#333333");
    private static final int LUNAR = Color.parseColor("#999999");

    /** The days shown, row by row; null for an empty cell. */
    protected final List<Calendar> days = new ArrayList<Calendar>();
    protected Calendar selected = Calendar.getInstance();
    protected int firstDayOfWeek = Calendar.MONDAY;
    protected int rowHeight;
    protected boolean todayDisplay = true;
    protected boolean festivalDisplay = true;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector detector;
    private boolean scrolling = false;

    DayGridView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Calendar day = dayAt(e);
                if (day != null) {
                    onDayPicked(day, false, false);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Calendar day = dayAt(e);
                if (day != null) {
                    onDayPicked(day, false, true);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Calendar day = dayAt(e);
                if (day != null) {
                    onDayPicked(day, true, false);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (e1 != null && Math.abs(e2.getY() - e1.getY()) > Math.abs(e2.getX() - e1.getX())) {
                    scrolling = true;
                    onVerticalMove((int) dy);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (e1 != null && Math.abs(vx) > Math.abs(vy)) {
                    onSwipe(vx < 0);
                }
                return true;
            }
        });
    }

    /** A day was tapped (or long pressed, or double tapped). */
    protected abstract void onDayPicked(Calendar day, boolean longTouch, boolean doubleTouch);

    /** A swipe to the next (towards the future) or the previous page. */
    protected abstract void onSwipe(boolean next);

    /** The finger moved up (dy > 0) or down over the grid. */
    protected void onVerticalMove(int dy) {
    }

    /** The finger left the grid after a vertical move. */
    protected void onVerticalMoveEnd() {
    }

    static boolean sameDay(Calendar a, Calendar b) {
        return a != null && b != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    static Calendar date(int year, int month0, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month0, 1);
        c.set(Calendar.DAY_OF_MONTH, Math.max(1, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH))));
        return c;
    }

    /** The first day (of firstDayOfWeek) of the week holding day. */
    Calendar weekStart(Calendar day) {
        Calendar c = (Calendar) day.clone();
        int back = (c.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        c.add(Calendar.DAY_OF_MONTH, -back);
        return c;
    }

    private Calendar dayAt(MotionEvent e) {
        if (getWidth() == 0 || rowHeight == 0) {
            return null;
        }
        int col = (int) (e.getX() * 7 / getWidth());
        int row = (int) (e.getY() / rowHeight);
        int i = row * 7 + Math.max(0, Math.min(6, col));
        return row >= 0 && i < days.size() ? days.get(i) : null;
    }

    /** The text under the day number, and whether it names a festival or solar term. */
    private String lunarText(Calendar day, boolean[] special) {
        LunarInfo info = CalendarUtil.getLunarInfoFromCalendar(day);
        if (info == null) {
            return "";
        }
        special[0] = true;
        if (festivalDisplay && DisplayConfig.isShowjieri && MonthView.isShowjieri) {
            String festival = CalendarUtil.getLunarFestival(info);
            if (festival.length() == 0) {
                festival = CalendarUtil.getSolarFestival(info.year, info.month, info.day);
            }
            if (festival.length() > 0) {
                return festival;
            }
        }
        if (DisplayConfig.isShowjieqi && MonthView.isShowjieqi) {
            String term = CalendarUtil.getJieQi(info.jq);
            if (term.length() > 0) {
                return term;
            }
        }
        special[0] = false;
        return info.lunday == 1 ? CalendarUtil.getChineseMonthName(info.lunmonth, info.leapmonth)
                : CalendarUtil.getChineseDateNames(info.lunday);
    }

    protected boolean isWeekend(Calendar day) {
        int w = day.get(Calendar.DAY_OF_WEEK);
        return w == Calendar.SATURDAY || w == Calendar.SUNDAY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolling) {
            scrolling = false;
            onVerticalMoveEnd();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rowHeight == 0) {
            return;
        }
        float cellWidth = getWidth() / 7f;
        float size = Math.min(cellWidth, rowHeight);
        float radius = size * 0.45f;
        Calendar today = Calendar.getInstance();
        boolean[] special = new boolean[1];
        for (int i = 0; i < days.size(); i++) {
            Calendar day = days.get(i);
            if (day == null) {
                continue;
            }
            float cx = (i % 7 + 0.5f) * cellWidth;
            float cy = (i / 7 + 0.5f) * rowHeight;
            int textColor = isWeekend(day) ? ACCENT : TEXT;
            if (sameDay(day, selected)) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(ACCENT);
                canvas.drawCircle(cx, cy, radius, paint);
                textColor = Color.WHITE;
            } else if (todayDisplay && sameDay(day, today)) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(radius / 10);
                paint.setColor(ACCENT);
                canvas.drawCircle(cx, cy, radius, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextSize(size * 0.34f);
            canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), cx, cy - size * 0.04f, paint);
            String lunar = lunarText(day, special);
            paint.setTextSize(size * 0.2f);
            paint.setColor(textColor == Color.WHITE ? Color.WHITE : special[0] ? ACCENT : LUNAR);
            canvas.drawText(lunar, cx, cy + size * 0.26f, paint);
            int mark = holidayMark(day);
            if (mark == 1 || mark == 2) {
                paint.setTextSize(size * 0.18f);
                paint.setColor(textColor == Color.WHITE ? Color.WHITE : mark == 1 ? ACCENT : LUNAR);
                canvas.drawText(mark == 1 ? "休" : "班", cx + size * 0.32f, cy - size * 0.24f, paint);
            }
        }
    }

    /**
     * The day's holiday mark as the app's month data reads it (MonthDataUtils): from the loaded
     * holiday map, else ChinaHoliday.isChinaHoliday. 1 a day off, 2 a moved working day, 0 none.
     */
    static int holidayMark(Calendar day) {
        Map<Integer, Integer> map = ChinaHoliday.chinaHolidayMaps;
        if (map == null || map.isEmpty()) {
            return ChinaHoliday.isChinaHoliday(day);
        }
        Integer mark = map.get(day.get(Calendar.YEAR) * 10000 + (day.get(Calendar.MONTH) + 1) * 100
                + day.get(Calendar.DAY_OF_MONTH));
        return mark == null ? 0 : mark;
    }
}
