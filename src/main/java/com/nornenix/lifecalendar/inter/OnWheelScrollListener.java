package com.nornenix.lifecalendar.inter;

import com.nornenix.lifecalendar.view.WheelTwoView;

/**
 * 滚轮监听器接口.
 * <p>滚轮滚动时 onScrollingStarted 被调用
 */
 public interface OnWheelScrollListener {
    /**
     * 滚轮开始的回调函数
     */
    void onScrollingStarted(WheelTwoView wheel);

    /**
     * 滚轮结束回调函数
     */
    void onScrollingFinished(WheelTwoView wheel);
}
