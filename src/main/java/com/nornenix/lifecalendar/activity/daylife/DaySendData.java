/*
 * Keeps the application context in a static field, so it outlives any activity passed in.
 */
package com.nornenix.lifecalendar.activity.daylife;

import android.content.Context;

public class DaySendData {

    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context.getApplicationContext();
    }
}
