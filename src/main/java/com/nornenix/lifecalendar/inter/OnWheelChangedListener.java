package com.nornenix.lifecalendar.inter;

import com.nornenix.lifecalendar.view.WheelTwoView;
import com.nornenix.lifecalendar.view.wheelview.WheelView;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 */
public interface OnWheelChangedListener {

    /**
     * callback method to be invoked when current item changed
     */
    void onChanged(WheelTwoView wheel, int oldValue, int newValue);
    /**
     * callback method to be invoked when current item of a WheelView changed
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);

}
