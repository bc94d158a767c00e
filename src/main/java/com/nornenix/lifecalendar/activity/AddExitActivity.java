/*
 * Collects weak references to activities that are meant to exit together, shared through a static
 * list. getInstance returns a singleton, but addActivity is static and works on the same list
 * either way.
 */
package com.nornenix.lifecalendar.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 保存需要一起退出的界面
 */
public class AddExitActivity {
	private static final AddExitActivity instance = new AddExitActivity();
	private static final List<WeakReference<Activity>> activityList = new LinkedList<WeakReference<Activity>>();

	private AddExitActivity() {
	}

	public static AddExitActivity getInstance() {
		return instance;
	}

	/** 加入列表 */
	public static synchronized void addActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		// Prunes cleared references during the scan and skips an activity already listed, compared
		// by identity.
		for (Iterator<WeakReference<Activity>> it = activityList.iterator(); it.hasNext();) {
			Activity a = it.next().get();
			if (a == null) {
				it.remove();
			} else if (a == activity) {
				return;
			}
		}
		activityList.add(new WeakReference<Activity>(activity));
	}
}
