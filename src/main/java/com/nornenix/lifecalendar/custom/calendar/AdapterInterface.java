package com.nornenix.lifecalendar.custom.calendar;

import android.view.View;

/**
 * Callback used by calendar adapters to pass a clicked cell view together with its index.
 */
public interface AdapterInterface {

    /**
     * 监听点击事件
     *
     * @param currentTextView 当前点击的对象
     * @param position        当前点击的索引
     */
    void onTextViewClick(View currentTextView, int position);
}
