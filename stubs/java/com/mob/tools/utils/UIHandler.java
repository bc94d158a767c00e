package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for MobTools (com.mob.tools, part of ShareSDK): UIHandler hands a message to a
 * callback on the main thread.
 */
public class UIHandler {

    private UIHandler() {
    }

    public static boolean sendMessage(Message msg, Handler.Callback callback) {
        Message copy = Message.obtain();
        copy.copyFrom(msg);
        return new Handler(Looper.getMainLooper(), callback).sendMessage(copy);
    }
}
