/*
 * Keeps weak references to every activity that registers, so registration never keeps a closed
 * screen in memory. All five public aliases route to the synchronized add, which drops duplicates
 * and prunes cleared references. active becomes true on the first registration and false only
 * after release empties the list.
 */
package com.nornenix.lifecalendar.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录已打开的界面。各界面在onCreate中登记自己（addActivity/init/register/setup/setupWindow 作用相同）
 */
public class ActivityHelper {
	/** 有界面登记过、尚未释放时为true */
	public static boolean active = false;

	private static final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	private static synchronized void add(Activity activity) {
		if (activity == null) {
			return;
		}
		// Cleared references are removed while scanning; a match by identity returns early, so the
		// same activity is never listed twice.
		for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext();) {
			Activity a = it.next().get();
			if (a == null) {
				it.remove();
			} else if (a == activity) {
				return;
			}
		}
		activities.add(new WeakReference<Activity>(activity));
		active = true;
	}

	public static void addActivity(Activity activity) {
		add(activity);
	}

	public static void init(Activity activity) {
		add(activity);
	}

	public static void register(Activity activity) {
		add(activity);
	}

	public static void setup(Activity activity) {
		add(activity);
	}

	public static void setupWindow(Activity activity) {
		add(activity);
	}

	/** 释放登记的界面 */
	public static synchronized void release() {
		activities.clear();
		active = false;
	}
}
