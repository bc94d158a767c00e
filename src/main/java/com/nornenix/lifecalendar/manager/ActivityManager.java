/*
 * Keeps process-wide static state shared by every caller: a public boolean flag and a linked list
 * of Activity objects.
 */
package com.nornenix.lifecalendar.manager;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class ActivityManager {
    public static boolean closeBool = false;
    private static List<Activity> activityList = new LinkedList<Activity>();

    public static void addActivity(Activity activity) {
        if (activityList == null) {
        }
    }
}
