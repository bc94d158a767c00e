/*
 * Keeps a process-wide stack of activities, newest on top, shared through a lazily created
 * singleton. All stack access is synchronized on that one instance.
 */
package com.nornenix.lifecalendar.manager;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 应用的Activity栈：加入、取栈顶、结束全部、退出应用
 */
public class AppManager {
	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/** 加入栈顶 */
	public synchronized void addActivity(Activity activity) {
		if (activity != null) {
			// Removing first means that re-adding an activity moves it to the top instead of
			// storing it twice.
			activityStack.remove(activity);
			activityStack.add(activity);
		}
	}

	/**
	 * 栈顶仍在运行的Activity；已结束的从栈中去掉。没有时返回null
	 */
	public synchronized Activity getTopActivity() {
		while (!activityStack.isEmpty()) {
			Activity top = activityStack.lastElement();
			// Entries that are finishing or destroyed are pruned on the way down until a live one
			// is found.
			if (top.isFinishing() || top.isDestroyed()) {
				activityStack.remove(top);
			} else {
				return top;
			}
		}
		return null;
	}

	/** 结束栈中全部Activity并清空栈 */
	public synchronized void killAllActivity() {
		for (Activity activity : activityStack) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}

	/** 退出应用：结束全部Activity */
	public void AppExit(Context context) {
		killAllActivity();
	}
}
