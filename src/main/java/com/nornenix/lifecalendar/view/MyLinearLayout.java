/*
 * Linear layout that reports where each touch starts. While setTodayHomePageVisibleStates(true) is
 * in effect, it takes over any downward drag from its children. The listener from
 * setActionDownInterface gets the raw screen Y of every down event and is called without a null
 * check, so it must be set before the first touch reaches this layout.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {

    private int yDown;
    private int yMove = 0;
    private boolean isTodayHomePageVisible;
    private boolean isTodayHomePageVisibleStates;


    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    ActionDownInterface mActionDownInterface;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                yDown = (int) ev.getRawY();
                mActionDownInterface.setYDon(yDown);
                break;

            case MotionEvent.ACTION_MOVE:
                // The distance is measured in raw screen coordinates from the last down. Any
                // positive value, even one pixel, makes this layout intercept, so it receives the
                // rest of the gesture.
                yMove = (int) ev.getRawY();

                if (isTodayHomePageVisibleStates) {
                    int distance = yMove - yDown;
                    if (distance > 0) {
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Replaces the recorded down position that later move events are measured against.
     */
    public void setyDown(int yDown) {
        this.yDown = yDown;
    }

    public int getyDown() {
        return yDown;
    }

    public void setTodayHomePageVisible(boolean isTodayHomePageVisible) {
        this.isTodayHomePageVisible = isTodayHomePageVisible;
    }

    public void setTodayHomePageVisibleStates(boolean isTodayHomePageVisibleStates) {
        this.isTodayHomePageVisibleStates = isTodayHomePageVisibleStates;
    }

    public interface ActionDownInterface {
        public void setYDon(int yDown);
    }

    public void setActionDownInterface(ActionDownInterface actionDownInterface) {
        mActionDownInterface = actionDownInterface;
    }
}
