/*
 * A calendar view made of a week-day header, a CalendarViewGroup pager holding three
 * CalendarMonthView pages (previous, current, next month) and a list of the current month's
 * records. The static currentDate is the shared selection; page swipes, day taps and showMonth
 * move it, rebuild or update the pages, resize the pager through updateHeight and reload the list
 * through loadEvents. dispatchTouchEvent lets a vertical drag shrink the calendar to one week row
 * or grow it to the full month, snapping on release, while isScrolling makes the pager ignore that
 * drag. Years outside 1901–2050 are refused. setMonthListener has to be called before any page
 * change or showMonth, since both call the listener directly.
 */
package com.nornenix.lifecalendar.activity.calendarupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.listview.ListEdgeListener;
import com.nornenix.lifecalendar.util.ScreenInfo;

import java.util.Calendar;
import java.util.List;

/**
 * 日历控件 拖动方式的改变
 */

public class CalendarLinear extends LinearLayout implements PageChangeListener,
		DaySelectListener, ListEdgeListener {

    private MonthChangeListener monthListener;
    /**
     * Header labels for a Sunday-first and a Monday-first week; renderHeader picks one by the
     * startWeek preference.
     */
    private static String[] weekDaysSunday = { "日", "一", "二", "三", "四",
            "五", "六" };
    private static String[] weekDaysMonday = { "一", "二", "三", "四", "五",
            "六", "日" };
    /**
     * Number of week rows the current month spans, set by updateHeight and used as the full-month
     * height multiplier during drags.
     */
    private int weekRows = 0;
    /**
     * 1 lays the week out from Sunday and 2 from Monday; read from the "startWeek" preference with
     * default 1.
     */
    private int startWeek = 1;
    /**
     * Static, so every instance and the static refreshSelectedDay share one selected date; several
     * methods move it with add() and then move it back, so it is changed in place rather than
     * copied.
     */
    public static Calendar currentDate = Calendar.getInstance();
    private SharedPreferences preferences;
    private int[] weekTextIds = new int[] { R.id.week_text1, R.id.week_text2,
            R.id.week_text3, R.id.week_text4, R.id.week_text5, R.id.week_text6,
            R.id.week_text7 };
    private TextView weekTextView = null;
    /**
     * Set on ACTION_UP when the finger travelled farther than the density-dependent threshold
     * between down and up.
     */
    boolean moved = false;
    /**
     * Height of the week-day header row, subtracted from every touch Y so drag positions can be
     * compared with the month view's height.
     */
    private int weekHeaderHeight = 0;

    private com.nornenix.lifecalendar.adapter.CalendarEventAdapter eventAdapter;
    private ListView bottomListView = null;
    List events = null;
    private com.nornenix.lifecalendar.database.sqlite.dao.AlarmDao dbHelper = null;

    Context context;

    /**
     * Pager holding three month views: index 0 is the previous month, 1 the shown month and 2 the
     * next one.
     */
    CalendarViewGroup viewGroup = null;

    public CalendarLinear(Context context) {
        this(context, null);
    }

    /**
     * Month last shown, compared by refreshSelectedDay to choose between moving the highlight and
     * rebuilding the pages.
     */
    int lastMonth = 0;

    public CalendarLinear(Context context, AttributeSet attrs) {

        super(context, attrs);
        setWillNotDraw(false); //如果不设置这个 自定义控件是不会绘制的，既看不到效果的

        this.context = context;
        // Inflates the layout into this view itself, so the findViewById calls below find its
        // children.
        inflate(getContext(), R.layout.calender_layout, this);

        // 初始化周一到周日
        updateWeekHeaders();
        weekHeaderHeight = (int) this.context.getResources().getDimension(
                R.dimen.calendar_view_week_lin_height);

        viewGroup = (CalendarViewGroup) findViewById(R.id.view_top);
        viewGroup.setListener(this);
        viewGroup.setBackgroundColor(Color.parseColor("#00ffffff"));

        dbHelper = new com.nornenix.lifecalendar.database.sqlite.dao.AlarmDao(this.context);
        // Initial list of records for the month of currentDate.
        events = dbHelper.getMonthRecords(currentDate);

        bottomListView = (ListView) findViewById(R.id.calendar_bottom_listview);
        eventAdapter = new com.nornenix.lifecalendar.adapter.CalendarEventAdapter(this.context, events);
        bottomListView.setAdapter(eventAdapter);
        bottomListView.setOnItemClickListener(new EventItemClickListener(this));

        // 上一个月和下一个月共用同一个 Calendar 对象
        Calendar monthDate = Calendar.getInstance();
        monthDate.set(currentDate.get(Calendar.YEAR),
                currentDate.get(Calendar.MONTH),
                currentDate.get(Calendar.DATE));
        // Example: with currentDate on 31 March, adding -1 month gives the last day of February
        // because Calendar clamps the day; monthDate is reset from currentDate before the +1 step
        // so that clamp does not carry into the next month.
        monthDate.add(Calendar.MONTH, -1);
        CalendarMonthView prevMonth = new CalendarMonthView(this.context, monthDate,
                this, this);
        prevMonth.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        // Pages are inserted at 0, 1 and 2 so the order matches CalendarViewGroup, which scrolls
        // to the middle page.
        viewGroup.addView(prevMonth, 0);

        CalendarMonthView currentMonth = new CalendarMonthView(this.context, currentDate,
                this, this);
        currentMonth.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        viewGroup.addView(currentMonth, 1);

        // 获取下一个月日期
        monthDate.set(currentDate.get(Calendar.YEAR),
                currentDate.get(Calendar.MONTH),
                currentDate.get(Calendar.DATE));
        monthDate.add(Calendar.MONTH, 1);
        CalendarMonthView nextMonth = new CalendarMonthView(this.context, monthDate,
                this, this);
        nextMonth.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        viewGroup.addView(nextMonth, 2);

        // Sizes the pager to the number of week rows the current month needs.
        updateHeight(CalendarMonthView.getRowHeight());

        // Recorded so the first refreshSelectedDay call can tell whether the month changed.
        lastMonth = currentDate.get(Calendar.MONTH);
    }

    private void setTopHeight(int h) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewGroup
                .getLayoutParams();
        // Layout params are reassigned only when the height actually changes, which avoids a
        // relayout for the same value.
        if (params.height != h) {
            params.height = h;
            viewGroup.setLayoutParams(params);
        }
    }

    private void updateWeekHeaders() {
        preferences = context.getSharedPreferences("calendar_user",
                Context.MODE_PRIVATE);
        // The preference is reread on every call, so refresh picks up a week-start change made
        // elsewhere.
        startWeek = preferences.getInt("startWeek", 1);
        renderHeader(startWeek);
    }

    /**
     * 初始按周日或周一开始显示日期
     **/
    private void renderHeader(int start) {
        // Columns 0 and 5 are painted grey in both orders: Monday and Saturday for a Monday start,
        // Sunday and Friday for a Sunday start.
        if (start == 2) {
            for (int i = 0; i < 7; i++) {

                weekTextView = (TextView) findViewById(weekTextIds[i]);
                weekTextView.setText(weekDaysMonday[i]);
                if (i == 0) {
                    weekTextView.setTextColor(Color.parseColor("#666666"));
                } else if (i == 5) {
                    weekTextView.setTextColor(Color.parseColor("#666666"));
                }
            }
            return;
        }

        for (int i = 0; i < 7; i++) {

            weekTextView = (TextView) findViewById(weekTextIds[i]);
            weekTextView.setText(weekDaysSunday[i]);
            if (i == 0) {
                // 周日
                weekTextView.setTextColor(Color.parseColor("#666666"));

            } else if (i == 5) {
                weekTextView.setTextColor(Color.parseColor("#666666"));
            }

        }

    }

    /**
     * Computes how many week rows the month of currentDate needs and sets the pager height to that
     * many rows of h pixels.
     */
    private void updateHeight(int h) {
        int currDay = currentDate.get(Calendar.DATE);
        // currentDate is moved to day 1 to read the weekday the month starts on; the original day
        // is restored below.
        currentDate.set(Calendar.DATE, 1);
        int startDay;
        if (startWeek == 1) {
            // startDay is the number of blank cells before day 1; DAY_OF_WEEK runs Sunday=1 to
            // Saturday=7, so a Sunday start gives 0 to 6.
            startDay = currentDate.get(Calendar.DAY_OF_WEEK) - 1;
        } else {
            // For a Monday start, Sunday (1) is treated as 8, so Monday gives 0 and Sunday gives
            // 6.
            startDay = currentDate.get(Calendar.DAY_OF_WEEK);
            if (startDay == 1) {
                startDay = 8;
            }
            startDay = startDay - 2;
        }
        int monthLen = currentDate.getActualMaximum(Calendar.DATE);
        // Ceiling of (startDay + monthLen) / 7. Example: a 31-day month starting on Saturday with
        // a Sunday week start gives startDay 6, 37 cells, remainder 2, so 6 rows; a 28-day month
        // starting on Sunday gives exactly 4.
        weekRows = ((startDay + monthLen) % 7 > 0) ? ((startDay + monthLen) / 7 + 1)
                : ((startDay + monthLen) / 7);
        int height = h * weekRows;
        currentDate.set(Calendar.DATE, currDay);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewGroup
                .getLayoutParams();
        // Nothing is resized when the pager has no layout params yet or already has this height.
        if (params != null && params.height != height) {
            params.height = height;
            params.height = Math.max(height, params.height);
            params.height = Math.min(height, params.height);
            viewGroup.setLayoutParams(params);
        }
    }

    /**
     * 月份未变时只刷新各月份视图的选中日期，否则重建月份视图
     */
    static void refreshSelectedDay(CalendarLinear linear) {
        // Does nothing while a height drag is in progress or when the year is outside 1901–2050.
        Calendar selected = currentDate;
        if (!isScrolling && selected.get(Calendar.YEAR) >= 1901
                && selected.get(Calendar.YEAR) <= 2050) {
            // Same month: each of the three pages is told the new day, so the highlight moves
            // without rebuilding anything.
            if (linear.lastMonth == selected.get(Calendar.MONTH)) {
                currentDate = selected;
                ((CalendarMonthView) linear.viewGroup.getChildAt(0)).setSelectedDay(selected.get(Calendar.DATE));
                ((CalendarMonthView) linear.viewGroup.getChildAt(1)).setSelectedDay(selected.get(Calendar.DATE));
                ((CalendarMonthView) linear.viewGroup.getChildAt(2)).setSelectedDay(selected.get(Calendar.DATE));
            } else {
                currentDate = selected;
                // Different month: showMonth rebuilds all three pages, resizes the pager and
                // reloads events.
                linear.showMonth(selected);
            }
        }
    }

    private static boolean isYearInRange() {
        return currentDate.get(Calendar.YEAR) >= 1901
                && currentDate.get(Calendar.YEAR) <= 2050;
    }

    /**
     * 1 when the last ACTION_DOWN landed inside the pager's hit rectangle, -1 otherwise; the move
     * handler uses it to limit which way a drag may resize.
     */
    public static int touchZone = 1;

    /**
     * Watches drags at this level before the children see them; a move that resizes the pager is
     * consumed here, every other event goes on to the children.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float currentY = ev.getY() - weekHeaderHeight;
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                _downX = ev.getX();
                lastY = ev.getY() - weekHeaderHeight;
                downY = ev.getY() - weekHeaderHeight;
                // A new touch clears isScrolling and scrollDirection, so the pager may page again
                // until a resize starts.
                isScrolling = false;
                scrollDirection = 0;
                // 1 表示按在日历区域内，-1 表示按在日历区域外
                float x = ev.getX();
                float y = ev.getY();
                // The touch point is shifted by this view's scroll and by the header height so it
                // is in the same coordinates as the pager's hit rectangle.
                x += this.getScrollX();
                y += this.getScrollY() - weekHeaderHeight;
                Rect rect = new Rect();
                viewGroup.getHitRect(rect);
                if (rect.contains((int) x, (int) y)) {
                    touchZone = 1;
                } else {
                    touchZone = -1;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                boolean resized = false;
                float deltaY = currentY - lastY;
                // Moves under 20 px from the last resize point are ignored; lastY only advances
                // when a resize happens, so small moves add up until they pass the threshold.
                if (!(Math.abs(deltaY) < 20.0F)) {
                    int monthHeight = viewGroup.getChildAt(1).getHeight();
                    // The direction is kept for the release: -1 for an upward drag (collapse) and
                    // 1 for a downward drag while lastY is within the month view's height
                    // (expand).
                    if (deltaY < -20.0F) {
                        scrollDirection = -1;
                    } else if (deltaY > 20.0F && lastY <= monthHeight) {
                        scrollDirection = 1;
                    }
                    // 日历高度仍可在单行与整月之间调整时，跟随手指改变高度
                    if ((!(lastY <= monthHeight) || !(deltaY < 0.0F))
                            && (!(lastY >= monthHeight) || !(deltaY > 0.0F))
                            && (monthHeight < CalendarMonthView.rowHeight * weekRows || !(deltaY > 0.0F))
                            && (monthHeight > CalendarMonthView.rowHeight || !(deltaY < 0.0F))
                            && !(touchZone * deltaY < 0.0F)
                            && (monthHeight == CalendarMonthView.rowHeight * weekRows && deltaY < 0.0F
                                    || monthHeight == CalendarMonthView.rowHeight && deltaY > 0.0F
                                    || monthHeight > CalendarMonthView.rowHeight
                                            && monthHeight < CalendarMonthView.rowHeight * weekRows)) {
                        // The condition above allows a resize only when the height can still move
                        // that way: upward drags only with the finger below the month view and the
                        // height above one row, downward drags only with the finger above its
                        // bottom and the height below the full month, and the direction must agree
                        // with touchZone (down when pressed inside the pager, up when pressed
                        // outside).
                        isScrolling = true;
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewGroup
                                .getLayoutParams();
                        // The height changes by the raw drag delta, e.g. a 30 px downward move
                        // adds 30 px; the limits come from the condition above.
                        params.height = (int) (params.height + deltaY);
                        viewGroup.setLayoutParams(params);
                        resized = true;
                    }
                }
                if (resized) {
                    isScrolling = true;
                    lastY = currentY;
                    // Consumed, so the children and the pager's own paging never see a move that
                    // resized the calendar.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                System.out.println("==="+Math.abs(currentY - downY)+","+currentY+","+downY);
                // 高密度屏幕使用更大的阈值
                if(ScreenInfo.density == 3.0F){
                    if (Math.abs(currentY - downY) > 80) {
                        // 80 px on density-3 screens and 50 px elsewhere decide whether the whole
                        // gesture counts as a move.
                        moved = true;
                    }else{
                        moved = false;
                    }
                }else{
                    if(Math.abs(currentY - downY) > 50){
                        moved = true;
                    }else{
                        moved = false;
                    }
                }


                lastY = 0.0f;
                int viewHeight = viewGroup.getHeight();
                // no pull
                if ((viewHeight == CalendarMonthView.rowHeight * weekRows && viewHeight == CalendarMonthView.rowHeight)
                        || scrollDirection == 0) {
                    // A release with no direction recorded during the moves leaves the height as
                    // it is.
                    break;
                }
                // Snaps to the full month after a downward drag and to a single row after an
                // upward one.
                int height = scrollDirection > 0 ? CalendarMonthView.rowHeight
                        * weekRows : CalendarMonthView.rowHeight;
                setTopHeight(height);
                // 在日历区域内按下时保持整月高度
                if (touchZone > 0) {
                    // A touch that started inside the pager always ends at full-month height,
                    // overriding a collapse chosen above.
                    setTopHeight(CalendarMonthView.rowHeight * weekRows);
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
            default:
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Static, so it is shared by every instance; reset on each ACTION_DOWN.
     */
    public static int scrollDirection = 0;

    private float lastY = 0;
    private float _downX = 0.0f;
    private float downY = 0.0f;

    /**
     * Called by CalendarViewGroup after a swipe: direction 1 moves to the previous month and any
     * other value to the next.
     */
    @Override
    public final void onPageChanged(int direction) {
        if (viewGroup != null) {
            if (direction == 1) {
                // Steps one month back; if that leaves 1901–2050 it steps forward again and
                // returns without touching the pages, the list or the listener.
                currentDate.add(Calendar.MONTH, -1);
                if (currentDate.get(Calendar.YEAR) < 1901
                        || currentDate.get(Calendar.YEAR) > 2050) {
                    currentDate.add(Calendar.MONTH, 1);
                    return;
                }
                // A second step back reaches the month to show above the new current one. Example:
                // from May the range check uses April, the new page is built while currentDate is
                // March, and the +1 below leaves currentDate on April.
                currentDate.add(Calendar.MONTH, -1);
                // remove bottom and add top
                viewGroup.removeViewAt(2);
                CalendarMonthView bottomView = new CalendarMonthView(context,
                        currentDate, this, this);
                bottomView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
                currentDate.add(Calendar.MONTH, 1);
                // Runs with currentDate back on the new current month, so the pager fits that
                // month's row count.
                updateHeight(CalendarMonthView.getRowHeight());
                viewGroup.addView(bottomView, 0);

            } else {
                currentDate.add(Calendar.MONTH, 1);
                if (currentDate.get(Calendar.YEAR) < 1901
                        || currentDate.get(Calendar.YEAR) > 2050) {
                    currentDate.add(Calendar.MONTH, -1);
                    return;
                }
                // Mirror case: from May the check uses June, the page is built while currentDate
                // is July and appended at index 2 after the old previous-month page is removed,
                // and currentDate ends on June.
                currentDate.add(Calendar.MONTH, 1);
                // remove top and add bottom
                viewGroup.removeViewAt(0);
                CalendarMonthView topView = new CalendarMonthView(context,
                        currentDate, this, this);
                topView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
                currentDate.add(Calendar.MONTH, -1);
                updateHeight(CalendarMonthView.getRowHeight());
                viewGroup.addView(topView, 2);
            }
            // Jumps back to the middle page, where the new current month now sits.
            viewGroup.snapToPage();
        }
        // Also runs when viewGroup is null; the list is reloaded and the listener is told the new
        // month.
        loadEvents(currentDate);
        // Calendar.MONTH is 0-based, so April is reported as 4.
        monthListener.onMonthChanged(currentDate.get(Calendar.YEAR),
                currentDate.get(Calendar.MONTH) + 1);
        lastMonth = currentDate.get(Calendar.MONTH);
    }

    public final void setMonthListener(MonthChangeListener monthListener) {
        this.monthListener = monthListener;
    }

    /**
     * Builds a new DAO and a new adapter on each call; the events field always holds the most
     * recently loaded list.
     */
    public final void loadEvents(Calendar currentDate) {
        dbHelper = new com.nornenix.lifecalendar.database.sqlite.dao.AlarmDao(context);
        events = dbHelper.getMonthRecords(currentDate);
        eventAdapter = new com.nornenix.lifecalendar.adapter.CalendarEventAdapter(context, events);
        bottomListView.setAdapter(eventAdapter);
    }

    /**
     * Created together with the view on the UI thread, so the month tasks posted to it run there.
     */
    private Handler handler = new Handler();

    @Override
    public final void scheduleNextMonth() {
        // The page move is deferred by 5 ms through NextMonthTask instead of running inside the
        // caller.
        handler.postDelayed(new NextMonthTask(this), 5L);
    }

    @Override
    public final void onDaySelected(int day) {
        // Day taps outside the 1901–2050 range are ignored.
        if (isYearInRange()) {

            // Passes the tapped day to the previous-month page at index 0 and to the next-month
            // page at index 2.
            d_setSelected(0, day);

            //底部一个月选中，刷新
            CalendarMonthView bottomMonthView = (CalendarMonthView)viewGroup.getChildAt(2);
            bottomMonthView.setSelectedDay(day);

            // 记录当前选中的日期
            currentDate.set(Calendar.DATE, day);

            // Reloads the records for the month that now holds the chosen day.
            loadEvents(currentDate);
        }
    }

    /**
     * Sets the selected day on the page at index (0 previous, 1 current, 2 next).
     */
    private void d_setSelected(int index, int day) {
        CalendarMonthView topGridView = (CalendarMonthView)viewGroup.getChildAt(index);
        topGridView.setSelectedDay(day);
    }

    @Override
    public final void schedulePreviousMonth() {
        handler.postDelayed(new PreviousMonthTask(this), 5L);
    }

    /**
     * True while dispatchTouchEvent is resizing the calendar; the pager's onTouchEvent and
     * refreshSelectedDay do nothing while it is set.
     */
    public static boolean isScrolling = false;

    /**
     * 刷新日历
     */
    public final void refresh() {

        System.out.println("这个方法是否调用了 calendarlinear updateMviewUp");
        // Rereads the week-start preference, then rebuilds the three pages and reloads the events
        // for currentDate.
        updateWeekHeaders();
        showMonth(currentDate);
        loadEvents(currentDate);
    }

    /**
     *
     * @param calendar 当前选中的日期
     */
    public final void showMonth(Calendar calendar) {
        // currentDate is set first so that isYearInRange checks the requested date; when it fails,
        // the pages are removed and none are added.
        currentDate.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        viewGroup.removeAllViews();

        // 上一个月和下一个月共用同一个 Calendar 对象
        Calendar monthDate = Calendar.getInstance();
        monthDate.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));
        monthDate.add(Calendar.MONTH, -1);
        if (isYearInRange()) {
            CalendarMonthView prevMonth = new CalendarMonthView(context,
                    monthDate, this, this);
            prevMonth.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            // addView without an index appends, giving previous, current and next at indices 0, 1
            // and 2.
            viewGroup.addView(prevMonth);

            CalendarMonthView currentMonth = new CalendarMonthView(context,
                    calendar, this, this);
            currentMonth.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            viewGroup.addView(currentMonth);

            monthDate.set(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            monthDate.add(Calendar.MONTH, 1);
            CalendarMonthView nextMonth = new CalendarMonthView(context,
                    monthDate, this, this);
            nextMonth.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            viewGroup.addView(nextMonth);
            currentDate.set(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), currentDate.get(Calendar.DATE));

            // Resizes the pager to the new month's row count.
            updateHeight(CalendarMonthView.getRowHeight());

            // Calendar.MONTH is 0-based, so the listener gets months 1 to 12.
            monthListener.onMonthChanged(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1);

            loadEvents(calendar);
            lastMonth = calendar.get(Calendar.MONTH);


        }
    }

}
