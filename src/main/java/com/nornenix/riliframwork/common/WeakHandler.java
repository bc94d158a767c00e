/*
 * Binds to the calling thread's Looper, or to the main Looper if that thread has none, and
 * dispatches through the given callback.
 */
package com.nornenix.riliframwork.common;

import android.os.Handler;
import android.os.Looper;

/**
 * 以 Handler.Callback 处理消息的 Handler，不以内部类持有外部界面
 */
public class WeakHandler extends Handler {

	public WeakHandler(Handler.Callback callback) {
		super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), callback);
	}
}
