/*
 * Draws a grey vertical dashed line, 2 pixels wide, down the horizontal center of the view, on top
 * of whatever the ImageView itself renders.
 */
package com.nornenix.lifecalendar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.widget.ImageView;

    public class DashedLineView extends ImageView {
        Paint paint=new Paint();
        Path path=new Path();
        /**
         * The intervals alternate on and off lengths, giving 1 on, 2 off, 4 on, 8 off, a pattern
         * that repeats every 15 pixels and starts 1 pixel into it.
         */
        PathEffect effects = new DashPathEffect(new float[]{1,2,4,8}, 1);
        public DashedLineView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Keeps the ImageView's normal measuring; the line follows whatever size results.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#808080"));
            //画竖线
            path.moveTo(getWidth()/2, 0);
            path.lineTo(getWidth()/2, getHeight());
            //设置虚线效果
            paint.setPathEffect(effects);
            canvas.drawPath(path,paint);
        }

    }
