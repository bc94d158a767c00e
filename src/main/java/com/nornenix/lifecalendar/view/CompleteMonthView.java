/*
 * Draws a compact calendar for one month as a grid of 8 rows and 7 columns: the month label in row
 * 0, Sunday-first weekday names in row 1, and day numbers in rows 2 to 7. setCalendar moves
 * mCalendar to the 1st of a month, rebuilds mDays through initDaysArray and requests a redraw.
 * onMeasure fixes the size from the screen and derives the cell size. draw then lays out a Region
 * for each cell and paints text into it. When the shown month is the current month, today's cell
 * gets a filled circle in the skin's select color with white text.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.nornenix.lifecalendar.activity.syssetting.SkinManage;

import java.util.Calendar;

public class CompleteMonthView extends View{
    /**
     * 所有数据一一对应，
     * 使用方法参考 {@link #drawMonth(android.graphics.Canvas)}
     */
    private final Region[][] mRegions = new Region[8][7];    //自定义的区域

    private WindowManager mManager;   //窗口管理器，用于获取屏幕宽高
    private Calendar mCalendar;
    private Calendar mTodayCalendar;


    private String[] mWeekArray = new String[]{"日", "一", "二", "三", "四", "五", "六"};   //星期
    /**
     * Six weeks of seven cells, 42 in all, which covers any month; empty strings mark cells
     * outside the month.
     */
    private String[][] mDays = new String[6][7];  //日期

    private int mWidth = 0;    //当前控件的宽高
    private int mHeight = 0;
    private int mCellW = 0;    //每个格子的宽
    private int mCellH = 0;
    private Paint mPaint;    //画笔

    /**
     * Row and column of today in mDays; they are only read when mCalendar is in the current year
     * and month.
     */
    private int mTodayRow = 0;
    private int mTodayList = 0;

    private int mColorSelectDate = 0;

    private float mMonthTextSize = 14;
    private float mWeekAndDayTextSize = 9.5f;

    public CompleteMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    private void initData(Context context) {
        mManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        mCalendar = Calendar.getInstance();
        mTodayCalendar = Calendar.getInstance();

        initDaysArray();


        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);

        mColorSelectDate = SkinManage.getInstance().getSelectColor(getContext());
        // SkinManage supplies a color resource id, which is resolved here into the actual color
        // value.
        mColorSelectDate =  getResources().getColor(mColorSelectDate);
    }

    /**
     * 设置显示的月
     */
    public void setCalendar(int year, int month) {
        // Day 1 is needed because initDaysArray reads DAY_OF_WEEK as the weekday of the month's
        // first day.
        mCalendar.set(year, month, 1);
        initDaysArray();
        invalidate();
    }

    /**
     * 将Day初始化
     */
    private void initDaysArray() {
        int row =0;
        int list =0;
        int firstDayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
        for (int i = 0; i < 42; i++) {

            // Cell i holds day i - firstDayOfWeek + 2 inside this range. Example: a 30-day month
            // whose 1st is a Wednesday (DAY_OF_WEEK 4) leaves cells 0 to 2 empty, puts 1 in cell 3
            // and 30 in cell 32, and empties cells 33 to 41.
            if (!(i < firstDayOfWeek - 1 || i >= mCalendar.getActualMaximum(Calendar.DATE) + firstDayOfWeek - 1)) {

                if (i - firstDayOfWeek + 2 < 10) {
                    mDays[row][list] = i - firstDayOfWeek + 2 + "";
                } else {
                    mDays[row][list] = i - firstDayOfWeek + 2 + "";
                }
                if(mCalendar.get(Calendar.YEAR)==mTodayCalendar.get(Calendar.YEAR)
                        &&mCalendar.get(Calendar.MONTH)==mTodayCalendar.get(Calendar.MONTH)){

                    if(mTodayCalendar.get(Calendar.DATE)==i-firstDayOfWeek+2){
                        mTodayRow = row;
                        mTodayList = list;
                    }
                }
            } else {
                mDays[row][list] = "";
            }
            // The row advances after every seventh cell and the column wraps to 0, so cell 10
            // lands in row 1, column 3.
            if ((i + 1) % 7 == 0) {
                row++;
            }
            list = (i + 1) % 7;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawMonth(canvas);
    }

    /**
     * 绘制整个月视图
     */
    private void drawMonth(Canvas canvas) {
        //获取每个日期小区域
        for (int row = 0; row < 8; row++) {
            // Color is reset to black for each row because the month row and today's cell change
            // it.
            mPaint.setColor(Color.BLACK);
            if (row == 0) {
                mPaint.setTextSize(dp2px(mMonthTextSize));
                mPaint.setColor(mColorSelectDate);
            } else if (row == 1) {
                mPaint.setTextSize(dp2px(mWeekAndDayTextSize));
            } else if (row > 1) {
                mPaint.setTextSize(dp2px(mWeekAndDayTextSize));
            }

            for (int list = 0; list < 7; list++) {
                Region region = new Region();
                region.set(mCellW * list, mCellH * row, mCellW + mCellW * list, mCellW + mCellH * row);
                mRegions[row][list] = region;

                if (row == 0) {
                    //月份区域
                    mRegions[row][list].set(mCellW * list, mCellH * row, (mCellW + mCellW * list)*2, mCellW + mCellH * row + 20);
                    // Calendar.MONTH counts from 0, so the label adds 1; only column 0 gets text
                    // and the other month cells draw an empty string.
                    if (list == 0) {
                        //在第一个位置显示时间 如 9月
                        drawMonthStr(canvas, mRegions[row][list].getBounds(), (mCalendar.get(Calendar.MONTH) + 1) + "月");
                    } else {
                        drawMonthStr(canvas, mRegions[row][list].getBounds(), "");

                    }
                } else if (row == 1) {
                    //星期
                    drawWeekStr(canvas, mRegions[row][list].getBounds(), mWeekArray[list]);
                } else if (row > 1) {
                    //日期
                    if(mCalendar.get(Calendar.YEAR)==mTodayCalendar.get(Calendar.YEAR)
                            &&mCalendar.get(Calendar.MONTH)==mTodayCalendar.get(Calendar.MONTH)){

                        // mTodayRow counts from the first day row, which is why mDays is indexed
                        // with row - 2.
                        if(mTodayRow == row-2 && mTodayList == list){
                            //当前位置
                            drawBGToday(canvas,mRegions[row][list].getBounds());
                            // Text is drawn white over the circle, and black is restored for the
                            // remaining cells.
                            mPaint.setColor(Color.WHITE);
                            drawDayStr(canvas,mRegions[row][list].getBounds(),mDays[row-2][list]);
                            mPaint.setColor(Color.BLACK);

                        }else{
                            drawDayStr(canvas,mRegions[row][list].getBounds(),mDays[row-2][list]);
                        }
                    }else {
                        drawDayStr(canvas,mRegions[row][list].getBounds(),mDays[row-2][list]);
                    }

                }
            }
        }

    }

    private int dp2px(float dp){
        // Converts dp to pixels with the display density and truncates the result to int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }


    private void drawDayStr(Canvas canvas, Rect bounds, String day) {
        // A null day string is drawn as empty text.
        day = day == null?"":day;

        canvas.drawText(day,bounds.centerX(),getRectY(bounds),mPaint);
    }

    private void drawWeekStr(Canvas canvas,Rect bounds, String weekStr) {
        canvas.drawText(weekStr,bounds.centerX(),getRectY(bounds),mPaint);

    }
    private void drawMonthStr(Canvas canvas,Rect bounds, String monthStr) {
        canvas.drawText(monthStr,bounds.centerX(),bounds.centerY(),mPaint);
    }

    private void drawBGToday(Canvas canvas, Rect bounds) {
        mPaint.setColor(mColorSelectDate);
        mPaint.setStrokeWidth(2);
        // The paint keeps its default fill style, so this draws a solid disc whose radius is half
        // a cell height.
        canvas.drawCircle(bounds.centerX(),bounds.centerY(),mCellH/2,mPaint);
    }


    private float getRectY(Rect rect){
        // Gives a baseline that centers the text's ascent-to-descent box on the cell center; for
        // ascent -20 and descent 5 it is centerY + 20 - 12.5, that is centerY + 7.5.
        return rect.centerY() + Math.abs(mPaint.ascent()) - (mPaint.descent() - mPaint.ascent()) / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: width is a third of the screen width and height a fifth
        // of the screen height, in pixels.
        mWidth = View.MeasureSpec.getSize(mManager.getDefaultDisplay().getWidth() / 3);
        mHeight = View.MeasureSpec.getSize(mManager.getDefaultDisplay().getHeight() / 5);

        // For a 1080 by 1920 screen this gives 360 by 384, so cells are (int)(360/7 - 2) = 49 wide
        // and 384/8 = 48 high.
        mCellW = (int) (mWidth / 7f -2);
        mCellH = (int) (mHeight / 8f);


        setMeasuredDimension(mWidth, mHeight);
    }

}
