/*
 * Subclass whose only addition is start, a second name that calls init with the same arguments.
 */
package com.nornenix.lifecalendar.util.network;

import android.content.Context;

/**
 * 与 com.nornenix.lifecalendar.util.net.NetworkInitializer 为同一个
 */
public class NetworkInitializer extends com.nornenix.lifecalendar.util.net.NetworkInitializer {

	public void start(int requestCode, Context context) {
		init(requestCode, context);
	}
}
