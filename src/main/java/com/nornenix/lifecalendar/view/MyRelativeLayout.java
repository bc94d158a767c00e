/*
 * Relative layout that never intercepts touches. On each down event it passes the touch Y,
 * relative to this view, to the listener from setActionDownInterface if one is set. The yDown
 * field is read and written only through its getter and setter.
 */
package com.nornenix.lifecalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {

    private int yDown;

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    ActionDownInterface mActionDownInterface;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                if (mActionDownInterface != null) {
                    mActionDownInterface.setYDown((int) ev.getY());
                }
                break;
        }
        return false;
    }

    public void setyDown(int yDown) {
        this.yDown = yDown;
    }

    public int getyDown() {
        return yDown;
    }


    public interface ActionDownInterface {
        public void setYDown(int yDown);
    }

    public void setActionDownInterface(ActionDownInterface actionDownInterface) {
        mActionDownInterface = actionDownInterface;
    }
}
