/*
 * Grid that measures to the height of all its rows and draws lines between its cells, plus an
 * optional outer border, over its children. The lines use one Paint that starts white at alpha 80.
 * Each draw recomputes the column count, the row count and the line spacing from the current size
 * and item count.
 */
package com.nornenix.lifecalendar.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;

public class LineGridView extends GridView {
    private boolean hasBorder = false;
    private Paint paint;
    private int mWidth;
    private int mHeight;

    /**
     * Paint.setColor also sets alpha, so the new color's alpha replaces the 80 set in initPaint.
     */
    public void setLineColor(int lineColor) {
        paint.setColor(lineColor);
    }

    public void setBorder(boolean isborder) {
        hasBorder = isborder;
    }

    public LineGridView(Context context) {
        super(context);
        initPaint();
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAlpha(80);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST height lets the grid measure tall enough for every row instead of
        // scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        final int col_count = getNumColumnsCompat();
        // Rows come from integer division, so a partial last row is not counted: 7 items in 3
        // columns give 2 rows and one horizontal line at half the height.
        final int row_count = getCount() / col_count;
        mWidth = getWidth();
        mHeight = getHeight();
        int i = 1;
        // 绘制竖线
        for (i = 1; i < col_count; i++) {
            // The spacing is the width divided by the column count, truncated; for width 300 and 3
            // columns the lines fall at x = 100 and 200.
            canvas.drawLine(i * (mWidth / col_count), 0, i * (mWidth / col_count), mHeight, paint);
        }

        // 绘制横线
        for (i = 1; i < row_count; i++) {
            canvas.drawLine(0, i * (mHeight / row_count), mWidth, i * (mHeight / row_count), paint);
        }

        if (hasBorder) {
            canvas.drawLine(0, 0, 0, mHeight, paint);
            canvas.drawLine(mWidth, 0, mWidth, mHeight, paint);
            canvas.drawLine(0, 0, mWidth, 0, paint);
            canvas.drawLine(0, mHeight, mWidth, mHeight, paint);
        }
    }

    /**
     * Before Honeycomb the count is estimated as the view width over the first child's measured
     * width. That path returns -1 instead of 0, so dispatchDraw never divides by zero, and with -1
     * neither line loop draws anything.
     */
    private int getNumColumnsCompat() {
        int columns;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            columns = getNumColumnsCompat11();
        } else {
            columns = 0;
            int children = getChildCount();
            if (children > 0) {
                int width = getChildAt(0).getMeasuredWidth();
                if (width > 0) {
                    columns = getWidth() / width;
                }
            }
            if (columns <= 0) {
                columns = -1;
            }
        }
        return columns;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private int getNumColumnsCompat11() {
        return getNumColumns();
    }
}
