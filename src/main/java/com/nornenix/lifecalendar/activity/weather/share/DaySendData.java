/*
 * Keeps one static Context for the process, storing the application context instead of whatever
 * context the caller passes.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.content.Context;

public class DaySendData{
    private static Context mContext;

    // 缓存上下文对象
    public static void setContext(Context context) {
        mContext = context.getApplicationContext(); // 不管客户端传入什么Context对象，这里缓存ApplicationContext对象
    }
 
}
