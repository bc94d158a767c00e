/*
 * Fragment-capable base activity that exposes itself as context to subclasses.
 */
package com.nornenix.lifecalendar.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 含Fragment的界面基类
 */
public class BaseFragmentActivity extends FragmentActivity {
	/** 当前界面 */
	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so context is already non-null while the superclass creates
		// the activity.
		context = this;
		super.onCreate(savedInstanceState);
	}
}
